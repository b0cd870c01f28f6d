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
		// Only cancelableToast is cancelled; currentToast is reused, so repeated calls replace the
		// text instead of stacking toasts.
		cancelToast();
		if (currentToast == null) {
			// The first caller's context stays inside the reused toast.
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
	}

	public static void show(Context context, String msg) {
		showToast(context, msg);
	}
}
