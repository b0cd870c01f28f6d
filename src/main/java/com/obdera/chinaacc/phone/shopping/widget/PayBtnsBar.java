/*
 * Builds seven stacked buttons in a fixed order, and lets the order screen attach a click listener
 * to each. thirdPartyBtns groups the five buttons other than balance and study card, so the mode
 * methods can hide or show them together. The thirdPartyHidden flag remembers a call to
 * hideThirdPartyPay, so a later setPayMode keeps those five hidden. setFreeMode relabels the
 * balance button instead of adding a new one, so the balance listener also handles free opening.
 */
package com.obdera.chinaacc.phone.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The ways to pay an order, a button each. Free mode offers only opening the courses; pay mode
 * offers them all, but the third-party ones when they were hidden.
 */
public class PayBtnsBar extends LinearLayout {

	private final Button accountPayBtn;
	private final Button cardPayBtn;
	private final Button aliPayBtn;
	private final Button aliFQPayBtn;
	private final Button unionPayBtn;
	public final Button wxPayBtn;
	private final Button fqPayBtn;
	private final Button[] thirdPartyBtns;
	/**
	 * Set only by hideThirdPartyPay and never cleared in this class, so once it is set the
	 * third-party buttons stay hidden for the life of the bar.
	 */
	private boolean thirdPartyHidden;

	public PayBtnsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		accountPayBtn = addButton("余额支付");
		cardPayBtn = addButton("学习卡支付");
		aliPayBtn = addButton("支付宝支付");
		aliFQPayBtn = addButton("花呗分期");
		unionPayBtn = addButton("银联支付");
		wxPayBtn = addButton("微信支付");
		fqPayBtn = addButton("分期付款");
		thirdPartyBtns = new Button[] {aliPayBtn, aliFQPayBtn, unionPayBtn, wxPayBtn, fqPayBtn};
	}

	private Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	public void setAccountPayListener(OnClickListener listener) {
		accountPayBtn.setOnClickListener(listener);
	}

	public void setCardPayListener(OnClickListener listener) {
		cardPayBtn.setOnClickListener(listener);
	}

	public void setAliPayListener(OnClickListener listener) {
		aliPayBtn.setOnClickListener(listener);
	}

	public void setAliFQPayListener(OnClickListener listener) {
		aliFQPayBtn.setOnClickListener(listener);
	}

	public void setUnionPayListener(OnClickListener listener) {
		unionPayBtn.setOnClickListener(listener);
	}

	public void setWXPayListener(OnClickListener listener) {
		wxPayBtn.setOnClickListener(listener);
	}

	public void setFQPayListener(OnClickListener listener) {
		fqPayBtn.setOnClickListener(listener);
	}

	/** Only the account balance and study cards pay. */
	public void hideThirdPartyPay() {
		thirdPartyHidden = true;
		for (Button button : thirdPartyBtns) {
			button.setVisibility(View.GONE);
		}
	}

	/** Nothing to pay: one button opens the courses. */
	public void setFreeMode() {
		// Free mode reuses the balance button, so its listener has to tell free opening apart from
		// paying; setPayMode puts the label back.
		accountPayBtn.setText("免费开通");
		cardPayBtn.setVisibility(View.GONE);
		for (Button button : thirdPartyBtns) {
			button.setVisibility(View.GONE);
		}
	}

	public void setPayMode() {
		accountPayBtn.setText("余额支付");
		cardPayBtn.setVisibility(View.VISIBLE);
		for (Button button : thirdPartyBtns) {
			// For example, after hideThirdPartyPay, then setFreeMode, then setPayMode, the balance
			// and card buttons show again and the five third-party buttons stay gone.
			button.setVisibility(thirdPartyHidden ? View.GONE : View.VISIBLE);
		}
	}
}
