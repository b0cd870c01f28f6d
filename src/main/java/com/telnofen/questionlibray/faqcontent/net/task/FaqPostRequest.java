/*
 * Sends an answer. start hands the stored body and sign to FaqHttp.postBody, which unpacks the URL
 * and form from the body. Only the server's msg from a successful reply goes to the callback, as a
 * plain Object. The callback is read when the reply arrives; if it is null then, the outcome is
 * dropped.
 */
package com.telnofen.questionlibray.faqcontent.net.task;

import com.telnofen.questionlibray.ask.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Sends an answer: posts the body built by FaqRequestBuilder and hands back the server's message.
 */
public class FaqPostRequest {

    private final String body;
    private final String sign;
    private ResultCallback<Object> callback;

    public FaqPostRequest(String body, String sign) {
        this.body = body;
        this.sign = sign;
    }

    public void setCallback(ResultCallback<Object> callback) {
        this.callback = callback;
    }

    public void start() {
        FaqHttp.postBody(body, sign, new FaqHttp.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback != null) {
                    // Only the msg field of a code-1 reply is passed on. A reply without msg gives
                    // an empty string.
                    callback.onSuccess(answer.optString("msg"));
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    // Failures carry FaqHttp's text: the server's msg or a fixed parse-error or
                    // network-error message.
                    callback.onError(message);
                }
            }
        });
    }
}
