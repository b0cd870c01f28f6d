package com.obdera.chinaacc.phone.shopping.params;

import android.content.Context;

import com.obdera.accmobile.shopping.pay.AlipayTask;

/** The Alipay payment of an order: installments, the sum and the pay type (the shop's signing request). */
public class AliPayParams extends AlipayTask {

	public AliPayParams(Context context, String installment, String totalFee, int payType) {
		super(context, installment, totalFee, payType);
	}
}
