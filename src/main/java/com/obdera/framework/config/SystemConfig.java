package com.obdera.framework.config;

/** The session values of {@link AppPreference} under the name some callers use. */
public class SystemConfig extends AppPreference {

    private static SystemConfig instance;

    public static synchronized SystemConfig getInstance() {
        if (instance == null) {
            instance = new SystemConfig();
        }
        return instance;
    }
}
