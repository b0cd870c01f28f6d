package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast currentToast;
	private static Toast cancelableToast;

	/**
	 * 显示一个持续时间短的Toast
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		// Cancelling first dismisses the previous toast, so repeated calls replace it instead of
		// stacking toasts.
		cancelToast();
		if (currentToast == null) {
			// The caller's context stays inside the toast until it is cancelled.
			currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			currentToast.setText(msg);
		}
		currentToast.show();
	}

	/**
	 * 取消当前Toast
	 */
	public static void cancelToast() {
		if (cancelableToast != null) {
			cancelableToast.cancel();
			cancelableToast = null;
		}
		if (currentToast != null) {
			currentToast.cancel();
			currentToast = null;
		}
	}

	public static void show(Context context, String msg) {
		showToast(context, msg);
	}
}
