package com.obdera.chinaacc.phone.shopping.params;

import android.content.Context;

import com.obdera.accmobile.shopping.pay.UnionPayTask;

/** The UnionPay payment of an order by the user's sid: the order and the sum (the shop's UnionPay requests). */
public class UnionPayParams extends UnionPayTask {

	public UnionPayParams(Context context, String sid, String orderId, String payMoney) {
		super(context, sid, orderId, payMoney);
	}
}
