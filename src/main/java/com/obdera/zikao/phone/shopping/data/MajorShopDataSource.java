package com.obdera.zikao.phone.shopping.data;

import android.content.Context;

/** The cart of a user with a chosen major, kept per user. */
public class MajorShopDataSource extends ShopDataSource {

	public MajorShopDataSource(Context context, String uid) {
		super(context, "user_" + uid);
	}
}
