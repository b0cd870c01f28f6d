package com.obdera.chinaacc.phone.shopping.params;

import android.content.Context;

import com.obdera.accmobile.shopping.pay.AccountPayChecker;

/** The account-balance payment of the signed-in user's order (the shop's balance request). */
public class AccountPayParams extends AccountPayChecker {

	public AccountPayParams(String uid, Context context) {
		super("余额支付", context);
	}
}
