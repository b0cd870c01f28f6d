package com.obdera.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed package's info. */
public class PackageUtil {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Closes the screen the app exits from. */
    public static void exitApp(Activity activity) {
        AppExitUtil.finishAll();
        activity.finish();
    }
}
