package com.obdera.accmobile.app.config;

import com.obdera.accmobile.app.session.AppPreferences2;

/**
 * The app's settings (see AppPreferences2) with each user's avatar and the home page's state.
 */
public class AppPreference extends AppPreferences2 {
    private static AppPreference preference;

    public static synchronized AppPreference getInstance() {
        if (preference == null) {
            preference = new AppPreference();
        }
        return preference;
    }

    /** The avatar address of a user (the one the log-in keeps, AppPreferences2's image url), null when none is kept. */
    public String getAvatarUrl(String uid) {
        String url = AppPreferences2.getInstance().getImageUrl(uid);
        return url.isEmpty() ? null : url;
    }

    public void setAvatarUrl(String uid, String url) {
        AppPreferences2.getInstance().setImageUrl(uid, url);
    }

    /** What the home page shows ("" by default). */
    public String getHomeShowState() {
        return preferences.getString("home_show_state", "");
    }
}
