package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.service.LoopService;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.activity.RewardsDialog;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Job 25, daily sign-in, tasks and rewards: the home shortcut card's "sign in" signs the member in
 * for today and shows the coins won and the month's total; "my tasks" lists the daily tasks, and a
 * task whose reward waits is claimed and opens the rewards dialog with its coins; the coin mall opens
 * the points store as the member.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private JsonArray tasksDone;

    @Before
    public void keepTheTasksDone() throws Exception {
        tasksDone = StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("tasksDone").deepCopy();
    }

    @After
    public void takeOutWhatWasKept() throws Exception {
        // the answers the case asked for are handled first (the app's request queue is shared by the cases)
        TestLooper.waitForAnswers();
        JsonObject home = StubServer.start().seed("home").getAsJsonObject();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray signs = home.getAsJsonArray("signs");
        for (int i = signs.size() - 1; i >= 0; i--) {
            if (today.equals(signs.get(i).getAsJsonObject().get("createTime").getAsString())) {
                signs.remove(i);
            }
        }
        home.add("taskClaims", new JsonArray());
        home.add("tasksDone", tasksDone);
        StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("daytest").add("answers", new JsonArray());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.LEGACY)
    public void theSignInPageShowsTheAvatarTheMemberTook() throws Exception {
        // Job 11 then 25: student1 takes a picture as his avatar on his page, then opens 签到.
        AccountTestSupport.logIn();
        com.obdera.accmobile.personal.activity.MyInfoMainActivity page = Robolectric.buildActivity(
                com.obdera.accmobile.personal.activity.MyInfoMainActivity.class,
                new Intent().putExtra("uid", AppPreferences.getUid())).setup().get();
        java.io.File picture = java.io.File.createTempFile("avatar", ".png");
        java.nio.file.Files.write(picture.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPYsGEDAAQkAhG7+/aHAAAAAElFTkSuQmCC"));
        page.takeSuccess(new com.jph.takephoto.model.TResult(new java.util.ArrayList<>(java.util.Collections.singletonList(
                new com.jph.takephoto.model.TImage(picture.getPath(), picture.getPath())))));
        // the page keeps the uploaded picture's address as the member's avatar
        TestLooper.waitFor(() -> String.valueOf(com.obdera.accmobile.app.config.AppPreference.getInstance()
                .getAvatarUrl(AppPreferences.getUid())).contains("/faqapi/pictures/"));
        SignInActivity<?> signIn = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("from", "homeRecommentFragment")).setup().get();
        android.widget.ImageView head = signIn.findViewById(R.id.civ_head);
        // its head picture is the avatar fetched into the pictures' cache, not the default one (a resource)
        TestLooper.waitFor(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap())
                .getDescription().contains("/cache/images/"));
    }

    @Test
    public void theShortcutCardSignsTheMemberInForToday() throws Exception {
        SignInActivity<?> activity = signInToday();
        // The header names the member who logged in.
        assertEquals("student1", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        TextView won = activity.findViewById(R.id.tv_gold_num);
        assertEquals("恭喜获得25枚金币", won.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_anim_root_layout).getVisibility());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int signedToday = 0;
        for (JsonElement e : StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("signs")) {
            signedToday += today.equals(e.getAsJsonObject().get("createTime").getAsString()) ? 1 : 0;
        }
        assertEquals(1, signedToday);
        // The calendar's month total follows: today's coins, and in 2026-12 those of the seed's sign-in on the 1st.
        String month = ("2026-12".equals(new SimpleDateFormat("yyyy-MM").format(new Date())) ? 50 : 25) + "金币";
        TextView total = activity.findViewById(R.id.bigText);
        for (int i = 0; i < 50 && !month.contentEquals(total.getText()); i++) {
            settle(100);
        }
        assertEquals(month, total.getText().toString());
    }

    /** The won-coins box hides the calendar behind its words: over white or black, its ground is the same colour. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theWonCoinsBoxIsNotSeeThrough() throws Exception {
        android.graphics.drawable.Drawable ground = signInToday().findViewById(R.id.rl_anim_root_layout).getBackground();
        assertEquals("the calendar shows through", Integer.toHexString(over(ground, android.graphics.Color.WHITE)),
                Integer.toHexString(over(ground, android.graphics.Color.BLACK)));
    }

    /** The pixel the drawable gives drawn over the colour. */
    private static int over(android.graphics.drawable.Drawable ground, int behind) {
        android.graphics.Bitmap pixel = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        pixel.eraseColor(behind);
        ground.setBounds(0, 0, 1, 1);
        ground.draw(new android.graphics.Canvas(pixel));
        return pixel.getPixel(0, 0);
    }

    /** student1 logs in and opens 签到 from the home card; it waits until the box of the coins won shows its words. */
    private static SignInActivity<?> signInToday() throws Exception {
        AccountTestSupport.logIn();
        SignInActivity<?> activity = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("from", "homeRecommentFragment")).setup().get();
        TextView won = activity.findViewById(R.id.tv_gold_num);
        for (int i = 0; i < 100 && won.getText().length() == 0; i++) {
            settle(100);
        }
        return activity;
    }

    @Test
    public void signingInLeavesTheDailySignInTasksRewardToClaim() throws Exception {
        AccountTestSupport.logIn();
        Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("from", "homeRecommentFragment")).setup();
        JsonArray signs = StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("signs");
        TestLooper.waitFor(() -> signs.size() > 1);
        waitForTheDailyTaskToClaim("每日签到");
    }

    /** lisi answers today's 每日一练 of a subject he follows (job 52): its task's reward waits in 我的任务. */
    @Test
    public void answeringTheDailyPracticeLeavesItsTasksRewardToClaim() throws Exception {
        AccountTestSupport.logIn("lisi");
        com.obdera.accmobile.course.entity.CourseExercise subject = new com.obdera.accmobile.course.entity.CourseExercise();
        subject.setSubjectId("101");
        subject.setSubjectName("初级会计实务");
        com.obdera.accmobile.course.dao.SubjectUserDao.saveSubjectUser(subject, "1");
        com.obdera.accmobile.daytest.DayTestMainActivity main = Robolectric.buildActivity(
                com.obdera.accmobile.daytest.DayTestMainActivity.class, new Intent().putExtra("from", "0")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(main, "敢挑战吗？"));
        AccountTestSupport.pause();
        ScreenTestSupport.layout(main).findViewById(R.id.fl_daytest_gotest).performClick();
        android.app.Activity question = Robolectric.buildActivity(com.obdera.accmobile.daytest.DaytestQuestionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.find(question.getWindow().getDecorView(),
                com.obdera.accmobile.exam.newexam.view.question.OptionItemButton.class, "A") != null);
        ((View) ScreenTestSupport.find(question.getWindow().getDecorView(),
                com.obdera.accmobile.exam.newexam.view.question.OptionItemButton.class, "A").getParent()).performClick();
        AccountTestSupport.pause();
        question.findViewById(R.id.tv_submit).performClick();
        JsonArray answers = StubServer.start().seed("exam").getAsJsonObject().getAsJsonObject("daytest").getAsJsonArray("answers");
        TestLooper.waitFor(() -> answers.size() > 0);
        waitForTheDailyTaskToClaim("每日一练");
    }

    @Test
    public void aWaitingTaskRewardIsClaimedFromMyTasks() throws Exception {
        AccountTestSupport.logIn();
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class)).setup().get();
        ((android.support.v4.view.ViewPager) tasks.findViewById(R.id._viewPager)).setCurrentItem(1);
        TextView claim = null;
        for (int i = 0; i < 100 && claim == null; i++) {
            settle(100);
            View row = rowOf(ScreenTestSupport.layout(tasks), "每日一练");
            claim = row == null ? null : row.findViewById(R.id.tv_finish_flag);
        }
        assertNotNull("the daily tasks are not listed", claim);
        assertEquals("领取", claim.getText().toString());
        AccountTestSupport.pause();
        claim.performClick();
        Intent dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            settle(100);
            dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("claiming opened nothing", dialog);
        assertEquals(RewardsDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals(10, dialog.getIntExtra("goldValue", 0));
        assertEquals(20, dialog.getIntExtra("experValue", 0));
        JsonArray claims = StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("taskClaims");
        assertEquals(1, claims.size());
        assertEquals("mryl", claims.get(0).getAsJsonObject().get("useID").getAsString());
        // The list draws the claimed task again, as finished.
        settle(200);
        claim = rowOf(ScreenTestSupport.layout(tasks), "每日一练").findViewById(R.id.tv_finish_flag);
        assertEquals("已完成", claim.getText().toString());
    }

    /** The log-in reports its two daily tasks at once (the stand-in answers them on two threads); both are kept. */
    @Test
    public void theLogInsTwoDailyTasksAreBothKept() throws Exception {
        AccountTestSupport.logIn("lisi");
        JsonArray done = StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("tasksDone");
        TestLooper.waitFor(() -> done.toString().contains("\"mrqd_1\"") && done.toString().contains("\"mrqd1\""));
    }

    /** A lesson that brings the member's study to an hour reports the hour's task (kk_2), not the half hour's again. */
    @Test
    public void anHourOfStudyReportsTheHourTask() throws Exception {
        AccountTestSupport.logIn("lisi");
        String uid = AppPreferences.getUid();
        com.obdera.accmobile.hlsplayer.data.database.StudyTimeDao.saveStudyTime(uid, 3540);
        // As the player starts it: its first minute counts at once.
        com.obdera.accmobile.hlsplayer.hash.PlayTimeTracker.getInstance().start(RuntimeEnvironment.getApplication(), uid);
        JsonArray done = StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("tasksDone");
        TestLooper.waitFor(() -> done.toString().contains("\"kk_2\""));
        com.obdera.accmobile.hlsplayer.hash.PlayTimeTracker.getInstance().saveAndStop();
    }

    /** The seed's waiting 每日一练 reward is student1's: a member who did no daily practice has it still to do. */
    @Test
    public void aTaskAnotherMemberDidIsNotDoneForANewMember() throws Exception {
        AccountTestSupport.logIn("lisi");
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class)).setup().get();
        ((android.support.v4.view.ViewPager) tasks.findViewById(R.id._viewPager)).setCurrentItem(1);
        TestLooper.waitFor(() -> rowOf(ScreenTestSupport.layout(tasks), "每日一练") != null);
        assertEquals("去完成", ((TextView) rowOf(ScreenTestSupport.layout(tasks), "每日一练").findViewById(R.id.tv_finish_flag)).getText().toString());
    }

    /** student1's profile reads 100% complete on his info page: his 完善资料 task's reward waits; lisi's is not complete. */
    @Test
    public void aCompleteProfileLeavesTheProfileTasksRewardToClaim() throws Exception {
        for (String user : new String[] {"student1", "lisi"}) {
            AccountTestSupport.logIn(user);
            MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class)).setup().get();
            TestLooper.waitFor(() -> rowOf(ScreenTestSupport.layout(tasks), "完善资料") != null);
            assertEquals("student1".equals(user) ? "领取" : "去完成",
                    ((TextView) rowOf(ScreenTestSupport.layout(tasks), "完善资料").findViewById(R.id.tv_finish_flag)).getText().toString());
        }
    }

    @Test
    public void theCoinMallOpensTheStoreAsTheMemberAndCountsTheVisit() throws Exception {
        AccountTestSupport.logIn();
        // As the task list's coin-mall row (jbsc) starts it: no extras.
        StoreActivity<?> store = Robolectric.buildActivity(StoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)).setup().get();
        WebView page = ScreenTestSupport.webView(store.getWindow().getDecorView());
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            settle(100);
        }
        assertEquals("http://points-store.example/autoLogin?uid=" + AppPreferences.getUid(),
                shadowOf(page).getLastLoadedUrl());
        // The visit is the coin-mall task done.
        JsonArray done = StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("tasksDone");
        TestLooper.waitFor(() -> done.toString().contains("\"jbsc\""));
    }

    /** The task poller (LoopService, started by the main screen) pops up the reward of student1's waiting 每日一练 task. */
    @Test
    public void aWaitingTaskRewardPopsUpWhileTheAppIsShown() throws Exception {
        AccountTestSupport.logIn();
        Robolectric.buildActivity(android.app.Activity.class).setup();
        Robolectric.buildService(LoopService.class, new Intent().setAction("com.obdera.accmobile.action.loop")).create().startCommand(0, 1);
        Intent[] popup = new Intent[1];
        TestLooper.waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(RewardsDialog.class.getName(), popup[0].getComponent().getClassName());
    }

    /** Opens 我的任务 on its daily tab and waits until the task's row reads 领取 (its reward waits). */
    private static void waitForTheDailyTaskToClaim(String name) throws Exception {
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class)).setup().get();
        ((android.support.v4.view.ViewPager) tasks.findViewById(R.id._viewPager)).setCurrentItem(1);
        TestLooper.waitFor(() -> {
            View row = rowOf(ScreenTestSupport.layout(tasks), name);
            return row != null && "领取".contentEquals(((TextView) row.findViewById(R.id.tv_finish_flag)).getText());
        });
    }

    /** The task row (the nearest parent holding a status button) that shows the name. */
    private static View rowOf(View root, String name) {
        View view = ScreenTestSupport.findText(root, name);
        while (view != null && view.findViewById(R.id.tv_finish_flag) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
