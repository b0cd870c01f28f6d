/*
 * Reads the system status bar height in pixels from the platform's dimen resource.
 */
package com.telnofen.questionlibray.common.helper;

import android.app.Activity;

/**
 * Height of the system status bar.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, and the height is then taken as 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
