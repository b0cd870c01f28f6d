package com.obdera.classroom.cwarepackage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * The course-ware download and play settings: where downloads go, whether they are played through
 * the local proxy (plain files) or decrypted, WiFi only, threads, quality and media type. Kept in
 * the app's preferences, so every screen sees the same values.
 */
public class CwareConfig {

    private static final String PREFS = "cware_config";

    private static CwareConfig instance;

    private final SharedPreferences preferences;

    public CwareConfig() {
        preferences = BaseVolleyApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized CwareConfig getInstance() {
        if (instance == null) {
            instance = new CwareConfig();
        }
        return instance;
    }

    /** Turns the proxy (plain-file) download and playback on or off. */
    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("proxy", enabled).apply();
    }

    public boolean isProxyEnabled() {
        return preferences.getBoolean("proxy", true);
    }

    public boolean isWifiOnly() {
        return preferences.getBoolean("wifiOnly", true);
    }

    public boolean isSingleThread() {
        return preferences.getBoolean("singleThread", false);
    }

    public void setSingleThread(boolean singleThread) {
        preferences.edit().putBoolean("singleThread", singleThread).apply();
    }

    public boolean isMultiThreadDownload() {
        return !isSingleThread();
    }

    public boolean isUrlCheckEnabled() {
        return preferences.getBoolean("urlCheck", false);
    }

    public void setUrlCheckEnabled(boolean enabled) {
        preferences.edit().putBoolean("urlCheck", enabled).apply();
    }

    public void setLimitEnabled(boolean enabled) {
        preferences.edit().putBoolean("limit", enabled).apply();
    }

    /** 0 video, 1 audio. */
    public int getMediaType() {
        return preferences.getInt("mediaType", 0);
    }

    public void setMediaType(int mediaType) {
        preferences.edit().putInt("mediaType", mediaType).apply();
    }

    /** "1" high definition, "0" standard. */
    public String getVideoQuality() {
        return preferences.getString("quality", "0");
    }

    public void setVideoQuality(String quality) {
        preferences.edit().putString("quality", quality).apply();
    }

    /** The download folder the user chose; empty until one is set. */
    public String getDownloadPath() {
        return preferences.getString("downloadPath", "");
    }

    public void setDownloadPath(String path) {
        preferences.edit().putString("downloadPath", path).apply();
    }
}
