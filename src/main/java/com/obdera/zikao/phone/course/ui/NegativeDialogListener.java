package com.obdera.zikao.phone.course.ui;

import android.app.Activity;
import android.content.DialogInterface;


/**
 * The exit dialog's negative button: closes the dialog.
 */
class NegativeDialogListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	NegativeDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes; the activity under it is left as it was.
		dialog.dismiss();
	}
}
