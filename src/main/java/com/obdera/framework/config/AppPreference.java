package com.obdera.framework.config;

import com.obdera.framework.preference.BasePreference;

/**
 * The signed-in user's session as the request builders read it (session key, login time, token,
 * private key, avatar), kept in the app's preferences file, with plain get/put of other values.
 * The private key is the one the app's own preferences keep ("preference_private_key"), falling
 * back to the site's PERSONAL_KEY3.
 */
public class AppPreference extends BasePreference {

    public static final String SESSION_KEY = "session_key";
    public static final String SESSION_ID = "session_id";
    public static final String LOGIN_TIME = "login_time";
    public static final String TOKEN = "token";
    public static final String UKEY = "ukey";
    public static final String AVATAR_URL = "avatar_url";
    public static final String PRIVATE_KEY = "preference_private_key";
    public static final String LOGGED_OUT = "logged_out";
    public static final String CURRENT_ACCOUNT = "current_account";

    private static AppPreference instance;

    public static synchronized AppPreference getInstance() {
        if (instance == null) {
            instance = new AppPreference();
        }
        return instance;
    }

    public String getString(String key, String fallback) {
        return preferences.getString(key, fallback);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean fallback) {
        return preferences.getBoolean(key, fallback);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getCurrentAccount() {
        return preferences.getString(CURRENT_ACCOUNT, "");
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public String getSessionKey() {
        return preferences.getString(SESSION_KEY, "");
    }

    public String getSessionId() {
        return preferences.getString(SESSION_ID, "");
    }

    public String getLtime() {
        return preferences.getString(LOGIN_TIME, "");
    }

    public String getToken() {
        return preferences.getString(TOKEN, "");
    }

    public String getUkey() {
        return preferences.getString(UKEY, "");
    }

    public String getAvatarUrl() {
        return preferences.getString(AVATAR_URL, "");
    }

    public void setAvatarUrl(String url) {
        putString(AVATAR_URL, url);
    }

    public String getPrivateKey() {
        String fallback = com.obdera.framework.util.ConfigManager.getInstance().getProperty("PERSONAL_KEY3");
        return preferences.getString(PRIVATE_KEY, fallback == null ? "" : fallback);
    }

    public void setLoggedOut(boolean loggedOut) {
        putBoolean(LOGGED_OUT, loggedOut);
    }

    /** "1" when the personal info is shown on the home page, as the app's own preferences keep it. */
    public String getHomeShowState() {
        return preferences.getString("isShowPersonInfo", "1").trim();
    }
}
