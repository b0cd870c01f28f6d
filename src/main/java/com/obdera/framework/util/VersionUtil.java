/*
 * Passes both version lookups to AppInfoUtil with the caller's context; nothing is read or cached
 * here.
 */
package com.obdera.framework.util;

import android.content.Context;

/** The app's version name and code. */
public class VersionUtil {

    public static String getVersionName(Context context) {
        return AppInfoUtil.getVersionName(context);
    }

    /**
     * The numeric counterpart of the version name.
     */
    public static int getVersionCode(Context context) {
        return AppInfoUtil.getVersionCode(context);
    }
}
