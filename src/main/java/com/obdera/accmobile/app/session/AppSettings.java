package com.obdera.accmobile.app.session;

/**
 * The app's settings (see AppPreferences2) with the push switch.
 */
public class AppSettings extends AppPreferences2 {
    private static AppSettings settings;

    public static synchronized AppSettings getInstance() {
        if (settings == null) {
            settings = new AppSettings();
        }
        return settings;
    }

    /** 免打扰: pushed messages make no sound while on. */
    public boolean isDoNotDisturb() {
        return preferences.getBoolean("do_not_disturb", false);
    }
}
