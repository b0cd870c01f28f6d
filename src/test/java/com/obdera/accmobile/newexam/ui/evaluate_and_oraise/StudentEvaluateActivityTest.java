package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.stubserver.ExamRoutes;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Comments on questions (job 59): from a question, the comment screen publishes what the user
 * writes and then lists it under the question.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentEvaluateActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void aPublishedCommentIsListedUnderTheQuestion() throws Exception {
        AppPreferences.setUid("100001");
        Intent fromQuestion = new Intent().putExtra("questionID", "5901");
        StudentEvaluateActivity<?> screen = Robolectric.buildActivity(StudentEvaluateActivity.class, fromQuestion)
                .setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.student_evaluate_recyclerView);
        final RecyclerView.Adapter comments = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();

        ((EditText) screen.findViewById(R.id.et_publish_comment)).setText("这道题的解析很清楚");
        screen.findViewById(R.id.tv_publish_comment).performClick();

        // listed (the first load may already hold it), and the publish's own answer has come (its loading closed)
        TestLooper.waitFor(() -> comments.getItemCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_publish_comment)).getText().toString());
        // under the account's name
        assertNotNull(ScreenTestSupport.findText(ScreenTestSupport.layout(screen), "student1"));

        // His 赞 is his own: another member's list counts it but offers him 赞, not 已赞.
        ScreenTestSupport.find(ScreenTestSupport.layout(screen), TextView.class, "赞 0").performClick();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(screen, "已赞 1"));
        // A second tap of his 已赞 is not a second like.
        ScreenTestSupport.find(ScreenTestSupport.layout(screen), TextView.class, "已赞 1").performClick();
        TestLooper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("已赞 1", ScreenTestSupport.findText(ScreenTestSupport.layout(screen), "已赞").getText().toString());
        AppPreferences.setUid("100002");
        StudentEvaluateActivity<?> other = Robolectric.buildActivity(StudentEvaluateActivity.class, fromQuestion)
                .setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.find(ScreenTestSupport.layout(other), TextView.class, "赞 1") != null
                || ScreenTestSupport.shows(other, "已赞 1"));
        assertFalse(ScreenTestSupport.shows(other, "已赞 1"));
    }

    @Test
    public void aQuestionShowsAnotherMembersCommentToLike() throws Exception {
        AppPreferences.setUid("100001");
        // The do-question screen's 评论 on its first practice question.
        StudentEvaluateActivity<?> screen = Robolectric.buildActivity(StudentEvaluateActivity.class,
                new Intent().putExtra("questionID", "7001")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(screen, "lisi"));
        ScreenTestSupport.find(ScreenTestSupport.layout(screen), TextView.class, "赞 1").performClick();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(screen, "已赞 2"));
    }

    /**
     * 7002's 31 comments, more than a page: the screen asks rows 0..30 (counted from 1, as the comment
     * detail asks 1..10; its next page is 31..61), and the comments route answers those only: the 30 newest are listed;
     * a swipe to the list's end asks the next page once, and the oldest follows, each comment listed once.
     */
    @Test
    public void aQuestionWithMoreCommentsThanAPageListsEachOnceOverItsPages() throws Exception {
        AppPreferences.setUid("100001");
        StudentEvaluateActivity<?> screen = Robolectric.buildActivity(StudentEvaluateActivity.class,
                new Intent().putExtra("questionID", "7002")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.student_evaluate_recyclerView);
        RecyclerView.Adapter comments = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(screen.getWindow().getDecorView(), "评论 31") != null);
        assertEquals(30, comments.getItemCount());
        ScreenTestSupport.swipeUp(screen.getWindow().getDecorView(), list, 10000);
        assertEquals("next pages asked for", 1, commentsAsked("rowNumStart=31"));
        TestLooper.waitForAnswers();
        assertEquals(31, comments.getItemCount());
        ScreenTestSupport.swipeUp(screen.getWindow().getDecorView(), list, 10000);
        assertNotNull(ScreenTestSupport.find(screen.getWindow().getDecorView(), TextView.class, "评论 1"));
    }

    /** 7001's one comment (lisi's) fits the screen: swipes up ask no next page and list it once. */
    @Test
    public void swipesUpOnACommentThatFitsTheScreenAskNoNextPage() throws Exception {
        AppPreferences.setUid("100001");
        StudentEvaluateActivity<?> screen = Robolectric.buildActivity(StudentEvaluateActivity.class,
                new Intent().putExtra("questionID", "7001")).setup().get();
        View window = screen.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.student_evaluate_recyclerView);
        RecyclerView.Adapter comments = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(window, "lisi") != null);
        int listed = comments.getItemCount();
        for (int swipe = 0; swipe < 2; swipe++) {
            ScreenTestSupport.swipeUp(window, list, 300);
            assertEquals("next pages asked for", 0, commentsAsked("rowNumStart="));
            TestLooper.waitForAnswers();
        }
        assertEquals(listed, comments.getItemCount());
    }

    /** A pull while the comments' route fails (the stand-in answers 404) ends: the next pull asks the comments again. */
    @Test
    public void aPullAfterAFailedPullAsksTheCommentsAgain() throws Exception {
        AppPreferences.setUid("100001");
        StudentEvaluateActivity<?> screen = Robolectric.buildActivity(StudentEvaluateActivity.class,
                new Intent().putExtra("questionID", "7001")).setup().get();
        LRecyclerView list = (LRecyclerView) screen.findViewById(R.id.student_evaluate_recyclerView);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(screen, "lisi"));
        StubServer server = StubServer.start();
        server.on("/GET_MORE_COMMENT_LIST", r -> null);
        try {
            list.refresh();
            TestLooper.waitForAnswers();
        } finally {
            new ExamRoutes().register(server);
        }
        list.refresh();
        assertEquals("comments asked for", 1, commentsAsked("questionID=7001"));
    }

    /** The comment list's requests in the app's queue with the parameter given (one leaves it once its answer is handled). */
    private static int commentsAsked(String param) {
        return TestLooper.queued(url -> url.contains("GET_MORE_COMMENT_LIST") && url.contains(param));
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
