package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.stubserver.StubServer;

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
        AppPreferences.setSessionKey("100001");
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
        AppPreferences.setSessionKey("100002");
        StudentEvaluateActivity<?> other = Robolectric.buildActivity(StudentEvaluateActivity.class, fromQuestion)
                .setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.find(ScreenTestSupport.layout(other), TextView.class, "赞 1") != null
                || ScreenTestSupport.shows(other, "已赞 1"));
        assertFalse(ScreenTestSupport.shows(other, "已赞 1"));
    }

    @Test
    public void aQuestionShowsAnotherMembersCommentToLike() throws Exception {
        AppPreferences.setSessionKey("100001");
        // The do-question screen's 评论 on its first practice question.
        StudentEvaluateActivity<?> screen = Robolectric.buildActivity(StudentEvaluateActivity.class,
                new Intent().putExtra("questionID", "7001")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(screen, "lisi"));
        ScreenTestSupport.find(ScreenTestSupport.layout(screen), TextView.class, "赞 1").performClick();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(screen, "已赞 2"));
    }
}
