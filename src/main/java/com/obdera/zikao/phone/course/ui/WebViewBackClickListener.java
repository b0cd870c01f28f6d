package com.obdera.zikao.phone.course.ui;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: closes the page.
 */
class WebViewBackClickListener implements View.OnClickListener {
	private final Activity activity;

	WebViewBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
