package com.obdera.accmobile.app.session;

/**
 * The signed-in user as the app keeps it (AppPreferences, AppPreferences2).
 */
public class UserSession {

    public static String getUserId() {
        return AppPreferences.getUserId();
    }

    /** The signed-in user's id, which the login keeps as the session key. */
    public static String getUid() {
        return AppPreferences.getSessionKey();
    }

    public static String getUserName() {
        return AppPreferences.getUserName();
    }

    public static String getNickName() {
        return AppPreferences2.getInstance().getUserNickName();
    }

    public static String getSex() {
        return AppPreferences2.getInstance().getUserSex();
    }
}
