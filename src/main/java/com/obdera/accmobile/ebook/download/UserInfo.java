package com.obdera.accmobile.ebook.download;

import com.obdera.accmobile.app.session.UserSession;

/**
 * The signed-in user whose id and name key a download's saved thread progress. getCurrentUser is
 * static: the downloader calls it through a field it never sets.
 */
public class UserInfo {

    public static CurrentUser getCurrentUser() {
        return new CurrentUser();
    }

    public static class CurrentUser {

        public String getUserId() {
            return UserSession.getUserId();
        }

        public String getUserName() {
            return UserSession.getUserName();
        }
    }
}
