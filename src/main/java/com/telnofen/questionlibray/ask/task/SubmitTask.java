/*
 * Posts a new question in up to two steps: when AskInfo holds picture paths, AudioUploader first
 * uploads them in image mode and its tag markup is appended to the description; then submit sends
 * the form through Volley. Every outcome of either step ends in notifyResult, which sends
 * MSG_RESULT to the handler given.
 */
package com.telnofen.questionlibray.ask.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.telnofen.questionlibray.ask.callback.UploadCallback;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.ask.net.upload.AudioUploader;
import com.telnofen.questionlibray.ask.request.AskRequest;
import com.telnofen.questionlibray.ask.request.AskRequestType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Sends a new question: its pictures first, then the question. The outcome goes to the handler as
 * message 1234: arg1 1 asked, 2 asked but to be paid for (obj the server's message), 0 failed
 * (obj why).
 * The ask screen fills AskInfo as: grade the title, subject the description, answerList the
 * pictures, topicId the topic ids, questionId the teacher asked, chapter the kind of question,
 * imageUrl the price, content whether it is asked openly, status the asker.
 */
public class SubmitTask {

    public static final int MSG_RESULT = 1234;

    private final AskInfo question;
    private final Handler handler;

    public SubmitTask(AskInfo question, Context context, Handler handler) {
        this.question = question;
        this.handler = handler;
    }

    public void start() {
        List<String> images = question.getAnswerList();
        // With no pictures the upload step is skipped and the description goes out unchanged.
        if (images == null || images.isEmpty()) {
            submit("");
            return;
        }
        AudioUploader uploader = new AudioUploader(images, true);
        uploader.setCallback(new UploadCallback<String>() {
            @Override
            public void onUploaded(String markup, boolean isImage) {
                submit(markup);
            }

            @Override
            public void onFailed(String message) {
                // The uploader's own error text is replaced by a fixed message.
                notifyResult(0, "图片上传失败");
            }
        });
        uploader.start();
    }

    private void submit(String imageMarkup) {
        // The parameters are set on the shared POST_QUESTION value before the form map is taken
        // from it.
        AskRequestType type = AskRequestType.POST_QUESTION;
        // A question not aimed at one teacher has no questionId and sends an empty askedUserID.
        type.addParam("askedUserID", question.getQuestionId() == null ? "" : question.getQuestionId());
        type.addParam("uid", question.getStatus());
        type.addParam("questionTitle", question.getGrade());
        // For a description abc and one uploaded picture at u, questionContent is abc<img
        // src="u"/>.
        type.addParam("questionContent", question.getSubject() + imageMarkup);
        type.addParam("topicIDs", question.getTopicId());
        type.addParam("questionType", question.getChapter());
        type.addParam("payMoney", question.getImageUrl());
        type.addParam("openFlag", question.getContent());
        AskRequest builder = new AskRequest();
        final Map<String, String> params = builder.getRequestParams(type);
        StringRequest request = new StringRequest(Request.Method.POST, builder.getPostUrl(type), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    int code = answer.optInt("code");
                    // A code of 1 or 2 passes through as arg1; any other code, such as 0 or 3,
                    // becomes 0 with the server's msg as obj.
                    notifyResult(code == 1 || code == 2 ? code : 0, answer.optString("msg"));
                } catch (JSONException e) {
                    // A reply that is not a JSON object also ends as a failure.
                    notifyResult(0, "数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyResult(0, "网络异常，提问失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

    private void notifyResult(int status, String message) {
        // obtainMessage takes a Message from the handler's pool with what set to MSG_RESULT; it is
        // handled on the handler's own thread.
        Message msg = handler.obtainMessage(MSG_RESULT);
        msg.arg1 = status;
        msg.obj = message;
        handler.sendMessage(msg);
    }
}
