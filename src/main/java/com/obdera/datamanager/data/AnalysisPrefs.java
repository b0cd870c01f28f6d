/*
 * Gives one process-wide access point to the upload settings. Appkey, platform source, version and
 * uid live in the private analysis preferences file, while ltime and signkey are delegated to
 * SharedPrefsUtil. Getters return the empty string for an unset key, which the service's uid check
 * treats as absent.
 */
package com.obdera.datamanager.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.startup.prefs.SharedPrefsUtil;

/**
 * 封装常用配置函数
 */
public class AnalysisPrefs {

    private SharedPreferences prefs;
    private static AnalysisPrefs instance;

    private AnalysisPrefs(Context context) {
        // MODE_PRIVATE keeps the analysis file readable only by this app.
        prefs = context.getSharedPreferences("analysis", Context.MODE_PRIVATE);
    }

    /**
     * 获取实例对象
     */
    public static AnalysisPrefs getInstance() {
        // Built from the application context on first use, so BaseVolleyApplication.context must
        // be set before any call.
        if (instance == null)
            instance = new AnalysisPrefs(BaseVolleyApplication.context);
        return instance;
    }

    /**
     * 获取ltime
     */
    public String getLtime() {
        return (SharedPrefsUtil.getInstance().getLtime());
    }

    /**
     * 获取signkey
     */
    public String getSignKey() {
        return (SharedPrefsUtil.getInstance().getSignKey());
    }

    /**
     * 获取appkey
     */
    public String getAppKey() {
        return prefs.getString("appkey", "");
    }

    /**
     * 设置appkey
     */
    public void setAppKey(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appkey", value);
        // commit writes synchronously, and each setter blocks its calling thread until the write
        // finishes.
        editor.commit();
    }

    /**
     * 获取平台子源
     */
    public String getPlatformSource() {
        // The key is spelled platfromsource; values already saved are stored under that exact
        // spelling, so changing it would lose them.
        return prefs.getString("platfromsource", "");
    }

    /**
     * 设置平台子源
     */
    public void setPlatformSource(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("platfromsource", value);
        editor.commit();
    }


    /**
     * 获取系统版本
     */
    public String getVersion() {
        return prefs.getString("version", "");
    }

    /**
     * 设置系统版本
     */
    public void setVersion(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("version", value);
        editor.commit();
    }


    /**
     * 获取用户id
     */
    public String getUid() {
        return prefs.getString("uid", "");
    }

    /**
     * 设置用户id
     */
    public void setUid(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uid", value);
        editor.commit();
    }


}
