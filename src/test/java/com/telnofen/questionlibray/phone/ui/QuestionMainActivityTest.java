package com.telnofen.questionlibray.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.common.helper.PageNavigator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static com.telnofen.questionlibray.QuestionsTestSupport.USER;
import static com.telnofen.questionlibray.QuestionsTestSupport.caller;
import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.pullDown;
import static com.obdera.accmobile.ScreenTestSupport.shows;
import static com.telnofen.questionlibray.QuestionsTestSupport.server;
import static com.obdera.accmobile.TestLooper.stepUntil;
import static com.obdera.accmobile.TestLooper.waitFor;
import static com.obdera.accmobile.TestLooper.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 67: browse the Q&A library from its home; its ask shortcut leads to asking (68). */
@RunWith(RobolectricTestRunner.class)
public class QuestionMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        waitForAnswers();
    }

    @Test
    public void homeShowsHotQuestionsAndTheTopicTabShowsTopics() throws Exception {
        Activity caller = caller();
        PageNavigator.openMainPage(caller, USER);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(QuestionMainActivity.class.getName(), started.getComponent().getClassName());

        final QuestionMainActivity home = Robolectric.buildActivity(QuestionMainActivity.class, started).setup().get();
        waitFor(() -> shows(home, "年终奖单独计税还能用到什么时候"));

        // Job 68: the home's "ask" shortcut offers the ways to ask; a free question opens the ask screen.
        home.findViewById(R.id.ll_header_question).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.question_free_pop).performClick();
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(AskMainActicity.class.getName(), ask.getComponent().getClassName());
        assertEquals("ask_free", ((AskInfo) ask.getSerializableExtra("AskContent")).getAskType());

        TabLayout tabs = (TabLayout) home.findViewById(R.id.tl_question_main);
        tabs.getTabAt(2).select();
        waitFor(() -> shows(home, "企业所得税"));
    }

    @Test
    public void theWaitingQuestionsShowWithNoFailurePanelOverThem() throws Exception {
        Activity caller = caller();
        PageNavigator.openMainPage(caller, USER);
        final QuestionMainActivity home = Robolectric.buildActivity(QuestionMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(home, "年终奖单独计税还能用到什么时候"));
        layout(home).findViewById(R.id.ll_header_wait).performClick();
        final WaitAnswerActivity waiting = Robolectric.buildActivity(WaitAnswerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(waiting, "小规模纳税人季度销售额没超过30万要申报吗"));
        TextView failed = findText(layout(waiting), waiting.getString(R.string.noNetWork));
        assertFalse(failed != null && failed.isShown());
    }

    @Test
    public void theExpertCardShowsNoEmptyRows() throws Exception {
        Activity caller = caller();
        PageNavigator.openMainPage(caller, USER);
        final QuestionMainActivity home = Robolectric.buildActivity(QuestionMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The expert card (job 67) holds its pager, dots and ask button, and no empty question-row views.
        waitFor(() -> layout(home).findViewById(R.id.tv_request_expert) != null);
        ViewGroup card = (ViewGroup) home.findViewById(R.id.tv_request_expert).getParent();
        for (int i = 0; i < card.getChildCount(); i++) {
            View row = card.getChildAt(i);
            assertFalse(row instanceof TextView && row.isShown() && ((TextView) row).length() == 0);
        }
    }

    /** The Q&A home as a signed-in member opens it. */
    private static QuestionMainActivity openSignedIn() throws Exception {
        com.telnofen.questionlibray.QuestionsTestSupport.signIn();
        Activity caller = caller();
        PageNavigator.openMainPage(caller, USER);
        return Robolectric.buildActivity(QuestionMainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Job 68: 向专家提问 lists the experts; its topic arrow, 48dp (it was 24dp), offers the topics to filter them by. */
    @Test
    public void theExpertListsTopicArrowIsTappable() throws Exception {
        final QuestionMainActivity home = openSignedIn();
        waitFor(() -> shows(home, "已有1人关注"));
        home.findViewById(R.id.ll_header_question).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.question_expert_pop).performClick();
        com.telnofen.questionlibray.ask.ui.AskTeacherListActivity experts = Robolectric.buildActivity(
                com.telnofen.questionlibray.ask.ui.AskTeacherListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        layout(experts);
        View arrow = com.telnofen.questionlibray.QuestionsTestSupport.field(experts, "topicArrow");
        org.junit.Assert.assertTrue(arrow.getHeight() >= 48 * experts.getResources().getDisplayMetrics().density);
        arrow.performClick();
        assertEquals(4, ((android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_topic_list)).getCount());
    }

    /** A topic opened from the topic tab: its 已关注 button is a touch target, 48dp high (it was 22px). */
    @Test
    public void aTopicsPageFollowButtonIsTappable() throws Exception {
        final QuestionMainActivity home = openSignedIn();
        ((TabLayout) home.findViewById(R.id.tl_question_main)).getTabAt(2).select();
        // the first topic's row (个人所得税, which the member follows), once the topic tab lists it
        final View[] row = new View[1];
        waitFor(() -> (row[0] = layout(home) == null ? null : home.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof com.telnofen.questionlibray.topic.fragment.TopicListFragment).findFirst().get()
                .getView().findViewById(R.id.tv_topic_focus)) != null);
        ((View) row[0].getParent()).performClick();
        final com.telnofen.questionlibray.topic.ui.TopicDetailActivity topic = Robolectric.buildActivity(
                com.telnofen.questionlibray.topic.ui.TopicDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final TextView follow = topic.findViewById(R.id.bt_topic_header);
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        org.junit.Assert.assertTrue(layout(topic).findViewById(R.id.bt_topic_header).getHeight()
                >= 48 * topic.getResources().getDisplayMetrics().density);
    }

    /** The topic tab's + 关注 reads: its blue word stands on a light background (it stood on dark olive). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTopicsFollowButtonReads() throws Exception {
        Activity caller = caller();
        PageNavigator.openMainPage(caller, USER);
        final QuestionMainActivity home = Robolectric.buildActivity(QuestionMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((TabLayout) home.findViewById(R.id.tl_question_main)).getTabAt(2).select();
        waitFor(() -> shows(home, "企业所得税"));
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable background = home.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof com.telnofen.questionlibray.topic.fragment.TopicListFragment).findFirst().get()
                .getView().findViewById(R.id.tv_topic_focus).getBackground();
        background.setBounds(0, 0, 1, 1);
        background.draw(new android.graphics.Canvas(drawn));
        org.junit.Assert.assertTrue(android.graphics.Color.luminance(drawn.getPixel(0, 0)) > 0.5f);
    }

    /**
     * 推荐, whose rows all fit a 1080x1920 screen, pulled down at its top by a finger: the list is
     * still settling from the finger's lift when the header's answer asks the questions (startNum=0); once it settles
     * it asks no next page, so the questions are asked once and listed as often as the first opening lists them.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void aPullOnRecommendationsThatFitTheScreenListsEachQuestionOnce() throws Exception {
        pullOnRecommendationsListsEachQuestionOnce();
    }

    /** The same on a phone (1080x1920 px, xxhdpi), where the last row, the experts strip, runs past the list's bottom. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPullOnRecommendationsCutOffByTheScreenListsEachQuestionOnce() throws Exception {
        pullOnRecommendationsListsEachQuestionOnce();
    }

    private static void pullOnRecommendationsListsEachQuestionOnce() throws Exception {
        Activity caller = caller();
        PageNavigator.openMainPage(caller, USER);
        final QuestionMainActivity home = Robolectric.buildActivity(QuestionMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = home.findViewById(R.id.lv_recommend_content);
        RecyclerView.Adapter<?> listed = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        View window = home.getWindow().getDecorView();
        waitFor(() -> findText(window, "年终奖单独计税还能用到什么时候") != null);
        waitForAnswers();
        int opened = listed.getItemCount();
        pullDown(window, list);
        // the header's answer comes first (the wait lets it reach the main looper before the list's next frame) and asks the
        // questions (startNum=0); the list, still settling from the finger's lift, settles before their answer comes (the main
        // looper's clock stands until then)
        Thread.sleep(300);
        stepUntil(() -> questionsAsked() == 1);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        stepUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("question pages asked", 1, questionsAsked());
        waitForAnswers();
        assertEquals("questions listed", opened, listed.getItemCount());
    }

    /** The home's question-list requests (startNum=0) in the app's queue (one leaves it once its answer is handled). */
    private static int questionsAsked() {
        return com.obdera.accmobile.TestLooper.queued(url -> url.contains("/getMainQuestionList?") && url.contains("startNum=0"));
    }
}
