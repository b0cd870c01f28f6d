/*
 * Dismisses the exit dialog when its neutral button is pressed, so the user stays in the app.
 */
package com.obdera.zikao.phone.course.ui;

import android.app.Activity;
import android.content.DialogInterface;


/**
 * The exit dialog's neutral button: closes the dialog.
 */
class NeutralDialogListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	NeutralDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Works exactly like the negative button: the dialog goes and the app keeps running.
		dialog.dismiss();
	}
}
