/*
 * Posts the like or dislike parameters through FaqHttp and turns the reply into an
 * AppreciateResult holding the answer's new counts. Each execute calls FaqHttp.post once. The
 * callback is read only when the reply or failure arrives; without one, nothing is built or
 * reported.
 */
package com.telnofen.questionlibray.faqcontent.model.task;

import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.faqcontent.bean.AppreciateResult;
import com.telnofen.questionlibray.faqcontent.net.task.FaqHttp;

import org.json.JSONObject;

import java.util.Map;

/**
 * Likes or dislikes an answer; hands back the answer's new counts.
 */
public class AppreciateTask {

    private final String url;
    private final Map<String, String> params;
    private ResultCallback<AppreciateResult> callback;

    public AppreciateTask(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void setCallback(ResultCallback<AppreciateResult> callback) {
        this.callback = callback;
    }

    public void execute() {
        FaqHttp.post(url, params, new FaqHttp.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // The result object is built only when someone is there to receive it.
                if (callback != null) {
                    AppreciateResult result = new AppreciateResult();
                    // The counts stay as text. optString gives "" for a missing key, so a reply
                    // without likeCount yields "" rather than null.
                    result.setLikeCount(answer.optString("likeCount"));
                    result.setDislikeCount(answer.optString("dislikeCount"));
                    callback.onSuccess(result);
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
