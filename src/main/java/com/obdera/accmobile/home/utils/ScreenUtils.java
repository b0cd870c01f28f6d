/*
 * Each call reads the display metrics from the given context's resources afresh and returns a
 * width or height in pixels; nothing is cached.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
