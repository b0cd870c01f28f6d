/*
 * Sends a GET to the given URL and passes the answer's "count" to the callback; a failed call, an
 * answer that is not JSON, or one without "count" gives onError.
 */
package com.obdera.accmobile.faq.data.request;

import com.obdera.accmobile.faq.voice.ResultCallback;

import org.json.JSONObject;

/**
 * Reads a count of the course Q&A (已提问次数) from its URL; the answer's "count".
 */
public class AskCountRequest {

    private final String url;
    private ResultCallback<Integer> callback;

    public AskCountRequest(String url) {
        this.url = url;
    }

    public void setCallback(ResultCallback<Integer> callback) {
        this.callback = callback;
    }

    public void execute() {
        FaqJsonRequest.get(url, new FaqJsonRequest.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // The callback is read when the answer arrives, so it may be set after execute;
                // optInt turns a count that is not a number into 0.
                if (callback == null) {
                    return;
                }
                if (answer != null && answer.has("count")) {
                    callback.onSuccess(answer.optInt("count"));
                } else {
                    callback.onError();
                }
            }
        });
    }
}
