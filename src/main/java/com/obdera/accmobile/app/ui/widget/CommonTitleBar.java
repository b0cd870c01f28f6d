package com.obdera.accmobile.app.ui.widget;

import android.content.Context;

/**
 * The app's title bar (back button, title, right button) under the name its callers use.
 */
public class CommonTitleBar extends TitleBar {

	public CommonTitleBar(Context context) {
		super(context);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}
}
