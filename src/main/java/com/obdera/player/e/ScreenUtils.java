/*
 * Answers orientation questions and the status bar height from a Context's resources.
 */
package com.obdera.player.e;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕方向与状态栏高度
 */
public class ScreenUtils {

    public static boolean isLandscape(Context context) {
        // A null context or any other orientation value yields false here and in isPortrait, so
        // both checks can be false at once.
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getStatusBarHeight(Context context) {
        // An identifier of 0 means the platform dimension is absent, and the height is then
        // reported as 0. This method needs a non-null context.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
