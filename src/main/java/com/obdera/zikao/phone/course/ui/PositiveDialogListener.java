/*
 * Ends the app from the exit dialog's positive button by handing the stored activity to
 * AppUtil.exit.
 */
package com.obdera.zikao.phone.course.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.obdera.framework.util.AppUtil;

/**
 * The exit dialog's positive button: leaves the app.
 */
class PositiveDialogListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	PositiveDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is not dismissed here, so AppUtil.exit receives the activity given at
		// construction and ends the app from it.
		AppUtil.exit(activity);
	}
}
