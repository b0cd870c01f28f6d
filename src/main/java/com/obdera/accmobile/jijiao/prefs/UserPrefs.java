/*
 * Single shared accessor over the preferences object inherited from BasePreference, holding login
 * identity, per-agent flags and first-launch markers. Every setter opens an editor, writes one key
 * and commits. Some keys are built from a caller-supplied prefix, so the same prefix must be used
 * for reading and writing.
 */
package com.obdera.accmobile.jijiao.prefs;

import android.content.SharedPreferences.Editor;

import com.obdera.framework.preference.BasePreference;

public class UserPrefs extends BasePreference {
    protected static UserPrefs instance;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    /**
     * 用户areaId
     */
    public void setAreaId(String areaId) {
        Editor editor = preferences.edit();
        editor.putString("areaId", areaId);
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here.
        editor.commit();
    }


    /**
     * 用户UID
     */
    public void setUid(String uid) {
        Editor editor = preferences.edit();
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * 用户id
     */
    public void setUserId(String userId) {
        Editor editor = preferences.edit();
        editor.putString("userID", userId);
        editor.commit();
    }

    /**
     * 用户memberid
     */
    public void setMemberId(String memberId) {
        Editor editor = preferences.edit();
        editor.putString("memberID", memberId);
        editor.commit();
    }

    /**
     * 上一个agentid
     */
    public void setLastAgentId(String agentId) {
        Editor editor = preferences.edit();
        editor.putString("last_agentid", agentId);
        editor.commit();
    }

    public String getLastAgentId() {
        // Returns an empty string when no agent has been stored yet.
        return preferences.getString("last_agentid", "");
    }

    /**
     * 是否登录
     */
    public void setLoggedIn(boolean isLogin) {
        Editor editor = preferences.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    /**
     * 设置是否首次进入（按flag区分）
     */
    public void setFirstLaunch(String flag,boolean isFirst) {
        Editor editor = preferences.edit();
        // The key is the flag plus "IsFirst", so flag "course" gives "courseIsFirst".
        // isFirstLaunch reads the same key.
        editor.putBoolean(flag+"IsFirst", isFirst);
        editor.commit();
    }

    /**
     * 获取是否首次进入（按flag区分），默认为true
     */
    public boolean isFirstLaunch(String flag) {
        // Defaults to true, so a flag never written counts as a first launch.
        return preferences.getBoolean(flag+"IsFirst", true);
    }

     //设置用户登录类型
    public void setLoginType(String flag,String loginTypeID) {
        Editor editor = preferences.edit();
        // The key is the flag plus "LoginTypeID".
        editor.putString(flag + "LoginTypeID", loginTypeID);
        editor.commit();

    }

    /**
     * 媒体检查设置，默认为0
     */
    public int getMediaCheck() {
        return preferences.getInt("mediacheck", 0);
    }

    /**
     * 记住密码
     */
    public void setSavePassword(boolean isSave) {
        Editor editor = preferences.edit();
        editor.putBoolean("isSavePassword", isSave);
        editor.commit();
    }

    /**
     * 是否记住密码
     */
    public boolean isSavePassword() {
        // Defaults to true when the user has never chosen.
        return preferences.getBoolean("isSavePassword", true);
    }

    /**
     * 登录用户名（会员号）
     */
    public void setName(String name) {
        Editor editor = preferences.edit();
        editor.putString("name", name);
        editor.commit();
    }

    /**
     * 某个机构的登录项是否已保存
     */
    public boolean isFieldsSaved(String agentId) {
        // Reads the agentId plus "FieldsSaved" key that putAgentFlag writes, and defaults to
        // false.
        return preferences.getBoolean(agentId + "FieldsSaved", false);
    }

    public void putAgentFlag(String agentId, boolean saved) {
        Editor editor = preferences.edit();
        editor.putBoolean(agentId + "FieldsSaved", saved);
        editor.commit();
    }

    /**
     * Generic accessors for keys that have no dedicated method; the caller supplies the default.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
