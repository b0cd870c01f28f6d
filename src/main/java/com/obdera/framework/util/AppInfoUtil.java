package com.obdera.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.obdera.framework.BaseVolleyApplication;

/**
 * What the requests tell the server about the app and the device: version name and code (from
 * the package), the app key (settings key "appkey"), the site code, the device id and name.
 */
public class AppInfoUtil {

    private static String versionName;
    private static int versionCode;

    /** Reads the version of the installed package once. */
    public static void init(Context context) {
        if (versionName != null || context == null) {
            return;
        }
        PackageInfo info = PackageUtil.getPackageInfo(context);
        if (info != null) {
            versionName = info.versionName;
            versionCode = info.versionCode;
        }
        if (versionName == null) {
            versionName = "";
        }
    }

    public static String getVersionName(Context context) {
        init(context);
        return versionName;
    }

    public static int getVersionCode(Context context) {
        init(context);
        return versionCode;
    }

    public static String getAppKey(Context context) {
        return ConfigManager.getInstance().getProperty("appkey");
    }

    public static String getAppSid(Context context) {
        return BaseVolleyApplication.siteCode;
    }

    public static String getInstitutionId(Context context) {
        return BaseVolleyApplication.siteCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The package whose launcher screen starts the app (this one). */
    public static String getLaunchPackage(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    public static String getUuid(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    /** The Android API level the device runs. */
    public static String getLevel(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getClientInfo(Context context) {
        return "Android " + Build.VERSION.RELEASE + " " + Build.MODEL;
    }

    /** The address of the update check (settings mobileapi and CHECK_VERSION, as SplashRequester joins them). */
    public static String getUpdateInfo(Context context) {
        String host = ConfigManager.getInstance().getProperty("mobileapi");
        return StringUtil.isEmpty(host) ? "" : host + ConfigManager.getInstance().getProperties()
                .getProperty("CHECK_VERSION", "/CHECK_VERSION");
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
