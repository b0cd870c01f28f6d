/*
 * Posts the given parameters to the given url through FaqHttp. It passes the reply's msg, or
 * FaqHttp's failure message, to the callback. The callback is read only when the reply arrives, so
 * it may be set after execute. If none is set by then, the result is dropped.
 */
package com.telnofen.questionlibray.faqcontent.model.task;

import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.faqcontent.net.task.FaqHttp;

import org.json.JSONObject;

import java.util.Map;

/**
 * Accepts an answer as the question's best; hands back the server's message.
 */
public class AcceptAnswerTask {

    private final String url;
    private final Map<String, String> params;
    private ResultCallback<String> callback;

    public AcceptAnswerTask(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    public void execute() {
        // Each execute calls FaqHttp.post once, so calling it twice sends two requests.
        FaqHttp.post(url, params, new FaqHttp.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback != null) {
                    // optString gives "" when msg is absent.
                    callback.onSuccess(answer.optString("msg"));
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }
}
