/*
 * Posts a report form through FaqHttp.post and turns the outcome into a Boolean for a
 * ResultCallback. The callback is read only when the reply arrives, so one set after execute still
 * gets the result; if it is still null at that point, the outcome is dropped.
 */
package com.telnofen.questionlibray.faqcontent.net.report;

import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.faqcontent.net.task.FaqHttp;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports an answer: true when the report was taken.
 */
public class ReportTask {

    private final String url;
    private final Map<String, String> params;
    private ResultCallback<Boolean> callback;

    public ReportTask(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void setCallback(ResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    public void execute() {
        FaqHttp.post(url, params, new FaqHttp.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback != null) {
                    // The reply's content is not read: FaqHttp calls onAnswer only when code is 1,
                    // so reaching this line is the success case and the value is always TRUE.
                    callback.onSuccess(Boolean.TRUE);
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    // The message is FaqHttp's: either the server's msg or its fixed parse-error
                    // or network-error text. False is never passed.
                    callback.onError(message);
                }
            }
        });
    }
}
