/*
 * Pays to read or to reward an answer. start posts the prepared body and sign through
 * FaqHttp.postBody. A reply with code 1 is mapped onto a PayResult and handed to the callback;
 * other outcomes go to onError with FaqHttp's message. A callback that is still null when the
 * reply arrives drops the result.
 */
package com.telnofen.questionlibray.faqcontent.net.task;

import com.google.gson.Gson;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.faqcontent.bean.PayResult;

import org.json.JSONObject;

/**
 * Pays to read or to reward an answer: posts the body built by FaqRequestBuilder and hands back
 * the outcome of the payment.
 */
public class FaqRequest {

    private final String body;
    private final String sign;
    private ResultCallback<PayResult> callback;

    public FaqRequest(String body, String sign) {
        this.body = body;
        this.sign = sign;
    }

    public void setCallback(ResultCallback<PayResult> callback) {
        this.callback = callback;
    }

    public void start() {
        FaqHttp.postBody(body, sign, new FaqHttp.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback != null) {
                    // The JSONObject is turned back into text and parsed by a new Gson into
                    // PayResult. PayResult's fields are filled only where their names match the
                    // reply's keys, so a renamed key leaves that field at its default.
                    callback.onSuccess(new Gson().fromJson(answer.toString(), PayResult.class));
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    // A malformed reply, a non-1 code or a network error each end up here with a
                    // single message string.
                    callback.onError(message);
                }
            }
        });
    }
}
