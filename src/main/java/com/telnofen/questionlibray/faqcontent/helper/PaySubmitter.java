/*
 * Sends a pay request for a question and turns the server's PayResult into a plain success or
 * error on the caller's ResultCallback<String>. Nothing is sent, and the callback is not called,
 * unless UserSession.checkLoggedIn() returns true.
 */
package com.telnofen.questionlibray.faqcontent.helper;

import com.obdera.framework.net.request.RequestParams;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.bean.PayResult;
import com.telnofen.questionlibray.faqcontent.net.task.FaqRequest;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestBuilder;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestType;

/**
 * 提交支付
 */
public class PaySubmitter {
    private FaqRequest payTask;
    private RequestParams payAction;

    private ResultCallback<String> callback;

    public PaySubmitter(ResultCallback<String> callback) {
        this.callback = callback;
    }

    public void submitPay(String operateType, String questionId, String payMoney, String expertId) {
        if (UserSession.checkLoggedIn()) {
            // Parameters are added to the shared FaqRequestType.SUBMIT_PAY value; expertId is
            // included only for operateType "4".
            payAction = FaqRequestType.SUBMIT_PAY;
            //add params
            payAction.addParam("operateType", operateType);
            if ("4".equals(operateType))
                payAction.addParam("expertId", expertId);
            payAction.addParam("uid", UserSession.userId);
            payAction.addParam("questionId", questionId);
            payAction.addParam("payMoney", payMoney);
            //builder
            FaqRequestBuilder builder = new FaqRequestBuilder();
            // The body and the sign are built only after every parameter has been added, so both
            // cover the same set.
            String bodyJson = builder.buildBody(payAction);
            String sign = builder.buildSign(payAction);

            payTask = new FaqRequest(bodyJson, sign);

            payTask.setCallback(new ResultCallback<PayResult>() {
                @Override
                public void onSuccess(PayResult data) {
                    // A paid state of "1" goes to onError with the server's info text. Otherwise a
                    // balance state of "0" is the only success and passes the info on, while "1"
                    // or any other value gives onError with an empty message.
                    if ("1".equals(data.getPaidState())) {
                        callback.onError(data.getInfo());
                    } else {
                        String balance = data.getBalanceState();

                        if ("1".equals(balance)) {
                            callback.onError("");
                        } else if ("0".equals(balance)) {
                            callback.onSuccess(data.getInfo());

                        } else
                            callback.onError("");
                    }
                }

                @Override
                public void onError(String msg) {
                    // Network and parse errors are passed through unchanged.
                    callback.onError(msg);
                }
            });
            payTask.start();
        }
    }
}
