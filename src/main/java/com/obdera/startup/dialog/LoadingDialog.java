package com.obdera.startup.dialog;

import android.content.Context;

import com.obdera.startup.util.ProgressDialogUtil;

/**
 * Closes the app's waiting dialog (see ProgressDialogUtil).
 */
public class LoadingDialog {

	public static void hide(Context context) {
		ProgressDialogUtil.dismiss(context);
	}
}
