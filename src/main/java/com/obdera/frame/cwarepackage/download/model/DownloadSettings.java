/*
 * Reads and writes the chosen media as text under the one preference key "download_type"; the
 * shared instance holds no value itself, so each read goes back to the preferences.
 */
package com.obdera.frame.cwarepackage.download.model;

import com.obdera.framework.config.AppPreference;

/** Which media a course download fetches (0 video, 1 audio), kept in the app's preferences. */
public class DownloadSettings {

    private static final String KEY = "download_type";
    private static DownloadSettings instance;

    public static synchronized DownloadSettings getInstance() {
        if (instance == null) {
            instance = new DownloadSettings();
        }
        return instance;
    }

    /**
     * When nothing is stored this reads as 0 (video); the stored text is parsed again on each
     * call.
     */
    public int getDownloadType() {
        return Integer.parseInt(AppPreference.getInstance().getString(KEY, "0"));
    }

    public void setDownloadType(int type) {
        AppPreference.getInstance().putString(KEY, String.valueOf(type));
    }
}
