package com.obdera.accmobile.app.ui.widget;

import android.content.Context;

/**
 * The share panel (see ShareView) under the name the web pages' share uses.
 */
public class JsShareView extends ShareView {

	public JsShareView(Context context) {
		super(context);
	}
}
