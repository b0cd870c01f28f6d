package com.obdera.framework.util;

import android.app.Activity;

/** Registers a screen with the ones closed together on exit ({@link AppExitUtil}). */
public class ActivityHelper {

    public static void register(Activity activity) {
        AppExitUtil.addActivity(activity);
    }
}
