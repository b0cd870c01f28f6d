/*
 * Submits an AskInfo question on a worker thread and reports the outcome to the given Handler. The
 * message has what 1234, arg1 the result code and obj a text. A server code of 1 becomes a fixed
 * success text, and any other code passes the server's msg through. An unparseable reply or a
 * request error becomes code -108.
 */
package com.obdera.accmobile.faq.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.faq.data.request.QuestionSubmitRequest;
import com.obdera.accmobile.faq.entity.AskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问线程
 */
public class QuestionSubmitThread extends Thread {

    private QuestionSubmitRequest questionApi;
    private AskInfo question;
    private ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject response = new JSONObject(result);
                if (response != null) {
                    // optInt gives 0 when "code" is absent, so such a reply is reported with code
                    // 0 and the server's msg.
                    int code = response.optInt("code");
                    if (code == 1) {
                        sendResult(code, "提问成功，专业老师会尽快答复您");
                    } else {
                        String msg = response.optString("msg");
                        sendResult(code, msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendResult(-108, "提问失败，返回参数不合法");
            }

        }

        @Override
        public void onError() {
            sendResult(-108, "提问失败，请检查网络后重试");
        }
    };
    private Context context;
    private Handler handler;

    public QuestionSubmitThread(AskInfo question, Handler handler, Context context) {

        this.question = question;
        this.context = context;
        this.handler = handler;

    }

    @Override
    public void run() {
        super.run();

        questionApi = new QuestionSubmitRequest<>(question, context);

        questionApi.setCallback(callback);
        questionApi.request();

    }

    private void sendResult(int resultCode, String resultMsg) {

        // The receiving Handler must check what == 1234, then read arg1 for the code and obj for
        // the text.
        Message handleMsg = new Message();
        handleMsg.obj = resultMsg;
        handleMsg.arg1 = resultCode;
        handleMsg.what = 1234;

        handler.sendMessage(handleMsg);
    }

}
