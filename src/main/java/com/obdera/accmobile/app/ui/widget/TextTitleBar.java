package com.obdera.accmobile.app.ui.widget;

import android.content.Context;

/**
 * The app's title bar (back button, title, right button) under the name its callers use.
 */
public class TextTitleBar extends TitleBar {

	public TextTitleBar(Context context) {
		super(context);
	}
}
