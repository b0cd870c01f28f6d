package com.obdera.pay.order;

import com.obdera.pay.checker.PaymentChecker;

/**
 * Pays an order from the account balance: the Checker asks the server; the listener hears whether
 * the courses are being opened or the balance did not pay.
 */
public class AccountPay {

	public interface Listener {
		void onPayOpening();

		void onPayError();
	}

	private final PaymentChecker checker;
	private Listener listener;

	public AccountPay(PaymentChecker.Checker accountChecker) {
		checker = new PaymentChecker(accountChecker);
		checker.setCallback(new PaymentChecker.PaymentCallback() {
			@Override
			public void onOrderPaid() {
				if (listener != null) {
					listener.onPayOpening();
				}
			}

			@Override
			public void onPayFailure() {
				if (listener != null) {
					listener.onPayError();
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
