/*
 * Holds the values the upload requests need, from one lazily created instance. App key, platform
 * source, version and user id come from the private "analysis" preferences file, while the two
 * token-related values are forwarded from LoginTokenStore.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.accmobile.oldversionrecord.LoginTokenStore;
import com.obdera.baseui.activity.BaseApplication;

/**
 * 各种参数的存储
 * 
 */
public class AnalysisPrefs {

    private SharedPreferences preferences;


    private AnalysisPrefs(Context context) {
        preferences = context.getSharedPreferences("analysis", 0);
    }

    /**
     * Built on the first getInstance call with the application context, then reused by every
     * caller.
     */
    private static AnalysisPrefs instance;


    public static AnalysisPrefs getInstance() {
        if (instance == null) {
            instance = new AnalysisPrefs(BaseApplication.context);
        }
        return instance;
    }


    public String getLtime() {
        return LoginTokenStore.getInstance().getLongTime();

    }

    /**
     * Despite its name, returns the current token held by LoginTokenStore, which both uploaders
     * mix into their digest.
     */
    public String getTimeout() {
        return LoginTokenStore.getInstance().getToken();
    }


    /**
     * Each preference getter returns an empty string when its key has never been stored.
     */
    public String getAppkey() {
        return preferences.getString("appkey", "");
    }

    /**
     * @return 平台类型
     */
    public String getPlatformSource() {
        return preferences.getString("platfromsource", "");
    }


    public String getVersion() {
        return preferences.getString("version", "");
    }


    public String getUid() {
        return preferences.getString("uid", "");
    }

}
