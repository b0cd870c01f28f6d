/*
 * Keeps the login token, a long-time value and a token timeout as strings in SharedPreferences,
 * under fixed keys. It is reached through a lazily created shared instance.
 */
package com.obdera.accmobile.oldversionrecord;

import android.content.SharedPreferences;

/**
 * 类功能: 识别码的持久化存储
 */

public class LoginTokenStore{

    private static LoginTokenStore instance = null;

    /**
     * Must be assigned before any getter or setter is called, since each of them dereferences it.
     */
    public static SharedPreferences preferences;

    protected LoginTokenStore() {
    }
    public static LoginTokenStore getInstance() {
        if (instance == null) {
            instance = new LoginTokenStore();
        }
        return instance;
    }
    public void setToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token_new", token);
        // commit writes synchronously, so the value is on disk when the call returns.
        editor.commit();
    }
    public String getToken() {
        // An unset token reads as the empty string.
        return preferences.getString("token_new", "");
    }

    public void setLongTime(String time) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("longtime_new", time);
        editor.commit();
    }

    public String getLongTime() {
        return preferences.getString("longtime_new", "");
    }

    public void setTokenTimeout(String time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token_timeout_new", time);
        editor.commit();
    }
}
