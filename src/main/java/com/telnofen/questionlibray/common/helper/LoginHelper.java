package com.telnofen.questionlibray.common.helper;

import android.app.Activity;

import com.telnofen.questionlibray.common.session.UserSession;

/**
 * Login of the Q&A library: the app opens its login screen on the login event.
 */
public class LoginHelper {

    public static void requireLogin() {
        UserSession.postLoginEvent();
    }

    public static boolean needLogin() {
        return !UserSession.isLoggedIn();
    }

    public static void login(Activity activity) {
        UserSession.postLoginEvent();
    }
}
