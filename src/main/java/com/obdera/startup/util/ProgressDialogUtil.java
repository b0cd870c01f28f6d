package com.obdera.startup.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obdera.startup.state.ProgressState;

/**
 * The app's one waiting dialog (a spinner with a message; dialog is the one on screen), and the
 * prompt that asks a signed-out user to sign in.
 */
public class ProgressDialogUtil {
	public static ProgressDialog dialog;

	/** Asked when the user agrees to sign in. */
	public interface StartupCallback {
		void onConfirm();
	}

	public static void show(Context context, String message) {
		dismiss(context);
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			dialog.show();
			ProgressState.showing = true;
		}
	}

	/** 请先登录: confirming runs the callback. */
	public static void show(Context context, final StartupCallback callback) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("您还未登录，请先登录")
				.setNegativeButton("取消", null)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (callback != null) {
							callback.onConfirm();
						}
					}
				}).show();
	}

	public static void dismiss(Context context) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					// the window was already gone with its screen
				}
			}
			dialog = null;
		}
		ProgressState.showing = false;
	}

}
