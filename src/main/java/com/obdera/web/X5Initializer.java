package com.obdera.web;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the X5 web core once for the process; the callback hears when it is ready.
 */
public class X5Initializer {

	public static void init(Context context, QbSdk.PreInitCallback callback) {
		QbSdk.initX5Environment(context.getApplicationContext(), callback);
	}
}
