package com.obdera.zikao.phone.shopping.ui;

import android.content.Context;

import com.obdera.accmobile.personal.util.PersonalNav;

/** The selection centre's cart button opens the program's shopping cart. */
class ShopHelper {

	static void shopCar(Context context) {
		PersonalNav.openShoppingCart(context);
	}
}
