/*
 * Maps the update-check JSON into a VersionInfo, stores it through UpdateVersionDao, and returns
 * it.
 */
package com.obdera.accmobile.app.splash;

import com.obdera.accmobile.app.updateversion.db.UpdateVersionDao;

import org.json.JSONObject;

/**
 * parser
 */

public class VersionInfoParser {

    public static VersionInfo parse(JSONObject json) {
        VersionInfo versionInfo = new VersionInfo();
        // JSON keys are case-sensitive and differ from the field names (Downloadpath, vercode,
        // vername, ignoreday); a missing key becomes an empty string.
        versionInfo.setDownloadPath(json.optString("Downloadpath"));
        versionInfo.setUpdate(json.optString("update"));
        versionInfo.setInfo(json.optString("info"));
        versionInfo.setVersionCode(json.optString("vercode"));
        versionInfo.setVersionName(json.optString("vername"));
        versionInfo.setIgnoreDay(json.optString("ignoreday"));
        // Each parsed result is saved before it is returned, even if the caller ignores it.
        UpdateVersionDao.saveVersion(versionInfo);
        return versionInfo;
    }

}
