package com.obdera.accmobile.app.config;

import com.obdera.accmobile.app.session.AppPreferences;

/**
 * Whether the app runs in debug mode (AppPreferences).
 */
public class Config {

    public static boolean isDebug() {
        return AppPreferences.isDebugMode();
    }
}
