/*
 * A lazily created process-wide instance that adds start-up flags to the inherited preference
 * store and keeps an application context. init must run before getAppKey, which until then passes
 * a null context on to AppInfoUtil.
 */
package com.obdera.framework.utils;

import android.content.Context;

import com.obdera.framework.config.AppPreference;
import com.obdera.framework.util.AppInfoUtil;

/**
 * The session values of {@link AppPreference} and the start-up flags the app's own preferences
 * keep under the same names (first ad shown, ad on first login, join ad, location city).
 */
public class AppSettings extends AppPreference {

    private static AppSettings instance;
    private Context context;

    /**
     * Synchronized, so threads that race on the first call still share one instance.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Prefers the application context so the singleton does not keep a screen alive; AppInfoUtil
     * gets the same context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppInfoUtil.init(this.context);
    }

    public String getAppKey() {
        return AppInfoUtil.getAppKey(context);
    }

    public String getLastTime() {
        return getLtime();
    }

    /**
     * A flag never stored reads as false; setFirstAd writes the same key.
     */
    public boolean isFirstAd() {
        return preferences.getBoolean("is_first_ad", false);
    }

    public void setFirstAd(boolean first) {
        putBoolean("is_first_ad", first);
    }

    public boolean isAdFirstLogin() {
        return preferences.getBoolean("is_ad_first_login", false);
    }

    public void setAdFirstLogin(boolean first) {
        putBoolean("is_ad_first_login", first);
    }

    /**
     * These two flags are only read here, never written.
     */
    public boolean isJoinAd() {
        return preferences.getBoolean("join_ad", false);
    }

    public boolean isDoNotDisturb() {
        return preferences.getBoolean("do_not_disturb", false);
    }

    public String getLocationCityName() {
        // With no city stored, this fixed name is returned.
        return preferences.getString("location_city_name", "北京");
    }
}
