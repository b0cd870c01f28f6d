package com.obdera.accmobile.faq.task.request;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.obdera.accmobile.faq.data.request.FaqJsonRequest;
import com.obdera.accmobile.faq.entity.VoiceState;
import com.obdera.accmobile.faq.voice.ResultCallback;

import org.json.JSONObject;

/**
 * Asks the course Q&A whether a voice question may be asked (a POST to the URL, then to the backup URL when the first fails).
 */
public class VoiceRequest {

    private final String url;
    private final String backupUrl;
    private ResultCallback<VoiceState> callback;

    public VoiceRequest(String url, String backupUrl) {
        this.url = url;
        this.backupUrl = backupUrl;
    }

    public void setCallback(ResultCallback<VoiceState> callback) {
        this.callback = callback;
    }

    public void request() {
        FaqJsonRequest.send(Request.Method.POST, url, backupUrl, null, new FaqJsonRequest.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback == null) {
                    return;
                }
                if (answer != null && answer.optInt("code") == 1) {
                    callback.onSuccess(new Gson().fromJson(answer.toString(), VoiceState.class));
                } else {
                    callback.onError();
                }
            }
        });
    }
}
