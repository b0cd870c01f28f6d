package com.obdera.pay.alipay;

import android.app.Activity;

/**
 * Pays an order with Alipay (AlipayChecker: the server signs the order, the Alipay SDK pays it);
 * the listener hears the result.
 */
public class AliPay {

	public interface Listener {
		/** Paid: the server opens the courses. */
		void onPayPending();

		/** Not paid (cancelled in Alipay or refused). */
		void onPayFailed();

		/** The server did not sign the order. */
		void onPayError();
	}

	private final AlipayChecker checker;
	private Listener listener;

	public AliPay(Activity activity, AlipayHelper.Payer payer) {
		checker = new AlipayChecker(activity, payer);
		checker.setCallback(new AlipayChecker.AlipayCallback() {
			@Override
			public void onOrderPaid() {
				if (listener != null) {
					listener.onPayPending();
				}
			}

			@Override
			public void onPayError() {
				if (listener != null) {
					listener.onPayError();
				}
			}

			@Override
			public void onPayFailedNotice() {
				if (listener != null) {
					listener.onPayFailed();
				}
			}
		});
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		checker.check();
	}
}
