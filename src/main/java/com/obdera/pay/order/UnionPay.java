package com.obdera.pay.order;

import android.app.Activity;

import com.obdera.pay.checker.UnionPayChecker;
import com.obdera.pay.core.PaymentRunner;

/**
 * Pays an order with UnionPay (PaymentRunner): start() gets the transaction from the server for
 * the UnionPay control; verify(), once the control reports success, asks the server whether the
 * order was paid. No UnionPay control is here: an opened transaction ends as cancelled, the order
 * unpaid.
 */
public class UnionPay {

	public interface Listener {
		/** The server confirmed the payment: the courses are being opened. */
		void onPayVerifying();

		/** The payment was not made. */
		void onPayCancelled();

		/** The server gave no transaction or did not confirm it. */
		void onPayRequestError();
	}

	private final PaymentRunner runner;
	private Listener listener;

	public UnionPay(Activity activity, UnionPayChecker.Processor processor) {
		runner = new PaymentRunner(activity, processor);
		runner.setCallback(new PaymentRunner.RunnerCallback() {
			@Override
			public void onPayOpened() {
				if (listener != null) {
					listener.onPayCancelled();
				}
			}

			@Override
			public void onVerifiedPaid() {
				if (listener != null) {
					listener.onPayVerifying();
				}
			}

			@Override
			public void onPayCancelled() {
				if (listener != null) {
					listener.onPayRequestError();
				}
			}
		});
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		runner.start();
	}

	public void verify() {
		runner.verify();
	}
}
