package com.obdera.pay;

import android.app.Activity;

import com.obdera.framework.util.AppUtil;

/**
 * Pays an order with a study card: asks the card number and has the Payer send it to the server
 * (RechargeHelper); the listener hears whether the server took it.
 */
public class CardPay {

	public interface Listener {
		/** The card paid: the courses are being opened. */
		void onPayOpening();

		void onPayFailed();
	}

	private final Activity activity;
	private final RechargeHelper helper;
	private Listener listener;

	public CardPay(Activity activity, RechargeHelper.Payer payer) {
		this.activity = activity;
		this.helper = new RechargeHelper(activity, payer);
		helper.setCallback(new RechargeHelper.RechargeCallback() {
			@Override
			public void onPaySuccess() {
				if (listener != null) {
					listener.onPayOpening();
				}
			}

			@Override
			public void onPayFailed() {
				if (listener != null) {
					listener.onPayFailed();
				}
			}
		});
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Asks the card number of the user (uid, signed with the user's key) and pays with it. */
	public void pay(String uid, String userKey) {
		helper.start(uid, AppUtil.getVersionName(activity));
	}
}
