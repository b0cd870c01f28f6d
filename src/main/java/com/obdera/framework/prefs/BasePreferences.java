package com.obdera.framework.prefs;

import com.obdera.framework.config.AppPreference;

/** The session values of {@link AppPreference} under the name some callers use. */
public class BasePreferences extends AppPreference {

    private static BasePreferences instance;

    public static synchronized BasePreferences getInstance() {
        if (instance == null) {
            instance = new BasePreferences();
        }
        return instance;
    }
}
