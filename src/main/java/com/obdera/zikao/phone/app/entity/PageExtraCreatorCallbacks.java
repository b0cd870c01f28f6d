/*
 * Lets the support library's compat creator rebuild PageExtra: a single object comes from
 * PageExtra's parcel constructor, and an array is returned with every slot null.
 */
package com.obdera.zikao.phone.app.entity;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Builds PageExtra from a parcel for PageExtra.CREATOR.
 */
class PageExtraCreatorCallbacks implements ParcelableCompatCreatorCallbacks<PageExtra> {
	@Override
	public PageExtra createFromParcel(Parcel in, ClassLoader loader) {
		// The class loader is ignored, and the constructor must read the parcel in the order
		// PageExtra writes it.
		return new PageExtra(in);
	}

	@Override
	public PageExtra[] newArray(int size) {
		return new PageExtra[size];
	}
}
