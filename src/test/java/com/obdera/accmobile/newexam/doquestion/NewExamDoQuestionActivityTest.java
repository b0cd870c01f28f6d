package com.obdera.accmobile.newexam.doquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.newexam.ui.evaluate_and_oraise.StudentEvaluateActivity;
import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.activities.FaqAboutActivity;
import com.obdera.accmobile.faq.activities.FaqAskActivity;
import com.obdera.accmobile.faq.activities.FaqAskSupport;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.db.dao.FavoriteApi;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.doquestion.fragment.SolutionAnswerCardFragment;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.newexam.widget.RelatedPointView;
import com.obdera.accmobile.newexam.widget.answercard.AnswerItemView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Question bank (job 55): a practice paper of the bank is drawn, the user keeps a question (收藏), answers and hands it
 * in; the server keeps the result and the report (the analysis card) is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NewExamDoQuestionActivityTest {

    /** Puts the stand-in's study and exam seeds back (the question asked and the question kept are kept there). */
    @Rule
    public final SeedRestore seed = new SeedRestore("study", "exam");

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAnsweredPaperIsHandedInAndItsReportShown() throws Exception {
        AppPreferences.setUid("u55p");
        AppPreferences.setLogin(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The practice of chapter 21, both its points' questions.
        DoQuestionLauncher.launchChapterFree(host, "期间费用", "1001", "501", "21", "", 2, false, true);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(NewExamDoQuestionActivity.class.getName(), started.getComponent().getClassName());

        final NewExamDoQuestionActivity<?> screen = Robolectric.buildActivity(NewExamDoQuestionActivity.class, started)
                .setup().get();
        final ViewPager pages = (ViewPager) screen.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        // The question's place reads "1/2".
        assertNotNull(ScreenTestSupport.findText(screen.findViewById(R.id.ll_question_index), "/"));

        // The question bar's 收藏 keeps the question for the member; on another phone (no mark kept on
        // it) his next practice paper comes marked.
        screen.findViewById(R.id.iv_collect).performClick();
        TestLooper.waitFor(() -> FavoriteApi.isFavorite("0", "7001", "u55p"));
        FavoriteApi.cancelFavorite("0", "7001", "u55p");
        Robolectric.buildActivity(NewExamDoQuestionActivity.class, started).setup();
        TestLooper.waitFor(() -> FavoriteApi.isFavorite("0", "7001", "u55p"));

        // Job 59: the question bar's 评论 opens the comments on the question shown.
        screen.findViewById(R.id.rl_comment).performClick();
        Intent comments = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentEvaluateActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("7001", comments.getStringExtra("questionID"));

        // The question's 答疑 finds the subject's Q&A board and opens its questions, whose two lists' tabs have a size to tap.
        screen.findViewById(R.id.iv_ask).performClick();
        TestLooper.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        FaqAboutActivity faq = Robolectric.buildActivity(FaqAboutActivity.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(ScreenTestSupport.layout(faq).findViewById(R.id.rl_about_faq).getHeight() > 0);
        // Its 提问 asks in that board: the question is posted with it, its asker and the question it is about.
        faq.findViewById(R.id.faq_ques_ask_btn).performClick();
        Intent asking = Shadows.shadowOf(faq).getNextStartedActivity();
        assertNotNull("提问 opened no ask screen", asking);
        FaqAskActivity ask = Robolectric.buildActivity(FaqAskActivity.class, asking).setup().get();
        // None granted yet: storage, camera and microphone are asked for in one request, as a second would be ignored.
        assertEquals(3, Shadows.shadowOf(ask).getLastRequestedPermission().requestedPermissions.length);
        android.graphics.Bitmap send = ScreenTestSupport.picture(((android.widget.Button) ask.findViewById(R.id.bar_right_btn)).getCompoundDrawables()[0]);
        // A ➤ (send), not a block: solid in the middle and at its point, clear above the point and in its notch.
        int w = send.getWidth(), h = send.getHeight();
        assertTrue("no arrow", android.graphics.Color.alpha(send.getPixel(w / 2, h / 2)) > 0 && android.graphics.Color.alpha(send.getPixel(w * 3 / 4, h / 2)) > 0);
        assertEquals("a block", 0, android.graphics.Color.alpha(send.getPixel(w * 3 / 4, h / 6)) + android.graphics.Color.alpha(send.getPixel(w / 6, h / 2)));
        JsonObject asked = FaqAskSupport.ask(ask, "这道题为什么选A？");
        assertEquals("201", asked.get("boardID").getAsString());
        assertEquals("u55p", asked.get("userID").getAsString());
        assertEquals("7001", asked.get("faqID").getAsString());
        assertEquals("中级会计实务", asked.get("faqTitle").getAsString());

        screen.questionFragmentCallback.saveAnswer(new UserAnswer("7001", "A", "A", false), false);
        // The answer card marks the answered question done and the other one not.
        assertEquals(1, ((AnswerItemView.AnswerItemQuestionData) screen.answerCardCallback.getAnswerItem(0)).getAnswerStatus());
        assertEquals(0, ((AnswerItemView.AnswerItemQuestionData) screen.answerCardCallback.getAnswerItem(1)).getAnswerStatus());
        screen.findViewById(R.id.wrapper_submit).performClick();
        // One of the two questions is answered: the hand-in is confirmed first.
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getButtons().rightButton.performClick();

        TestLooper.waitFor(() -> screen.getSupportFragmentManager()
                .findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName()) != null);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName()));
        // The report's card shows the answered question right.
        assertEquals(UserAnswer.CORRECT_ANSWER,
                ((AnswerItemView.AnswerItemSolutionData) screen.analysisCallback.getAnswerItem(0)).getStatus());
        // Job 58: the analysis of the question lists the points it tests, with the user's mastery.
        screen.findViewById(R.id.wrapper_all_analysis).performClick();
        TestLooper.waitFor(() -> {
            RelatedPointView point = ScreenTestSupport.find(ScreenTestSupport.layout(screen), RelatedPointView.class, null);
            return point != null && ScreenTestSupport.findText(point, "资产的分类") != null;
        });
        // The point's mastery ring (its %), its name and its stars each have their room in it.
        RelatedPointView point = ScreenTestSupport.find(ScreenTestSupport.layout(screen), RelatedPointView.class, null);
        for (int id : new int[]{R.id.related_master_level, R.id.related_point_name, R.id.related_point_star}) {
            View shown = point.findViewById(id);
            assertTrue("no room: " + screen.getResources().getResourceEntryName(id), shown.getHeight() > 0 && shown.getBottom() <= ((View) shown.getParent()).getHeight());
        }
    }

    @Test
    public void theReportShowsTheMembersMasteryOfThePaperPointsBeforeAndAfterIt() throws Exception {
        AppPreferences.setLogin(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoQuestionLauncher.launchChapterFree(host, "期间费用", "1001", "501", "21", "", 2, false, true);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        // 知识点变化情况: the seed's mastery before his first answers, then the share of his answers that were right;
        // another member's hand-in changes nothing of his.
        handIn(started, "u55p", "A", "掌握程度：30% → 100%");
        handIn(started, "u56p", "B", "掌握程度：30% → 0%");
        handIn(started, "u55p", "B", "掌握程度：100% → 50%");
    }

    /** A centre's paper, opened as its list opens it (全部), is handed in under its own name; its report groups it by type. */
    @Test
    public void aCentrePaperIsHandedInUnderItsNameAndItsReportGroupsItsQuestionsByType() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoQuestionLauncher.launchWithBizId(host, null, "101", "3001", "501", "9301", 7, false);
        // 7001 is a single-choice question, 7002 a multiple-choice one: the card has a second part.
        handIn(Shadows.shadowOf(host).getNextStartedActivity(), "u55q", "A", "二、多项选择题");
        Activity records = Robolectric.buildActivity(com.obdera.accmobile.newexam.ui.topfunction.DoQuestionRecordActivity.class,
                new Intent().putExtra("eduSubjectID", "101")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(records), "2026年初级会计实务模拟试卷（一）") != null);
    }

    /** A timed paper (cmd 4) opens on the notice of its time; its button, which starts the clock, shows a word and closes it. */
    @Test
    public void aTimedPapersNoticeHasAWordedButtonThatClosesIt() throws Exception {
        AppPreferences.setUid("u55t");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoQuestionLauncher.launchWithBizId(host, null, "101", "3001", "501", "9301", 4, false);
        Robolectric.buildActivity(NewExamDoQuestionActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup();
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        View shown = notice.getWindow().getDecorView();
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, shown.getMeasuredWidth(), shown.getMeasuredHeight());
        assertNotNull(ScreenTestSupport.findText(shown, "考试时长30分钟"));
        android.widget.TextView start = ScreenTestSupport.find(shown, android.widget.TextView.class, "我知道了");
        assertNotNull("the button shows no word", start);
        assertTrue(start.getHeight() > 0);
        start.performClick();
        assertTrue(!notice.isShowing());
    }

    /** On a 320dp phone the question bar shows every control whole: 更多 ends at the screen's right edge, drawn as dots; back is an arrow. */
    @Test
    @Config(qualifiers = "w320dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQuestionBarFitsANarrowPhone() throws Exception {
        AppPreferences.setUid("u55p");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoQuestionLauncher.launchChapterFree(host, "期间费用", "1001", "501", "21", "", 2, false, true);
        final NewExamDoQuestionActivity<?> screen = Robolectric.buildActivity(NewExamDoQuestionActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        final ViewPager pages = (ViewPager) screen.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 640);
        View more = screen.findViewById(R.id.tv_more);
        int[] at = new int[2];
        more.getLocationInWindow(at);
        assertEquals(320, at[0] + more.getWidth());
        // 更多 has no word: its picture is drawn as dots, not as a filled block.
        android.graphics.Bitmap bar = android.graphics.Bitmap.createBitmap(more.getWidth(), more.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        more.draw(new android.graphics.Canvas(bar));
        int middle = more.getWidth() / 2;
        assertTrue("no dot in the middle", android.graphics.Color.alpha(bar.getPixel(middle, middle)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(bar.getPixel(middle, middle - 6)));
        // The back button has no word either: a white arrow (dark-edged, to show on every title's ground) points left.
        android.graphics.drawable.Drawable back = ((android.widget.ImageView) screen.findViewById(R.id.tv_back)).getDrawable();
        android.graphics.Bitmap arrow = android.graphics.Bitmap.createBitmap(back.getIntrinsicWidth(),
                back.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        back.setBounds(0, 0, arrow.getWidth(), arrow.getHeight());
        back.draw(new android.graphics.Canvas(arrow));
        assertEquals("no white arrow tip", android.graphics.Color.WHITE, arrow.getPixel(arrow.getWidth() / 3, arrow.getHeight() / 2));
        assertEquals("a filled block", 0, android.graphics.Color.alpha(arrow.getPixel(arrow.getWidth() * 2 / 3, arrow.getHeight() / 2)));
        // 收藏 is a hollow star until the question is kept, then a filled one; 答疑 is a question mark, clear in its corner.
        android.widget.ImageView keep = (android.widget.ImageView) screen.findViewById(R.id.iv_collect);
        keep.getDrawable().draw(new android.graphics.Canvas(arrow = android.graphics.Bitmap.createBitmap(24, 24, arrow.getConfig())));
        assertEquals("a filled block", 0, android.graphics.Color.alpha(arrow.getPixel(12, 13)));
        ((com.obdera.accmobile.newexam.widget.bar.CurrentQuestionBar) screen.findViewById(R.id.current_ques_bar)).setCollected(true);
        keep.getDrawable().draw(new android.graphics.Canvas(arrow = android.graphics.Bitmap.createBitmap(24, 24, arrow.getConfig())));
        assertEquals("kept looks unkept", 255, android.graphics.Color.alpha(arrow.getPixel(12, 13)));
        ((android.widget.ImageView) screen.findViewById(R.id.iv_ask)).getDrawable().draw(new android.graphics.Canvas(
                arrow = android.graphics.Bitmap.createBitmap(24, 24, arrow.getConfig())));
        assertEquals("a filled block", 0, android.graphics.Color.alpha(arrow.getPixel(3, 21)));
    }

    /** 经济法基础 (102) has a paper of its own: a hand-in of its question 7101 reports that question's point. */
    @Test
    public void aSecondSubjectsHandInReportsItsQuestionsPoint() throws Exception {
        AppPreferences.setLogin(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoQuestionLauncher.launchChapterFree(host, "经济法基础", "102", "502", "", "", 2, false, true);
        handIn(Shadows.shadowOf(host).getNextStartedActivity(), "u55s", "7101", "B", "会计档案管理");
    }

    /** A saved result keeps a title holding the letters "null"; only an unset field is saved as "". */
    @Test
    public void aSavedResultKeepsATitleThatHoldsNull() {
        com.obdera.accmobile.newexam.entity.NewExamResultBean result = new com.obdera.accmobile.newexam.entity.NewExamResultBean();
        result.setTitle("合同annulled");
        String json = com.obdera.accmobile.newexam.doquestion.helper.QuestionDataUtil.resultToJson(result);
        assertTrue(json, json.contains("\"title\":\"合同annulled\"") && json.contains("\"subtitle\":\"\""));
    }

    private static void handIn(Intent started, String user, String answer, String shown) throws Exception {
        handIn(started, user, "7001", answer, shown);
    }

    /** The member answers the question (7001, point 资产的分类) alone, hands the paper in, and its report shows the text. */
    private static void handIn(Intent started, String user, String question, String answer, String shown) throws Exception {
        AppPreferences.setUid(user);
        final NewExamDoQuestionActivity<?> screen = Robolectric.buildActivity(NewExamDoQuestionActivity.class, started)
                .setup().get();
        final ViewPager pages = (ViewPager) screen.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        screen.questionFragmentCallback.saveAnswer(new UserAnswer(question, "A", answer, false), false);
        screen.findViewById(R.id.wrapper_submit).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getButtons().rightButton.performClick();
        TestLooper.waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return ScreenTestSupport.findText(ScreenTestSupport.layout(screen), shown) != null
                    && ScreenTestSupport.findText(ScreenTestSupport.layout(screen), "知识点变化情况") != null;
        });
    }
}
