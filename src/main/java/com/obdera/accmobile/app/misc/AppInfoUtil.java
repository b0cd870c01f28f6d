/*
 * Looks up the running package's ApplicationInfo through the PackageManager and returns its
 * user-visible label as a String, also passing the name to LogUtil.logError.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/*
*获取应用名称
 */

public class AppInfoUtil {
    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            // Flags 0 asks for no optional metadata, since only the label is read from the result.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        LogUtil.logError(">>>> applicationName " + applicationName);
        return applicationName;
    }
}
