/*
 * Hooks that LoginHelper calls when login screens open and registration starts; every body is
 * empty, so each call returns at once with no effect.
 */
package com.obdera.accmobile.login.util;

import android.content.Context;

public class LoginStubsKt {

    public static void trackLoginPage(Context context) {
    }

    public static void trackLoginEvent(String enLoginType) {
    }

    public static void trackLogoutEvent(String loginOut) {
    }

    public static void trackLoginSuccess() {
    }

    public static void trackLogoutSuccess() {
    }

    public static void trackSessionEnd() {

    }
}
