package com.obdera.accmobile.exam.newexam.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;

import com.obdera.accmobile.newexam.utils.ScreenUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Helpers of the old engine's question screens; the screen and progress ones are ScreenUtils'.
 */
public class ActivityUtil {

    /** A value that is there: not empty, not "null" and not "0". */
    public static boolean hasValue(String s) {
        return ScreenUtils.isNotEmpty(s) && !"0".equals(s.trim());
    }

    public static boolean isNotEmpty(String s) {
        return ScreenUtils.isNotEmpty(s);
    }

    public static int[] getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getLineSpacing(int textSize) {
        return ScreenUtils.getLineSpacing(textSize);
    }

    public static ProgressDialog showProgress(Context context, ProgressDialog dialog, String message) {
        return ScreenUtils.showProgress(context, dialog, message);
    }

    public static void dismissProgress(ProgressDialog dialog) {
        ScreenUtils.dismissProgress(dialog);
    }

    /** The context for a dialog: the screen's own. */
    public static Context getDialogContext(Context context) {
        return context;
    }

    /** The context with the app's theme, for dialogs built from another one. */
    public static Context getThemedContext(Context context) {
        return new ContextThemeWrapper(context, android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog);
    }

    /** The cache name of an image: the MD5 of its URL, in hex. */
    public static String getImageName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
