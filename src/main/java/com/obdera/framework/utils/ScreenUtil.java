package com.obdera.framework.utils;

import android.content.Context;

/** The screen's width in pixels. */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
