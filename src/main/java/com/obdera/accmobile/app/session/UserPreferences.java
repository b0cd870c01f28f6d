package com.obdera.accmobile.app.session;

/**
 * The user's settings (see AppPreferences2: first start, the chosen city).
 */
public class UserPreferences extends AppPreferences2 {
    private static UserPreferences user;

    public static synchronized UserPreferences getInstance() {
        if (user == null) {
            user = new UserPreferences();
        }
        return user;
    }
}
