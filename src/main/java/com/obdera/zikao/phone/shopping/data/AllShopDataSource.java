package com.obdera.zikao.phone.shopping.data;

import android.content.Context;

/** The cart of a user who has chosen no major yet. */
public class AllShopDataSource extends ShopDataSource {

	public AllShopDataSource(Context context) {
		super(context, "all");
	}
}
