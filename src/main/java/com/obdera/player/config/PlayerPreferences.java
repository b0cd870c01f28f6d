/*
 * Lazily created singleton that wraps one private SharedPreferences store for the player's flags,
 * colours, sizes, speed and brightness. initPrefs must be called with a Context before any getter
 * or setter, because every accessor uses prefs directly. Each setter writes one key and commits
 * synchronously. Each getter returns the stored value or a fixed default.
 */
package com.obdera.player.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obdera.framework.util.AppInfoUtil;

import io.vov.vitamio.utils.CPUUtils;

/**
 * 播放中用到的存储参数
 */
public class PlayerPreferences {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static PlayerPreferences instance;
    private SharedPreferences prefs;

    public static PlayerPreferences getInstance() {
        if (instance == null) {
            instance = new PlayerPreferences();
        }
        return instance;
    }

    //初始化播放器存储
    public void initPrefs(Context context) {
        // The file name includes the app version name, so each app version reads its own store and
        // does not see settings saved under another version.
        prefs = context.getSharedPreferences("basePlaer" + AppInfoUtil.getVersionName(context),
                Context.MODE_PRIVATE);
    }

    public void setDetect4G(boolean is4Gplay) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("DETECT_4G", is4Gplay);
        // commit blocks until the value is written, so the setting is on disk when the setter
        // returns.
        edit.commit();
    }

    //true  4G网络下播放提醒
    //false  4G网络下不提醒
    public boolean isDetect4G() {
        return prefs.getBoolean("DETECT_4G", false);
    }

    //true  极速播放器已开启，无需再进行切换
    public boolean isSpeedPlayer() {
        boolean defaultValue;
        // SPEED_PLAYER defaults to true only when the CPU ABI string contains "arm" and CPUUtils
        // reports Vitamio support. Any stored value overrides this default.
        defaultValue = Build.CPU_ABI.toLowerCase().contains("arm");
        defaultValue = 
                defaultValue && CPUUtils.isVitamioSupport();

        return prefs.getBoolean("SPEED_PLAYER", defaultValue);
    }

    //记录是否用了极速播放器
    public void setSpeedPlayer(boolean useVitamio) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("SPEED_PLAYER", useVitamio);
        edit.commit();
    }

    public String getPaperColor() {
        return prefs.getString("paper_color", "#ecedee");
    }

    public void setPaperColor(String color) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("paper_color", color);
        edit.commit();
    }

    public int getPaperSize() {
        return prefs.getInt("paper_size", 30);
    }

    public void setPaperSize(int size) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("paper_size", size);
        edit.commit();
    }

    public boolean isLocalProxy() {
        // Defaults to true when the key has never been written.
        return prefs.getBoolean("local_proxy", true);
    }

    public int getChrominance() {
        // Returns -1 when no chrominance has been saved.
        return prefs.getInt("chrominance", -1);
    }

    public void setChrominance(int radio) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("chrominance", radio);
        edit.commit();
    }

    public float getPlaySpeed() {
        // The default speed is 1. SystemMediaPlayer's constructor also writes 1f here for each new
        // instance.
        return prefs.getFloat("play_speed", 1);
    }

    public void setPlaySpeed(float speed) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("play_speed", speed);
        edit.commit();
    }

    public String getPaperTextColor() {
        return prefs.getString("paper_textcolor", "#222222");
    }

    public void setPaperTextColor(String color) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("paper_textcolor", color);
        edit.commit();
    }

    public boolean isShowUrlBtn() {
        return prefs.getBoolean("show_url_btn", false);
    }

    public void setShowUrlBtn(boolean isShowUrl) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("show_url_btn", isShowUrl);
        edit.commit();
    }

    public float getBrightness() {
        // The key is spelled "britness". Renaming it would drop values already stored under that
        // name.
        return prefs.getFloat("britness", 0.5f);
    }

    public void setBrightness(float brightness) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("britness", brightness);
        edit.commit();
    }

    public void setPlayContinuation(Boolean continuation) {
        SharedPreferences.Editor edit = prefs.edit();
        // putBoolean takes a primitive, so passing a null Boolean fails with a
        // NullPointerException when it is unboxed.
        edit.putBoolean("play_continuation", continuation);
        edit.commit();
    }

    public Boolean getPlayContinuation() {
        return prefs.getBoolean("play_continuation", true);
    }


}
