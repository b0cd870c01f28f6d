package com.obdera.accmobile.app.session;

import com.obdera.framework.util.ConfigManager;
import com.obdera.startup.prefs.SharedPrefsUtil;

/**
 * The signed-in session's keys: the login time (ltime) and the secret that signs requests
 * (login key, login secret), both from the start-up module, and the pay app's id and secret from
 * the site's settings file.
 */
public class SessionPreferences extends AppPreferences2 {
    private static SessionPreferences session;

    public static synchronized SessionPreferences getInstance() {
        if (session == null) {
            session = new SessionPreferences();
        }
        return session;
    }

    public String getLoginTime() {
        return getLtime();
    }

    public String getLoginKey() {
        return SharedPrefsUtil.getInstance().getSignKey();
    }

    public String getLoginSecret() {
        return getLoginKey();
    }

    public String getAppId() {
        return ConfigManager.getInstance().getProperties().getProperty("WX_APP_ID", "");
    }

    public String getAppSecret() {
        return ConfigManager.getInstance().getProperties().getProperty("WX_APP_SECRET", "");
    }
}
