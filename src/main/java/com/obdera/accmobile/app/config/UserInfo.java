package com.obdera.accmobile.app.config;

import com.obdera.accmobile.app.session.UserSession;

/**
 * The signed-in user's id and name (see UserSession).
 */
public class UserInfo {

    public static String getUid() {
        return UserSession.getUid();
    }

    public static String getUserName() {
        return UserSession.getUserName();
    }
}
