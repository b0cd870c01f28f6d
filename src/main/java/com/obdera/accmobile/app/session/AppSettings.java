package com.obdera.accmobile.app.session;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.startup.prefs.SharedPrefsUtil;

/**
 * The app's settings (see AppPreferences2) with the request keys of the start-up module: ltime
 * (also read as login time and last time) and the sign key (read as token).
 */
public class AppSettings extends AppPreferences2 {
    private static AppSettings settings;

    public static synchronized AppSettings getInstance() {
        if (settings == null) {
            settings = new AppSettings();
        }
        return settings;
    }

    public String getLoginTime() {
        return getLtime();
    }

    public String getLastTime() {
        return getLtime();
    }

    public String getToken() {
        return SharedPrefsUtil.getInstance().getSignKey();
    }

    public String getAppKey() {
        return AppInfoUtil.getAppKey(BaseVolleyApplication.context);
    }

    /** 免打扰: pushed messages make no sound while on. */
    public boolean isDoNotDisturb() {
        return preferences.getBoolean("do_not_disturb", false);
    }
}
