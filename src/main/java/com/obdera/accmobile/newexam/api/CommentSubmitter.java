package com.obdera.accmobile.newexam.api;

import android.content.Context;

import com.obdera.accmobile.newexam.listener.CommentSubmitCallback;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Publishes a comment on a question, or a reply to a comment, as a signed POST (ExamRequest adds
 * the common parameters and the digest). The answer's code 1 is success, with the kind of post and
 * its new id; any other answer or a failed call is a failure with the server's message and code
 * (-1 when nothing came back).
 */
public class CommentSubmitter {

    public static void publishComment(Context context, String content, String questionId,
                                      CommentSubmitCallback callback) {
        ExamRequestType type = ExamRequestType.PUBLISH_COMMENT;
        type.getParams().clear();
        type.addParam("questionID", questionId);
        type.addParam("content", content);
        post(type, callback);
    }

    public static void publishReply(Context context, String content, String commentId, String memberName,
                                    CommentSubmitCallback callback) {
        ExamRequestType type = ExamRequestType.PUBLISH_REPLY;
        type.getParams().clear();
        type.addParam("commentID", commentId);
        type.addParam("content", content);
        type.addParam("replyName", memberName);
        post(type, callback);
    }

    private static void post(ExamRequestType type, final CommentSubmitCallback callback) {
        String url = ConfigManager.getInstance().getProperties().getProperty("mobileapi")
                + ConfigManager.getInstance().getProperties().getProperty(type.name());
        Map<String, String> form = ExamRequest.getInstance().buildParams(type);
        new HttpStringRequest(1, url, form) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject o = new JSONObject(response);
                    if (o.optInt("code") == 1) {
                        callback.onSuccess(o.optString("returnType"), o.optInt("id"));
                    } else {
                        callback.onFailure(o.optString("msg"), o.optInt("code"));
                    }
                } catch (Exception e) {
                    callback.onFailure("", -1);
                }
            }

            @Override
            public void onError(String error) {
                callback.onFailure(error, -1);
            }
        }.execute();
    }
}
