/*
 * Posts the form QuestionForm builds from the question to QuestionForm's address, once and with no
 * backup, and hands the callback the answer as JSON text.
 */
package com.obdera.accmobile.faq.data.request;

import android.content.Context;

import com.android.volley.Request;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.voice.ResultCallback;

import org.json.JSONObject;

/**
 * Sends a course question that has no pictures or voice to upload; hands back the raw answer.
 */
public class QuestionSubmitRequest<T> {

    private final AskInfo question;
    private ResultCallback<String> callback;

    public QuestionSubmitRequest(AskInfo question, Context context) {
        this.question = question;
    }

    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    public void request() {
        FaqJsonRequest.send(Request.Method.POST, QuestionForm.url(), null, QuestionForm.of(question), new FaqJsonRequest.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // The callback is read when the answer arrives; with none set, the answer is
                // dropped.
                if (callback == null) {
                    return;
                }
                // Any JSON object counts as success, whatever its fields say; only a failed
                // request or a reply that is not JSON gives onError. toString writes the parsed
                // object back out, so its spacing may differ from the reply.
                if (answer != null) {
                    callback.onSuccess(answer.toString());
                } else {
                    callback.onError();
                }
            }
        });
    }
}
