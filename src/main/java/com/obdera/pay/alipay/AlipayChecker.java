/*
 * Runs one Alipay payment. The Payer fetches the server-signed order, AlipayHelper.pay submits it
 * and returns a result status, and the outcome is mapped onto three callback methods. A signing
 * failure reports onPayError. A signed order reports onOrderPaid for "9000" and onPayFailedNotice
 * for any other status.
 */
package com.obdera.pay.alipay;

import android.app.Activity;

/** Pays an order with Alipay: the server signs it, the SDK pays; the result goes to the screen. */
public class AlipayChecker {

    public interface AlipayCallback {
        void onOrderPaid();

        void onPayError();

        void onPayFailedNotice();
    }

    private final Activity activity;
    private final AlipayHelper.Payer payer;
    private AlipayCallback callback;

    public AlipayChecker(Activity activity, AlipayHelper.Payer payer) {
        this.activity = activity;
        this.payer = payer;
    }

    public void setCallback(AlipayCallback callback) {
        this.callback = callback;
    }

    public void check() {
        payer.payByAlipay(new AlipayHelper.Callback() {
            @Override
            public void onSuccess(String signBack) {
                // The order is submitted even when no callback is set; only the reporting is
                // skipped.
                String status = AlipayHelper.pay(signBack);
                if (callback == null) {
                    return;
                }
                if ("9000".equals(status)) {
                    callback.onOrderPaid();
                } else {
                    callback.onPayFailedNotice();
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onPayError();
                }
            }
        });
    }
}
