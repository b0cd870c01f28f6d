/*
 * Static shortcuts, each handing its call to one other util.
 */
package com.obdera.framework.util;

import android.app.Activity;
import android.content.Context;

/** The app's version, key and device id, and leaving the app. */
public class AppUtil {

    public static String getVersionName(Context context) {
        return AppInfoUtil.getVersionName(context);
    }

    /**
     * Gives the same value as getVersionName: AppInfoUtil reads the package version once and keeps
     * it.
     */
    public static String getAppVersion(Context context) {
        return AppInfoUtil.getVersionName(context);
    }

    public static String getAppKey(Context context) {
        return AppInfoUtil.getAppKey(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    /**
     * Leaves through PackageUtil.exitApp, not AppExitUtil.exit.
     */
    public static void exit(Activity activity) {
        PackageUtil.exitApp(activity);
    }
}
