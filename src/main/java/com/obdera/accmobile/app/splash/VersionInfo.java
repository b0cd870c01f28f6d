/*
 * Serializable holder for one update-check result, with every value kept as a string;
 * VersionInfoParser fills it from JSON, and it is the type UpdateCallback.onUpdateAvailable
 * receives.
 */
package com.obdera.accmobile.app.splash;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    private String downloadPath;
    private String update;
    private String versionName;
    /**
     * "0" applies only to objects built by hand; VersionInfoParser overwrites it with optString,
     * which gives an empty string when vercode is missing.
     */
    private String versionCode = "0";
    private String info;
    private String ignoreDay;

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIgnoreDay(String ignoreDay) {
        this.ignoreDay = ignoreDay;
    }

    public String getIgnoreDay() {
        return ignoreDay;
    }
}
