package com.obdera.accmobile.app.session;

import com.obdera.framework.util.ConfigManager;

/**
 * The signed-in session's keys (see AppPreferences2: the login time, the secret that signs
 * requests) and the pay app's id from the site's settings file.
 */
public class SessionPreferences extends AppPreferences2 {
    private static SessionPreferences session;

    public static synchronized SessionPreferences getInstance() {
        if (session == null) {
            session = new SessionPreferences();
        }
        return session;
    }

    public String getLoginSecret() {
        return getSignKey();
    }


    public String getAppId() {
        return ConfigManager.getInstance().getProperties().getProperty("WX_APP_ID", "");
    }
}
