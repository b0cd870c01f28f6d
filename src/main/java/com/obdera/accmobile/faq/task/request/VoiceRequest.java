/*
 * Turns the JSON answer into a VoiceState for the callback: only code 1 counts as success, and the
 * answer is read again with Gson as FaqIsVoiceResponse to reach resultValue.
 */
package com.obdera.accmobile.faq.task.request;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.obdera.accmobile.faq.data.request.FaqJsonRequest;
import com.obdera.accmobile.faq.reponse.FaqIsVoiceResponse;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.entity.VoiceState;
import com.obdera.accmobile.faq.voice.ResultCallback;

import org.json.JSONObject;

/**
 * Asks the course Q&A whether a board takes voice questions (its FAQ_ISVOICE form POSTed to the URL, then to the backup URL when the first fails).
 */
public class VoiceRequest {

    private final String url;
    private final String backupUrl;
    /**
     * Read when the answer arrives, so it may be set after request is called; while null, the
     * answer is dropped.
     */
    private ResultCallback<VoiceState> callback;

    public VoiceRequest(String url, String backupUrl) {
        this.url = url;
        this.backupUrl = backupUrl;
    }

    public void setCallback(ResultCallback<VoiceState> callback) {
        this.callback = callback;
    }

    public void request() {
        FaqJsonRequest.send(Request.Method.POST, url, backupUrl,
                FaqRequestBuilder.getInstance().buildParams(FaqRequestType.FAQ_ISVOICE), new FaqJsonRequest.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback == null) {
                    return;
                }
                // A null answer and any code other than 1 both end in onError, with no detail
                // passed on.
                if (answer != null && answer.optInt("code") == 1) {
                    FaqIsVoiceResponse.ResultValueBean value = new Gson().fromJson(answer.toString(), FaqIsVoiceResponse.class).getResultValue();
                    VoiceState state = new VoiceState();
                    // Without a resultValue the request still succeeds, with isVoice 0.
                    state.setIsVoice(value == null ? 0 : value.getIsVoice());
                    callback.onSuccess(state);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
