package com.obdera.zikao.phone.shopping.adapter;

import com.obdera.zikao.phone.shopping.entity.ShopCourse;

/** A course row's cart button was tapped; isActivated: the user has the course already. */
public interface ShopAdapterCallback {
	void checked(boolean isActivated, ShopCourse sc);
}
