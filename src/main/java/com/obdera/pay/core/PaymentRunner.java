package com.obdera.pay.core;

import android.app.Activity;

import com.obdera.pay.checker.UnionPayChecker;

/**
 * Runs a UnionPay payment. Stand-in for the UnionPay SDK: with a transaction number the payment
 * screen counts as opened (onPayOpened) but no UnionPay app is here, so no payment result comes
 * back and the order stays unpaid; verify() asks the server whether it was paid.
 */
public class PaymentRunner {

    public interface RunnerCallback {
        void onPayOpened();

        void onVerifiedPaid();

        void onPayCancelled();
    }

    private final Activity activity;
    private final UnionPayChecker.Processor processor;
    private RunnerCallback callback;

    public PaymentRunner(Activity activity, UnionPayChecker.Processor processor) {
        this.activity = activity;
        this.processor = processor;
    }

    public void setCallback(RunnerCallback callback) {
        this.callback = callback;
    }

    public void start() {
        processor.payByUnionPay(listener());
    }

    public void verify() {
        processor.notifyUnionPay(listener());
    }

    private UnionPayChecker.Callback listener() {
        return new UnionPayChecker.Callback() {
            @Override
            public void onSuccess(String tranNum) {
                if (callback != null) {
                    callback.onPayOpened();
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onPayCancelled();
                }
            }

            @Override
            public void onNotifySuccess() {
                if (callback != null) {
                    callback.onVerifiedPaid();
                }
            }

            @Override
            public void onNotifyFail() {
                if (callback != null) {
                    callback.onPayCancelled();
                }
            }
        };
    }
}
