package com.obdera.accmobile.app.session;

/**
 * The signed-in user as the app keeps it (AppPreferences, AppPreferences2).
 */
public class UserSession {

    /** The user id log-in keeps as the session key (LoginPresenter, ModelApplication). */
    public static String getUserId() {
        return AppPreferences.getSessionKey();
    }

    /** The signed-in user's uid: the session key the log-in keeps (the one the Me header opens "my page" with). */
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
