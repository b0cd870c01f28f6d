package com.obdera.framework.utils;

import android.app.Activity;

import com.obdera.framework.util.AppExitUtil;

/** Registers a screen with the ones closed together on exit ({@link AppExitUtil}). */
public class AppManager {

    public static void init(Activity activity) {
        AppExitUtil.addActivity(activity);
    }
}
