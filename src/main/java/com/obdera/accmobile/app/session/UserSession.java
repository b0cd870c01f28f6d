package com.obdera.accmobile.app.session;

/**
 * The signed-in user as the app keeps it (AppPreferences, AppPreferences2).
 */
public class UserSession {

    /** The user id log-in keeps as the uid (LoginPresenter, ModelApplication). */
    public static String getUserId() {
        return AppPreferences.getUid();
    }

    /** The signed-in user's uid: the id the log-in keeps (the one the Me header opens "my page" with). */
    public static String getUid() {
        return AppPreferences.getUid();
    }

    /** The user name the log-in keeps (LoginPresenter, LoginBaseActivity: AppPreferences2 setUserName). */
    public static String getUserName() {
        return AppPreferences2.getInstance().getUserName();
    }

    public static String getNickName() {
        return AppPreferences2.getInstance().getUserNickName();
    }

    public static String getSex() {
        return AppPreferences2.getInstance().getUserSex();
    }
}
