/*
 * Shows a short toast centred on the screen.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义toast工具类
 * 
 */
public class ToastUtil {

	public static void showCenterToast(Context context, String text) {

		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		
		// Zero offsets keep it at the exact centre.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
