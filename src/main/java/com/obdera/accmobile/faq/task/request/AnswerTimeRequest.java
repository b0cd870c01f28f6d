/*
 * Turns the JSON answer into an AnswerTimeInfo for the callback: only code 1 counts as success,
 * and the answer is read again with Gson as FaqAnswerTimeResponse to reach answerHour.
 */
package com.obdera.accmobile.faq.task.request;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.obdera.accmobile.faq.data.request.FaqJsonRequest;
import com.obdera.accmobile.faq.reponse.FaqAnswerTimeResponse;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.entity.AnswerTimeInfo;
import com.obdera.accmobile.faq.voice.ResultCallback;

import org.json.JSONObject;

/**
 * Asks the course Q&A in how many hours a board's teachers answer (its FAQ_ANSWER_TIME form POSTed to the URL, then to the backup URL when the first fails).
 */
public class AnswerTimeRequest {

    private final String url;
    private final String backupUrl;
    /**
     * Read when the answer arrives, not when request is called, so it can be set or replaced until
     * then.
     */
    private ResultCallback<AnswerTimeInfo> callback;

    public AnswerTimeRequest(String url, String backupUrl) {
        this.url = url;
        this.backupUrl = backupUrl;
    }

    public void setCallback(ResultCallback<AnswerTimeInfo> callback) {
        this.callback = callback;
    }

    public void request() {
        FaqJsonRequest.send(Request.Method.POST, url, backupUrl,
                FaqRequestBuilder.getInstance().buildParams(FaqRequestType.FAQ_ANSWER_TIME), new FaqJsonRequest.Listener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // With no callback the answer is ignored.
                if (callback == null) {
                    return;
                }
                // A null answer and any code other than 1 both end in onError.
                if (answer != null && answer.optInt("code") == 1) {
                    FaqAnswerTimeResponse.AnswerHourBean hour = new Gson().fromJson(answer.toString(), FaqAnswerTimeResponse.class).getAnswerHour();
                    AnswerTimeInfo info = new AnswerTimeInfo();
                    // The hour becomes text, so 24 gives "24"; without an answerHour the request
                    // still succeeds, with a null answer time.
                    info.setAnswerTime(hour == null ? null : String.valueOf(hour.getAnswerTime()));
                    callback.onSuccess(info);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
