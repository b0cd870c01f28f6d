/*
 * Publishes a comment on question 7001 through CommentSubmitter and reads it back with the
 * comment-list request, each against the stub server started once for the class. Both calls answer
 * through callbacks that may come later on another thread. Each answer is stored in an
 * AtomicReference, and TestLooper.waitFor polls until it is set, so each helper returns only after
 * its answer has arrived.
 */
package com.obdera.accmobile.newexam.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.entity.MoreCommentData;
import com.obdera.accmobile.newexam.listener.CommentSubmitCallback;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Comments on questions (job 59): a comment published as StudentEvaluateActivity publishes it is
 * in the question's list the screen loads next; an empty comment is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentSubmitterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Reduces the callback outcome to one string: "ok <returnType>" on success, or "failed <code>
     * <msg>" on failure, so a test can assert on it directly.
     */
    private static String publish(String text) throws Exception {
        // The holder is final so the anonymous callback can write to it, and it is atomic so a
        // write from another thread is seen by the polling thread.
        final AtomicReference<String> outcome = new AtomicReference<>();
        CommentSubmitter.publishComment(RuntimeEnvironment.getApplication(), text, "7001", new CommentSubmitCallback() {
            @Override
            public void onSuccess(String returnType, int id) {
                outcome.set("ok " + returnType);
            }

            @Override
            public void onFailure(String msg, int code) {
                outcome.set("failed " + code + " " + msg);
            }
        });
        TestLooper.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void aPublishedCommentIsInTheQuestionsList() throws Exception {
        AppPreferences.setUid("u59");
        // A successful publish reports the return type "comment", giving "ok comment".
        assertEquals("ok comment", publish("第二题的解析很清楚"));

        final AtomicReference<DataResult<Object>> got = new AtomicReference<>();
        ApiRequestBuilder<Object> list = new ApiRequestBuilder<>(ExamRequestType.GET_MORE_COMMENT_LIST,
                new DataCallback<Object>() {
                    @Override
                    public void buildDataCallBack(DataResult<Object> result) {
                        got.set(result);
                    }
                });
        // The builder's default parameters are removed, so the request carries only the question
        // id and the page window set below.
        list.getParams().clear();
        list.getParams().put("questionID", "7001");
        list.getParams().put("pageStart", "0");
        // The window 0 to 30 covers the first page, where the comment just published is expected
        // first.
        list.getParams().put("pageEnd", "30");
        list.execute();
        TestLooper.waitFor(() -> got.get() != null);

        MoreCommentData page = (MoreCommentData) got.get().getData().get(0);
        assertEquals("1", page.getCode());
        assertEquals("第二题的解析很清楚", page.getCommentList().get(0).getContent());
        // A comment just published has a like count of 0.
        assertEquals(0, page.getCommentList().get(0).getFabulousCount());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        // Whitespace only counts as empty: the refusal comes back through onFailure with code 0,
        // so the string starts "failed 0".
        String outcome = publish("  ");

        assertTrue(outcome, outcome.startsWith("failed 0"));
    }
}
