package com.obdera.accmobile.newexam.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and the progress dialog of the question screens.
 */
public class ScreenUtils {

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The extra line spacing, in pixels, for a text size in pixels: four tenths of the size. */
    public static float getLineSpacing(int textSize) {
        return textSize * 0.4f;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0 && !"null".equals(s);
    }

    /** Shows the dialog with the message, making it on first use; returns it. */
    public static ProgressDialog showProgress(Context context, ProgressDialog dialog, String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismissProgress(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
