/*
 * Posts the same form to the same address as QuestionSubmitRequest, but hands the callback only
 * the answer's code and msg as a map, not the whole answer.
 */
package com.obdera.accmobile.faq.data.request;

import android.content.Context;

import com.android.volley.Request;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.voice.ResultCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the text of a course question (its pictures and voice already in it); hands back the
 * answer's code and msg.
 */
public class QuestionTextRequest {

    private final AskInfo question;
    private ResultCallback<Map<String, String>> callback;

    public QuestionTextRequest(Context context, AskInfo question) {
        this.question = question;
    }

    public void setCallback(ResultCallback<Map<String, String>> callback) {
        this.callback = callback;
    }

    public void request() {
        FaqJsonRequest.send(Request.Method.POST, QuestionForm.url(), null, QuestionForm.of(question), new FaqJsonRequest.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback == null) {
                    return;
                }
                // A failed request or a reply that is not JSON gives onError; any JSON object goes
                // to onSuccess.
                if (answer == null) {
                    callback.onError();
                    return;
                }
                Map<String, String> result = new HashMap<>();
                // optString gives an empty string for a missing field, so both keys are always in
                // the map.
                result.put("code", answer.optString("code"));
                result.put("msg", answer.optString("msg"));
                callback.onSuccess(result);
            }
        });
    }
}
