package com.obdera.pay.checker;

/** The two server steps of a UnionPay payment: get the transaction number, then tell the server it was paid. */
public class UnionPayChecker {

    public interface Processor {
        void payByUnionPay(Callback callback);

        void notifyUnionPay(Callback callback);
    }

    public interface Callback {
        void onSuccess(String tranNum);

        void onFail();

        void onNotifySuccess();

        void onNotifyFail();
    }
}
