/*
 * Asks the package manager for the package's info and treats its not-found exception as the
 * package being absent.
 */
package com.obdera.share;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether an app (by package name) is installed. */
public class AppInstallUtil {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
