package com.obdera.framework.config;

/** The session values of {@link AppPreference} under the name some callers use. */
public class UserPreference extends AppPreference {

    private static UserPreference instance;

    public static synchronized UserPreference getInstance() {
        if (instance == null) {
            instance = new UserPreference();
        }
        return instance;
    }
}
