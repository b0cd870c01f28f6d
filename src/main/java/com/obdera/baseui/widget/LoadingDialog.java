package com.obdera.baseui.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Makes the app's waiting dialog (a spinner with a message) and its plain prompt dialogs; the
 * caller shows them.
 */
public class LoadingDialog {

	public static ProgressDialog create(Context context) {
		return create(context, "正在加载…");
	}

	public static ProgressDialog create(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
	}
}
