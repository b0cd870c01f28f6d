package com.obdera.accmobile.hlsplayer.activity;

import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.activity.CourseDetailActivity;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.newexam.view.question.OptionItemButton;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.accmobile.hlsplayer.data.database.CourseHistoryDatabase;
import com.obdera.accmobile.hlsplayer.data.database.CourseHistoryDbHelper;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.fragment.PaperFragment;
import com.obdera.accmobile.hlsplayer.fragment.ShixunMenuFragment;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.player.baseplayer.callback.ProgressCallback;
import com.obdera.accmobile.player.baseplayer.control.BrightnessController;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classplayer.paper.PaperCache;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Job 40: the course-ware list of a bought course opens the player; it lists the course's chapters
 * from the server, plays the first video under its title, and where the user stopped is kept and
 * synced to the server when the player is left. From the started player the user reaches the
 * handout tab, the notes, the training menu, the downloads and the point test's questions and hand-in (jobs 41, 43-45).
 * A course ware of the bought course's page opens the player with its handout and training tabs (the
 * list's content type of the course ware).
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerActivityTest {

    private StubServer server;

    /** The seed's history holds where the user stopped in this video before: put back after the sync. */
    @Rule
    public final SeedRestore seed = new SeedRestore("study", "player");

    /**
     * The course history database (where the user stopped in each lesson) is opened once and kept in a static: each case
     * starts on its own, not on the lessons an earlier case's course page kept (the player would open on those).
     */
    @Before
    public void freshHistory() throws Exception {
        for (Class<?> type : new Class<?>[]{CourseHistoryDatabase.class, CourseHistoryDbHelper.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void theTeachersRatingPostedOnItsPageIsKeptAndThePageCloses() throws Exception {
        server = StubServer.start();
        signIn("100001");
        // As the player's 评价 panel (HlsStartView) opens it for course ware 5001.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TeacherAppiresActivity.class);
        intent.putExtra("coursewareID", "5001");
        TeacherAppiresActivity rate = Robolectric.buildActivity(TeacherAppiresActivity.class, intent).setup().get();
        android.webkit.WebView web = ScreenTestSupport.webView(rate.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        String shown = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("中级会计实务基础精讲班 王老师") && shown.contains("提交评价"));
        // The form posts 满意 back to the page's address, as the page does.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write("coursewareID=5001&score=5&content=%E8%AE%B2%E5%BE%97%E6%B8%85%E6%A5%9A".getBytes("UTF-8"));
        String done = new String(post.getInputStream().readAllBytes(), "UTF-8");
        assertEquals("讲得清楚", server.seed("study").getAsJsonObject().getAsJsonArray("teacherRatings").get(0).getAsJsonObject().get("content").getAsString());
        String next = done.substring(done.indexOf("location.href='") + 15, done.indexOf("'</script>"));
        web.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:" + StubServer.PORT + next);
        assertTrue(rate.isFinishing());
    }

    @Test
    public void firstVideoPlaysAndWhereTheUserStoppedIsSynced() throws Exception {
        server = StubServer.start();
        signIn("100001");
        // lisi's own place in the same video stays his.
        JsonArray history = server.seed("study").getAsJsonObject().getAsJsonArray("history");
        JsonObject lisis = history.get(0).getAsJsonObject().deepCopy();
        lisis.addProperty("uid", "u101");
        history.add(lisis);
        // The phone plays with the system player (the player settings' choice when the fast one is off);
        // Robolectric's media player decodes nothing: every source is a ten-minute video, ready at once.
        PlayerPreferences.getInstance().setSpeedPlayer(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The course-ware list keeps each course ware it lists; this one has training questions (queNum).
        CourseWare listed = new CourseWare();
        listed.setCwId("cw1001");
        listed.setCwareId("5001");
        listed.setCwareSource("3");
        listed.setCwareTag("0");
        listed.setEndDate("2027-12-31");
        CourseDao.saveCware(listed, "100001", "c45", "c45");
        Activity courseList = Robolectric.buildActivity(Activity.class).setup().get();
        // As the course page's course-ware list of a bought course opens a course ware.
        PlayerNavigator.startCoursePlayer(courseList, "cw1001", "5001", "会计基础精讲", "b45", "", "会计基础",
                "", "c45", "会计基础", "", "s45", "", true);
        Intent intent = shadowOf(courseList).getNextStartedActivity();
        ActivityController<CoursePlayerActivity> screen = Robolectric.buildActivity(CoursePlayerActivity.class, intent)
                .setup();
        CoursePlayerActivity player = screen.get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(player, "第2讲 会计等式"));
        // The bought course's chapters are read back from the local tables: its chapter and next video
        // are drawn available (black), not locked grey.
        assertEquals(Color.BLACK, ScreenTestSupport.findText(player.getWindow().getDecorView(), "第2讲 会计等式")
                .getCurrentTextColor());
        assertEquals(Color.BLACK, ScreenTestSupport.findText(player.getWindow().getDecorView(), "第一章 总论")
                .getCurrentTextColor());

        // Once the lesson's address has answered where its video is, Android makes the video's surface; the first video
        // starts under its title. The length is known while it prepares; the bar shows it once it plays (a pending frame may come first).
        TestLooper.waitFor(() -> player.getCurrentItem() != null);
        SurfaceView surface = find(player.getWindow().getDecorView(), SurfaceView.class);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        TextView length = player.findViewById(R.id.tv_small_time);
        TestLooper.waitFor(() -> "00:10:00".equals(length.getText().toString()) && player.getDuration() == 600);
        assertEquals("第1讲 会计要素", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());

        // 29 s in, the 问答 sheet opened over the playing video covers the player; closed, the video
        // plays on from there. Half a minute in, the user pauses and leaves the player.
        for (int i = 0; i < 29; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        player.findViewById(R.id.tab_main_answer).performClick();
        ActivityController<PlayerBottomTabActivity> sheet = Robolectric.buildActivity(PlayerBottomTabActivity.class,
                shadowOf(player).getNextStartedActivity());
        screen.pause();
        sheet.setup();
        screen.stop();
        sheet.get().findViewById(R.id.download_top).performClick();
        sheet.pause();
        screen.restart().resume();
        sheet.stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30, player.getCurrentPosition());
        player.findViewById(R.id.iv_pb_play).performClick();
        screen.pause().stop();

        TestLooper.waitFor(() -> synced(history).get("nextBeginTime").getAsInt() == 30);
        assertEquals("5001", synced(history).get("cwareid").getAsString());
        assertEquals("u101 354", lisis.get("uid").getAsString() + " " + lisis.get("nextBeginTime"));
        opensItsTabsAndSheets(player);
        opensFromTheBoughtCoursePage();
    }

    /** student1's note at part d1 of 中级会计实务's 第1讲 (v500101), in the stand-in's seed. */
    private static JsonObject seedANoteOnTheFirstLesson() throws Exception {
        JsonObject note = new JsonObject();
        note.addProperty("userID", "100001");
        note.addProperty("cwareID", "5001");
        note.addProperty("videoID", "v500101");
        note.addProperty("nodeID", "d1");
        note.addProperty("nodeContent", "资产减负债即所有者权益");
        StubServer.start().seed("player").getAsJsonObject().getAsJsonArray("notes").add(note);
        return note;
    }

    /**
     * The bought course's page fetches where the user stopped in each lesson: 第1讲, picked, resumes there, within the lesson.
     * The notes the member who logged in wrote on it are listed (job 43; the course page he came through is no user).
     */
    @Test
    public void aPickedLessonResumesWhereTheUserStopped() throws Exception {
        seedANoteOnTheFirstLesson();
        AccountTestSupport.logIn();
        PlayerPreferences.getInstance().setSpeedPlayer(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        CoursePlayerActivity player = opensFromTheBoughtCoursePage();
        SurfaceView surface = find(player.getWindow().getDecorView(), SurfaceView.class);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        lessonRow(player).performClick();
        TextView title = player.findViewById(R.id.tv_title);
        TestLooper.waitFor(() -> "第1讲 会计要素".contentEquals(title.getText())
                && player.getCurrentPosition() > 0 && player.getCurrentPosition() < player.getDuration());
        // Notes go with the handout's parts: its time points come first.
        TestLooper.waitFor(() -> PaperCache.getInstance(player).getTimePoints() != null
                && !PaperCache.getInstance(player).getTimePoints().isEmpty());
        // The bar shows the second the video plays at (the player's progress, once a second).
        TextView at = player.findViewById(R.id.tv_position_p);
        TestLooper.waitFor(() -> at.getText().toString().startsWith("00:05:5"));
        player.findViewById(R.id.tab_main_note).performClick();
        PlayerBottomTabActivity notes = Robolectric.buildActivity(PlayerBottomTabActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(notes, "资产减负债即所有者权益"));
        // 第1讲 resumed at 354 s, in the handout's second part (d2): a note written there is kept under d2,
        // listed beside the d1 one, and 写笔记 there again opens it.
        notes.findViewById(R.id.write_note_view).performClick();
        Intent write = shadowOf(notes).getNextStartedActivity();
        assertEquals("d2", write.getStringExtra("nodeID"));
        WriteNoteActivity writer = Robolectric.buildActivity(WriteNoteActivity.class, write).setup().get();
        ((EditText) writer.findViewById(R.id.feedbackMessageEditText)).setText("收入减费用即利润");
        writer.findViewById(R.id.bar_right_btn).performClick();
        TestLooper.waitFor(() -> writer.isFinishing());
        shadowOf(notes).receiveResult(write, 1, null);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(notes, "收入减费用即利润")
                && ScreenTestSupport.shows(notes, "资产减负债即所有者权益"));
        notes.findViewById(R.id.write_note_view).performClick();
        assertEquals("收入减费用即利润", shadowOf(notes).getNextStartedActivity().getStringExtra("noteContent"));
    }

    /**
     * The other subject's course on his Study tab, 经济法基础精讲班, opens its player with its chapters and lessons too;
     * a note written on its lesson is listed in its 笔记 sheet (job 43), and his note at the same part (d1) of the other
     * subject's lesson stays as it was.
     */
    @Test
    public void theOtherSubjectsCourseOpensOnItsLessons() throws Exception {
        JsonObject other = seedANoteOnTheFirstLesson();
        signIn("100001");
        CoursePlayerActivity player = opensFromTheBoughtCoursePage("1002", "经济法", "202", "经济法基础精讲班", "第2讲 法律主体");
        assertTrue(ScreenTestSupport.shows(player, "第一章 总论"));
        TestLooper.waitFor(() -> PaperCache.getInstance(player).getTimePoints() != null);
        player.findViewById(R.id.tab_main_note).performClick();
        PlayerBottomTabActivity notes = Robolectric.buildActivity(PlayerBottomTabActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        assertTrue("no 写笔记", notes.findViewById(R.id.write_note_view).isShown());
        notes.findViewById(R.id.write_note_view).performClick();
        Intent write = shadowOf(notes).getNextStartedActivity();
        WriteNoteActivity writer = Robolectric.buildActivity(WriteNoteActivity.class, write).setup().get();
        ((EditText) writer.findViewById(R.id.feedbackMessageEditText)).setText("法律关系由主体、内容和客体构成");
        writer.findViewById(R.id.bar_right_btn).performClick();
        TestLooper.waitFor(() -> writer.isFinishing());
        shadowOf(notes).receiveResult(write, 1, null);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(notes, "法律关系由主体、内容和客体构成"));
        assertEquals("5001 v500101 资产减负债即所有者权益", other.get("cwareID").getAsString() + " "
                + other.get("videoID").getAsString() + " " + other.get("nodeContent").getAsString());
    }

    /** The other subject's course ware, 经济法基础精讲班: the 问答 sheet lists his question on it with its answer, in both its lists. */
    @Test
    public void theOtherSubjectsAnswerSheetListsTheQuestionsOnItsCourse() throws Exception {
        StubServer.start();
        signIn("100001");
        PlayerBottomTabActivity answers = answerSheet(opensFromTheBoughtCoursePage("1002", "经济法", "202", "经济法基础精讲班", "第2讲 法律主体"));
        String shown = faqPage(answers, 0);
        assertTrue(shown, shown.contains("法律关系的客体有哪些") && shown.contains("老师解答") && faqPage(answers, 1).contains("法律关系的客体有哪些"));
    }

    /** The other subject's first lesson, 第1讲 法律关系: its 练习 lists its point test. */
    @Test
    public void theOtherSubjectsFirstLessonListsItsPointTest() throws Exception {
        StubServer.start();
        signIn("100001");
        PlayerBottomTabActivity tests = exerciseSheet(opensFromTheBoughtCoursePage("1002", "经济法", "202", "经济法基础精讲班", "第1讲 法律关系"));
        assertTrue(ScreenTestSupport.shows(tests, "法律关系小测"));
    }

    /** The lesson's online address answers where its video is (code, url): the player is handed the video, not that answer. */
    @Test
    public void theLessonPlaysTheVideoItsAddressNames() throws Exception {
        StubServer.start();
        signIn("100001");
        CoursePlayerActivity player = opensFromTheBoughtCoursePage();
        // the lesson the player opens on, 第2讲 会计等式: its file
        try (java.io.InputStream video = new java.net.URL(player.getCurrentItem().getUrl()).openStream()) {
            assertEquals(40000, video.readAllBytes().length);
        }
    }

    /** A bought course's next lesson follows the playing one in the course's lesson order, also one of the same place in it. */
    @Test
    public void theNextLessonIsTheOneAfterThePlayingOneAlsoOfTheSamePlace() throws Exception {
        for (String[] lesson : new String[][]{{"t1", "1"}, {"t2", "1"}, {"t3", "2"}}) {
            CourseVideo video = new CourseVideo();
            video.setCwID("cw9001");
            video.setVideoID(lesson[0]);
            video.setVideoOrder(lesson[1]);
            ChapterVideoStore.saveVideo(video);
        }
        assertEquals("t2", ChapterVideoStore.getNextVideo("cw9001", "9001", "1", "t1", 0).getVideoID());
        assertEquals("t3", ChapterVideoStore.getNextVideo("cw9001", "9001", "1", "t2", 0).getVideoID());
    }

    /** The player's play-address page shows the lesson's video address, looked up by the lesson's own id. */
    @Test
    public void thePlayAddressPageShowsTheLessonsVideoAddress() throws Exception {
        StubServer.start();
        signIn("100001");
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerNavigator.openUrlPlayer(player, "v500101", "5001");
        PlayerUrlActivity page = Robolectric.buildActivity(PlayerUrlActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        TextView video = page.findViewById(R.id.video_sd_url);
        TestLooper.waitFor(() -> video.getText().toString().endsWith("/cw1001/v500101.mp4"));
    }

    /**
     * Jobs 40, 41, 48: on a phone, a finger holding the seek bar's thumb at 8:00 while the video plays on keeps it there,
     * the time words reading 00:08:00; lifted, the video plays from 480 s and its seconds move the bar and the words again.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h640dp-540dpi")
    public void aThumbHeldAtEightMinutesStaysThereAndTheVideoPlaysOnFromThere() throws Exception {
        PlayerPreferences.getInstance().setSpeedPlayer(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        CoursePlayerActivity player = signedInOnTheBasicCourse().get();
        SurfaceView surface = find(player.getWindow().getDecorView(), SurfaceView.class);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        SeekBar bar = player.findViewById(R.id.small_seekbar);
        TextView at = player.findViewById(R.id.tv_position_p);
        TestLooper.waitFor(() -> bar.getMax() == 600 && bar.getProgress() > 0);
        // The finger lands on the thumb, slides to the track's 8:00 point and stays there.
        int[] where = new int[2];
        bar.getLocationInWindow(where);
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float y = where[1] + bar.getHeight() / 2f;
        float thumb = where[0] + bar.getPaddingLeft() + track * bar.getProgress() / 600f;
        float eight = where[0] + bar.getPaddingLeft() + track * 480 / 600f;
        long down = android.os.SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, thumb, y, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, eight, y, 0));
        int from = player.getCurrentPosition();
        for (int second = 1; second <= 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the player's tick of that second has come (the course's controller keeps it for the handout)
            int ticked = from + second;
            TestLooper.waitFor(() -> CoursePlayController.getInstance().getPosition() >= ticked);
            assertEquals("held " + second + " s", "480 00:08:00", bar.getProgress() + " " + at.getText());
        }
        player.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                eight, y, 0));
        TestLooper.waitFor(() -> player.getCurrentPosition() == 480);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestLooper.waitFor(() -> "481 00:08:01".equals(bar.getProgress() + " " + at.getText()));
    }

    /** The player's 返回 leaves it. */
    @Test
    public void backLeavesThePlayer() throws Exception {
        StubServer.start();
        signIn("100001");
        CoursePlayerActivity player = opensFromTheBoughtCoursePage();
        player.findViewById(R.id.iv_f_back).performClick();
        assertTrue(player.isFinishing());
    }

    /** Opened on a phone held sideways (320dp high), the video fills the screen: the control bar at its foot shows on it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w640dp-h320dp-land-540dpi")
    public void theVideoFillsAPhoneHeldSideways() throws Exception {
        StubServer.start();
        signIn("100001");
        View screen = ScreenTestSupport.layout(opensFromTheBoughtCoursePage());
        assertEquals(screen.findViewById(android.R.id.content).getHeight(), find(screen, SurfaceView.class).getHeight());
    }

    /** 全屏 from portrait turns the playing lesson to landscape, its video over the whole screen; again, back to portrait at 16:9. */
    @Test
    public void fullScreenTurnsThePlayingLessonToLandscapeAndBack() throws Exception {
        ActivityController<CoursePlayerActivity> screen = signedInOnTheBasicCourse();
        CoursePlayerActivity player = screen.get();
        String title = ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
        ScreenTestSupport.fullScreenTurnsToLandscapeAndBack(screen);
        assertEquals(title, ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Job 41: in full screen the bottom bar's 讲义 and the handout's own 讲义 each close and bring back the handout over
     * the video, in either order; the bar's word reads 视频 while it shows, 讲义 while it does not.
     */
    @Test
    public void theHandoutClosesAndComesBackFromEitherControl() throws Exception {
        ActivityController<CoursePlayerActivity> screen = signedInOnTheBasicCourse();
        CoursePlayerActivity player = screen.get();
        turnedToFullScreen(screen);
        TextView word = player.findViewById(R.id.paper_btn);
        int[] taps = {R.id.paper_btn, R.id.paper_ctr, R.id.paper_btn, R.id.paper_btn, R.id.paper_btn, R.id.paper_ctr, R.id.paper_btn};
        for (int i = 0; i < taps.length; i++) {
            player.findViewById(taps[i]).performClick();
            assertEquals("tap " + (i + 1), i % 2 == 0 ? "shows 视频" : "hidden 讲义",
                    (player.findViewById(R.id.paper_root).isShown() ? "shows" : "hidden") + " " + word.getText());
        }
    }

    /**
     * Job 41: a lesson picked in the list while the handout shows over the video hides it, and the bar's word reads 讲义
     * again; 讲义 then shows that lesson's handout.
     */
    @Test
    public void anotherLessonHidesTheHandoutAndTheBarReadsHandout() throws Exception {
        ActivityController<CoursePlayerActivity> screen = signedInOnTheBasicCourse();
        CoursePlayerActivity player = screen.get();
        View lesson = lessonRow(player);
        turnedToFullScreen(screen);
        TextView word = player.findViewById(R.id.paper_btn);
        View handout = player.findViewById(R.id.paper_root);
        word.performClick();
        lesson.performClick();
        TestLooper.waitFor(() -> "第1讲 会计要素".contentEquals(((TextView) player.findViewById(R.id.tv_title)).getText()));
        assertEquals("hidden 讲义", (handout.isShown() ? "shows " : "hidden ") + word.getText());
        word.performClick();
        DLPaperForClass paper = find(handout, DLPaperForClass.class);
        TestLooper.waitFor(() -> paper.isLoaded());
        assertTrue(paper.getPaperHtml(), handout.isShown() && paper.getPaperHtml().contains("资产 = 负债 + 所有者权益"));
    }

    /**
     * 第1讲 picked while its play address fails shows 获取播放地址失败 with 重试; once the address answers
     * again, 重试 plays 第1讲, not 第2讲 that played before, and asks again for its handout: the 讲义 tab and the handout
     * over the video (full screen's 讲义) read 第1讲's, not 讲义加载失败.
     */
    @Test
    public void retryAfterTheAddressFailedPlaysThePickedLesson() throws Exception {
        CoursePlayerActivity player = signedInOnTheBasicCourse().get();
        View lesson = lessonRow(player);
        StubServer.stop();
        try {
            lesson.performClick();
            TestLooper.waitFor(() -> player.getTipText() != null);
        } finally {
            StubServer.start();
        }
        assertEquals("获取播放地址失败，请与客服联系", player.getTipText().toString());
        ScreenTestSupport.find(ScreenTestSupport.layout(player), android.widget.Button.class, "重试").performClick();
        TestLooper.waitFor(() -> player.getTipText() == null);
        assertEquals("第1讲 会计要素 v500101.mp4", ((TextView) player.findViewById(R.id.tv_title)).getText() + " "
                + player.getCurrentItem().getUrl().substring(player.getCurrentItem().getUrl().lastIndexOf('/') + 1));
        for (DLPaperForClass paper : new DLPaperForClass[] {find(handoutTab(player).getView(), DLPaperForClass.class),
                find(player.findViewById(R.id.paper_root), DLPaperForClass.class)}) {
            TestLooper.waitFor(() -> paper.isLoaded());
            assertTrue(paper.getPaperHtml(), paper.getPaperHtml().contains("资产 = 负债 + 所有者权益"));
        }
    }

    /** The play button, which has no word, is drawn as ▶ and, once tapped, as ❚❚ in another colour, not as a coloured block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void thePlayButtonIsDrawnAsPlayAndPause() throws Exception {
        CoursePlayerActivity player = signedInOnTheBasicCourse().get();
        android.widget.ImageView button = player.findViewById(R.id.iv_pb_play);
        android.graphics.Bitmap play = ScreenTestSupport.picture(button.getDrawable());
        button.performClick();
        android.graphics.Bitmap pause = ScreenTestSupport.picture(button.getDrawable());
        int middle = play.getWidth() / 2, quarter = play.getWidth() / 4, bar = play.getWidth() * 7 / 24;
        // ▶: drawn at the middle, clear at the upper right; ❚❚: two bars with a clear gap at the middle.
        assertTrue("no triangle", Color.alpha(play.getPixel(middle, middle)) > 0);
        assertEquals("a filled block", 0, Color.alpha(play.getPixel(middle + quarter, quarter)));
        assertTrue("no bar", Color.alpha(pause.getPixel(bar, middle)) > 0);
        assertEquals("no gap between two bars", 0, Color.alpha(pause.getPixel(middle, middle)));
        assertTrue("one colour", play.getPixel(middle, middle) != pause.getPixel(bar, middle));
    }

    /** The chapter's fold sign in the player's 下载 sheet, shown as a block before, is a ⌃ while its lessons show and a ⌄ once folded. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aChaptersFoldSignPointsUpWhileOpenAndDownOnceFolded() throws Exception {
        CoursePlayerActivity player = signedInOnTheBasicCourse().get();
        player.findViewById(R.id.tab_main_download).performClick();
        PlayerBottomTabActivity sheet = Robolectric.buildActivity(PlayerBottomTabActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(sheet, "第1讲 会计要素"));
        android.graphics.Bitmap open = ScreenTestSupport.picture(((android.widget.ImageView) ScreenTestSupport.layout(sheet)
                .findViewById(R.id.chapterIconImageView)).getDrawable());
        android.widget.ExpandableListView chapters = sheet.findViewById(R.id.videoListView);
        chapters.performItemClick(chapters.getChildAt(0), 0, chapters.getItemIdAtPosition(0)); // the chapter's row folds it
        android.graphics.Bitmap folded = ScreenTestSupport.picture(((android.widget.ImageView) ScreenTestSupport.layout(sheet)
                .findViewById(R.id.chapterIconImageView)).getDrawable());
        int middle = open.getWidth() / 2, high = open.getHeight() / 3, low = open.getHeight() * 2 / 3;
        // ⌃: its point high in the middle, clear below it; ⌄ the other way up.
        assertTrue("no point", Color.alpha(open.getPixel(middle, high)) > 0 && Color.alpha(folded.getPixel(middle, low)) > 0);
        assertEquals("a filled block", 0, Color.alpha(open.getPixel(middle, low)));
        assertEquals("not turned", 0, Color.alpha(folded.getPixel(middle, high)));
    }

    /**
     * 设置's 系统播放器 asks to close the lesson; 立即切换 opens the player settings, whose 播放器 row switches: the lesson
     * reopened plays in the system player and 设置 marks it. Back again, 倍速播放器 is refused where the device can't run it.
     */
    @Test
    public void thePlayerSettingsSwitchThePlayerTheLessonReopensIn() throws Exception {
        PlayerPreferences.getInstance().setSpeedPlayer(true);
        ActivityController<CoursePlayerActivity> screen = signedInOnTheBasicCourse();
        Activity more = switchedInItsSettings(screen, R.id.player_type_viv, R.id.player_type_sys);
        assertEquals("系统播放器", pickThePlayer(more, R.id.video_layout));
        screen = playerFromTheBoughtCoursePage("1001", "中级会计实务", "201", "中级会计实务基础精讲班", "第2讲 会计等式");
        assertTrue(org.robolectric.util.ReflectionHelpers.getField(screen.get(), "mediaPlayer")
                instanceof com.obdera.player.core.SystemMediaPlayer);
        more = switchedInItsSettings(screen, R.id.player_type_sys, R.id.player_type_viv);
        String abi = android.os.Build.CPU_ABI;
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI", "x86");
        String refused = pickThePlayer(more, R.id.audio_layout);
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI", abi);
        assertEquals("当前设备不支持倍速播放 系统播放器", org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + refused);
        assertEquals("倍速播放器", pickThePlayer(more, R.id.audio_layout));
        screen = playerFromTheBoughtCoursePage("1001", "中级会计实务", "201", "中级会计实务基础精讲班", "第2讲 会计等式");
        assertTrue(org.robolectric.util.ReflectionHelpers.getField(screen.get(), "mediaPlayer")
                instanceof com.obdera.player.core.VitamioMediaPlayer);
        switchedInItsSettings(screen, R.id.player_type_viv, R.id.player_type_sys);
    }

    /** The lesson's 设置 marks the player it plays in; the other tapped and 立即切换 close the lesson on the player settings. */
    private static Activity switchedInItsSettings(ActivityController<CoursePlayerActivity> screen, int marked, int other) {
        CoursePlayerActivity player = screen.get();
        player.findViewById(R.id.iv_f_setting).performClick();
        PlayerRightTabActivity panel = Robolectric.buildActivity(PlayerRightTabActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        ScreenTestSupport.layout(panel);
        int main = panel.getResources().getColor(R.color.main_color);
        assertEquals(main, ((TextView) panel.findViewById(marked)).getCurrentTextColor());
        assertTrue(main != ((TextView) panel.findViewById(other)).getCurrentTextColor());
        panel.findViewById(other).performClick();
        ScreenTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "立即切换")
                .performClick();
        assertTrue(player.isFinishing());
        Intent settings = shadowOf(player).getNextStartedActivity();
        screen.pause().stop().destroy();
        return Robolectric.buildActivity(com.obdera.accmobile.personal.activity.SettingPlayMore.class, settings).setup().get();
    }

    /** The player settings' 播放器 row tapped, then its choice's row (video_layout 系统, audio_layout 倍速): the row's value. */
    private static String pickThePlayer(Activity more, int choice) {
        TextView name = ScreenTestSupport.find(ScreenTestSupport.layout(more), TextView.class, "播放器");
        assertTrue("no 播放器 row", name != null);
        ((View) name.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return ((TextView) ((ViewGroup) name.getParent()).getChildAt(1)).getText().toString();
    }

    /** On a phone 320dp wide the 设置 panel's 日间模式 / 夜间模式 and 小字号 / 中字号 / 大字号 each show their word whole. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h640dp-540dpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSettingPanelsButtonsShowTheirWordsWhole() throws Exception {
        // As the player's bottom bar's 设置 opens it.
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerNavigator.openRightTab(player, 1);
        PlayerRightTabActivity panel = Robolectric.buildActivity(PlayerRightTabActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        ScreenTestSupport.layout(panel);
        for (int id : new int[]{R.id.paper_day_btn, R.id.paper_night_btn, R.id.tsize_small_btn, R.id.tsize_btn, R.id.tsize_big_btn}) {
            TextView button = panel.findViewById(id);
            String word = button.getText().toString();
            assertTrue(word + " is cut", button.getPaint().measureText(word)
                    <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
        }
    }

    /** Opening 设置 leaves the media volume as it was (7 of 15: no whole percent) until the user moves its bar. */
    @Test
    public void openingTheSettingPanelKeepsTheVolume() throws Exception {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        android.media.AudioManager audio = (android.media.AudioManager) player.getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 7, 0);
        PlayerNavigator.openRightTab(player, 1);
        PlayerRightTabActivity panel = Robolectric.buildActivity(PlayerRightTabActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        audio = (android.media.AudioManager) panel.getSystemService(android.content.Context.AUDIO_SERVICE);
        assertEquals(7, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
    }

    /** A brightness controller on the player turns its window from the system's 40% up by 20% and reports 9 of 15. */
    @Test
    public void aBrightnessControllerBrightensThePlayersWindow() throws Exception {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        android.provider.Settings.System.putInt(player.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 102);
        int[] shown = new int[2];
        new BrightnessController(player, new ProgressCallback() {
            public void onBrightnessChanged(int brightness, int max) { shown[0] = brightness; shown[1] = max; }
            public void onVolumeChanged(int volume, int max) { }
        }).adjustBrightness(0.2f);
        assertEquals(0.6f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(9, shown[0]);
        assertEquals(15, shown[1]);
    }

    /** The links of the playing video's screen: handout tab, notes, training menu, downloads (jobs 41, 43-45). */
    private static void opensItsTabsAndSheets(CoursePlayerActivity player) throws Exception {
        TabLayout tabs = player.findViewById(R.id.chapter_tab);
        assertEquals("讲义", tabs.getTabAt(0).getText().toString());
        Fragment handout = handoutTab(player);
        assertTrue(handout instanceof PaperFragment);
        DLPaperForClass paper = find(handout.getView(), DLPaperForClass.class);
        TestLooper.waitFor(() -> paper.isLoaded());
        assertTrue(paper.getPaperHtml().contains("资产 = 负债 + 所有者权益"));

        player.findViewById(R.id.tab_main_note).performClick();
        Intent notes = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayerBottomTabActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(3, notes.getIntExtra("type", 0));
        PlayerBottomTabActivity sheet = Robolectric.buildActivity(PlayerBottomTabActivity.class, notes).setup().get();
        sheet.findViewById(R.id.write_note_view).performClick();
        Intent write = shadowOf(sheet).getNextStartedActivity();
        assertEquals(WriteNoteActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("v500101", write.getStringExtra("videoID"));
        assertEquals("d1", write.getStringExtra("nodeID"));

        player.findViewById(R.id.iv_f_chapter).performClick();
        Intent menu = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayerRightTabActivity.class.getName(), menu.getComponent().getClassName());
        PlayerRightTabActivity side = Robolectric.buildActivity(PlayerRightTabActivity.class, menu).setup().get();
        TabLayout menuTabs = side.findViewById(R.id.menu_tab_view);
        assertEquals("实训", menuTabs.getTabAt(1).getText().toString());
        ViewPager menuPages = side.findViewById(R.id.menu_scroll);
        assertTrue(((FragmentPagerAdapter) menuPages.getAdapter()).getItem(1) instanceof ShixunMenuFragment);

        // The 问答 sheet's tabs name their lists; its close button has a size to tap.
        PlayerBottomTabActivity answers = answerSheet(player);
        assertEquals("相关问题", ((TextView) answers.findViewById(R.id.about_faq_tv)).getText().toString());
        assertTrue(answers.findViewById(R.id.faq_close_btn).getWidth() > 0);
        // 我的提问 shows his own question on this course ware with its answer, 相关问题 all asked on it; 我要提问 opens the subject's boards.
        FragmentPagerAdapter faqPages = (FragmentPagerAdapter) ((ViewPager) answers.findViewById(R.id.faq_about_svp)).getAdapter();
        android.webkit.WebView mine = ScreenTestSupport.webView(faqPages.getItem(0).getView());
        String shown = faqPage(answers, 0);
        String related = faqPage(answers, 1);
        assertTrue(shown + related, shown.contains("会计等式何时成立") && shown.contains("老师解答") && !shown.contains("收入与利得的区别")
                && related.contains("收入与利得的区别"));
        Object bridge = shadowOf(mine).getJavascriptInterface("JavaScriptInterface");
        java.lang.reflect.Method ask = bridge.getClass().getMethod("jumpAskboard", String.class);
        ask.setAccessible(true);
        ask.invoke(bridge, shown.substring(shown.indexOf("data-ask='") + 10, shown.indexOf("' onclick=\"JavaScriptInterface.jumpAskboard")));
        assertEquals("1001", shadowOf(answers).getNextStartedActivity().getStringExtra("subjectID"));

        player.findViewById(R.id.tab_main_download).performClick();
        Intent download = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayerBottomTabActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("type", 0));

        // Job 44: the video's point test, listed by name, opens on its questions.
        PlayerBottomTabActivity tests = exerciseSheet(player);
        ListView pointTests = tests.findViewById(R.id.question_opions_list);
        assertTrue(ScreenTestSupport.shows(tests, "会计要素小测"));
        pointTests.performItemClick(pointTests.getChildAt(0), 0, 0);
        Intent questions = shadowOf(tests).getNextStartedActivity();
        assertEquals(DoQuestionActivity.class.getName(), questions.getComponent().getClassName());
        DoQuestionActivity test = Robolectric.buildActivity(DoQuestionActivity.class, questions).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(test, "反映财务状况"));
        // He answers the first question and hands the test in: the stand-in keeps his answers under him and the test.
        QuestionPagerAdapter questionPages = (QuestionPagerAdapter) ((ViewPager) test.findViewById(R.id.question_viewpager)).getAdapter();
        ((View) ScreenTestSupport.find(questionPages.getFragment(0).getView(), OptionItemButton.class, "B").getParent()).performClick();
        ScreenTestSupport.find(test.findViewById(R.id.do_question_bar), TextView.class, "交卷").performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        JsonObject handedIn = StubServer.start().seed("player").getAsJsonObject().getAsJsonObject("pointResults");
        TestLooper.waitFor(() -> handedIn.has("100001") && handedIn.getAsJsonObject("100001").has("p1"));
        JsonObject answer = handedIn.getAsJsonObject("100001").getAsJsonArray("p1").get(0).getAsJsonObject();
        assertEquals("7001 B 1", answer.get("questionID").getAsString() + " " + answer.get("userAnswer").getAsString()
                + " " + answer.get("result").getAsString());
    }

    /** The playing lesson's point tests, as the 练习 tab opens them once they are loaded. */
    private static PlayerBottomTabActivity exerciseSheet(CoursePlayerActivity player) throws Exception {
        TestLooper.waitFor(() -> CoursePlayController.getInstance().getPointTests() != null);
        player.findViewById(R.id.tab_main_exercise).performClick();
        Intent exercise = shadowOf(player).getNextStartedActivity();
        assertEquals(2, exercise.getIntExtra("type", 0));
        PlayerBottomTabActivity tests = Robolectric.buildActivity(PlayerBottomTabActivity.class, exercise).setup().get();
        ScreenTestSupport.layout(tests);
        return tests;
    }

    /** The player's 问答 sheet, as its tab opens it. */
    private static PlayerBottomTabActivity answerSheet(CoursePlayerActivity player) {
        player.findViewById(R.id.tab_main_answer).performClick();
        PlayerBottomTabActivity answers = Robolectric.buildActivity(PlayerBottomTabActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        ScreenTestSupport.layout(answers);
        return answers;
    }

    /** The page a list of the 问答 sheet (0 我的提问, 1 相关问题) loaded. */
    private static String faqPage(PlayerBottomTabActivity answers, int tab) throws Exception {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) answers.findViewById(R.id.faq_about_svp)).getAdapter();
        return new String(new java.net.URL(shadowOf(ScreenTestSupport.webView(pages.getItem(tab).getView()))
                .getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
    }

    /** The player's 讲义 tab, picked. */
    private static Fragment handoutTab(CoursePlayerActivity player) {
        ((TabLayout) player.findViewById(R.id.chapter_tab)).getTabAt(0).select();
        ViewPager pages = player.findViewById(R.id.tab_pager);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
    }

    /** 第1讲 会计要素's row in the player's lesson list (the row that takes the tap). */
    private static View lessonRow(CoursePlayerActivity player) {
        View lesson = ScreenTestSupport.findText(ScreenTestSupport.layout(player), "第1讲 会计要素");
        while (!lesson.hasOnClickListeners()) {
            lesson = (View) lesson.getParent();
        }
        return lesson;
    }

    /** The bought course's page (as the Study tab's course row opens it) keeps each course ware it lists; one opens the player. */
    private static CoursePlayerActivity opensFromTheBoughtCoursePage() throws Exception {
        CoursePlayerActivity player = opensFromTheBoughtCoursePage("1001", "中级会计实务", "201", "中级会计实务基础精讲班", "第2讲 会计等式");
        TabLayout tabs = player.findViewById(R.id.chapter_tab);
        assertEquals("讲义", tabs.getTabAt(0).getText().toString());
        assertEquals("实训中心", tabs.getTabAt(2).getText().toString());
        return player;
    }

    /** A bought subject's page (as the Study tab's course row opens it); its course ware's row opens the player on its lessons. */
    public static CoursePlayerActivity opensFromTheBoughtCoursePage(String subjectID, String subjectName, String boardID,
            String cware, String lesson) throws Exception {
        return playerFromTheBoughtCoursePage(subjectID, subjectName, boardID, cware, lesson).get();
    }

    private static ActivityController<CoursePlayerActivity> playerFromTheBoughtCoursePage(String subjectID, String subjectName,
            String boardID, String cware, String lesson) throws Exception {
        Activity study = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseDetail(study, subjectID, subjectName, boardID, "", "10", "1", true, "");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(study).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(detail, cware));
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the first-visit guide
        }
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(detail), cware);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ActivityController<CoursePlayerActivity> player = Robolectric.buildActivity(CoursePlayerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(player.get(), lesson) && player.get().getCurrentItem() != null);
        return player;
    }

    /** student1 signed in; 中级会计实务基础精讲班's player, opened from the bought course page, on 第2讲 会计等式. */
    private static ActivityController<CoursePlayerActivity> signedInOnTheBasicCourse() throws Exception {
        StubServer.start();
        signIn("100001");
        return playerFromTheBoughtCoursePage("1001", "中级会计实务", "201", "中级会计实务基础精讲班", "第2讲 会计等式");
    }

    /** 全屏 tapped in portrait; the phone turns to landscape as the player asks. */
    private static void turnedToFullScreen(ActivityController<CoursePlayerActivity> screen) {
        screen.get().findViewById(R.id.full_screen_iv).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    }

    private static JsonObject synced(JsonArray history) {
        // Read by index: the stand-in's thread may be adding to the history meanwhile.
        for (int i = 0; i < history.size(); i++) {
            JsonObject e = history.get(i).getAsJsonObject();
            if ("v500101".equals(e.get("videoid").getAsString())) {
                return e;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
