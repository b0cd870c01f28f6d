/*
 * Converts dp to whole pixels using the screen density, and shows a short toast.
 */
package com.obdera.accmobile.widget.skinloader.util;

import android.content.Context;
import android.widget.Toast;

/**
 * dp to pixels, and a short tip.
 */
public class DimenUtils {

	public static int dp2px(Context context, double dp) {
		// For example, 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}

	public static void showTip(Context context, String tip) {
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
	}
}
