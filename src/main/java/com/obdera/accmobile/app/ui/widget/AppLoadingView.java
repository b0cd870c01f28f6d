package com.obdera.accmobile.app.ui.widget;

import android.content.Context;

/**
 * The app's loading view under the name its callers use.
 */
public class AppLoadingView extends LoadingView {

	public AppLoadingView(Context context) {
		super(context);
	}
}
