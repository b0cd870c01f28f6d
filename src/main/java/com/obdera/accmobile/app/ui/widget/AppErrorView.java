package com.obdera.accmobile.app.ui.widget;

import android.content.Context;

/**
 * The app's error view (message, image, retry button) under the name its callers use.
 */
public class AppErrorView extends ErrorView {

	public AppErrorView(Context context) {
		super(context);
	}
}
