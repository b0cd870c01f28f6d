package com.obdera.framework;

import com.obdera.framework.config.AppPreference;

/** Keeps the login cookie the web pages set, in the app's preferences ("cookie"). */
public class SharePrefsUtil {

    private static SharePrefsUtil instance;

    public static synchronized SharePrefsUtil getInstance() {
        if (instance == null) {
            instance = new SharePrefsUtil();
        }
        return instance;
    }

    public void saveCookie(String cookie) {
        AppPreference.getInstance().putString("cookie", cookie);
    }
}
