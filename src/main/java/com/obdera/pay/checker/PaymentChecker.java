package com.obdera.pay.checker;

/**
 * Pays an order from the account balance: the checker asks the server, and the answer goes to
 * the screen's callback (onOrderPaid or onPayFailure).
 */
public class PaymentChecker {

    /** Asks the server to pay from the balance. */
    public interface Checker {
        void checkAccountPay(Callback callback);
    }

    /** The server's answer to a Checker. */
    public interface Callback {
        void onSuccess();

        void onFail();
    }

    /** What the screen hears. */
    public interface PaymentCallback {
        void onOrderPaid();

        void onPayFailure();
    }

    private final Checker checker;
    private PaymentCallback callback;

    public PaymentChecker(Checker checker) {
        this.checker = checker;
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    public void check() {
        checker.checkAccountPay(new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onOrderPaid();
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onPayFailure();
                }
            }
        });
    }
}
