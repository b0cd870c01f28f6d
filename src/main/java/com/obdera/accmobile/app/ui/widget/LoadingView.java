package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * The app's loading view (see LoadingView2) under the name the loading-state helper uses.
 */
public class LoadingView extends LoadingView2 {

	public LoadingView(Context context) {
		super(context);
	}

	public View getView() {
		return get_view();
	}
}
