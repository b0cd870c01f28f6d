/*
 * Robolectric tests of the question screens offline and after a server refusal. setOnline switches
 * the shadow ConnectivityManager's active network between a connected Wi-Fi info and none, and the
 * @After step puts it back online so the next test starts connected. The home screen is started
 * the way callers do: PageNavigator.openMainPage runs from a plain activity, and the intent it
 * records is used to build the screen. Its third tab is then selected to reach the topic list.
 * collect gathers text views by exact text to find the retry button inside the topic list
 * fragment.
 */
package com.telnofen.questionlibray;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;

import com.telnofen.questionlibray.common.helper.PageNavigator;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.phone.ui.QuestionMainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.telnofen.questionlibray.QuestionsTestSupport.USER;
import static com.telnofen.questionlibray.QuestionsTestSupport.caller;
import static com.obdera.accmobile.ScreenTestSupport.shows;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.telnofen.questionlibray.QuestionsTestSupport.server;
import static com.telnofen.questionlibray.QuestionsTestSupport.signIn;
import static com.obdera.accmobile.TestLooper.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the Q&A screens do without a network and when the server refuses a request. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsErrorPathsTest {

    /**
     * server() calls StubServer.start() once for the class, before any test opens a screen that
     * makes requests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    /**
     * No active network info, a null value, is how offline is set up here; online is a connected
     * Wi-Fi network.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Depth first, this adds every TextView whose whole text equals the text (a partial match does
     * not count) in tree order, then carries on into child views.
     */
    private static void collect(android.view.View view, String text, java.util.List<android.widget.TextView> out) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            out.add((android.widget.TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, out);
            }
        }
    }

    @After
    public void backOnline() {
        // Runs even when a test fails, so no later test inherits the offline state.
        setOnline(true);
    }

    @Test
    public void offlineTheHomeSaysSoAndTheTopicsLoadOnRetryOnceOnline() throws Exception {
        setOnline(false);
        Activity caller = caller();
        // The home is not built directly: its intent is taken from the caller's next started
        // activity, so whatever PageNavigator put into it is used.
        PageNavigator.openMainPage(caller, USER);
        Intent started = shadowOf(caller).getNextStartedActivity();
        final QuestionMainActivity home = Robolectric.buildActivity(QuestionMainActivity.class, started).setup().get();
        ((TabLayout) home.findViewById(R.id.tl_question_main)).getTabAt(2).select();
        waitFor(() -> shows(home, "网络异常"));
        assertFalse(shows(home, "个人所得税"));

        setOnline(true);
        // Back online, the home is laid out so the fragments' views exist before the retry button
        // is searched for.
        layout(home);
        java.util.List<android.widget.TextView> retries = new java.util.ArrayList<>();
        // Only TopicListFragment pages are searched. The first retry found is clicked, and get(0)
        // throws if none was found.
        for (android.support.v4.app.Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.telnofen.questionlibray.topic.fragment.TopicListFragment) {
                collect(page.getView(), "重新加载", retries);
            }
        }
        retries.get(0).performClick();
        waitFor(() -> shows(home, "个人所得税"));
    }

    /** A pull on the listed topics while offline stops its spinner (it spun on for good). */
    @Test
    public void offlineAPullOnTheTopicsStopsItsSpinner() throws Exception {
        Activity caller = caller();
        PageNavigator.openMainPage(caller, USER);
        final QuestionMainActivity home = Robolectric.buildActivity(QuestionMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((TabLayout) home.findViewById(R.id.tl_question_main)).getTabAt(2).select();
        waitFor(() -> shows(home, "个人所得税"));
        // The network goes off only after the topics have shown, so the pull that follows is the
        // offline request.
        setOnline(false);
        com.github.jdsjlzx.recyclerview.LRecyclerView list = home.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof com.telnofen.questionlibray.topic.fragment.TopicListFragment).findFirst().get()
                .getView().findViewById(R.id.lv_topic_content);
        // isRefreshing is checked right after refresh(), with no looper wait, so the spinner must
        // have stopped within the call.
        list.refresh();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void aQuestionTheServerDoesNotHaveShowsItsMessage() throws Exception {
        signIn();
        Activity caller = caller();
        // Question 9999 is expected to bring the server's refusal, and the page must show its
        // message.
        FaqDetailActivity.launch(caller, "9999");
        Intent started = shadowOf(caller).getNextStartedActivity();
        final FaqDetailActivity page = Robolectric.buildActivity(FaqDetailActivity.class, started).setup().get();
        waitFor(() -> shows(page, "问题不存在"));
    }
}
