package com.obdera.accmobile.app.ui.widget;

import android.content.Context;

/**
 * The app's title bar (back button, title, right button) under the name its callers use.
 */
public class AppTitleBar extends TitleBar {

	public AppTitleBar(Context context) {
		super(context);
	}
}
