/*
 * Builds signed request URLs for the my-teacher and my-class endpoints. The constructor captures
 * the configured base URL, app version, last login time, current timestamp, personal key and user
 * sign key once. Each public method concatenates these values and its arguments in a fixed order,
 * digests the result with DigestUtil into pkey, and adds pkey with the common and method-specific
 * parameters to base URL plus a path read from config.
 */
package com.obdera.accmobile.message.helper;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.UrlUtil;
import com.obdera.framework.util.VersionUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyTeacherClassApi {
    private String personalKey;
    private String userKey;
    private String lastLoginTime;       // 上次登录时间
    /**
     * Fixed at "1"; it goes both into the signature source and into the query.
     */
    private String platformSource = "1";
    private String appVersion;
    private String timestamp;
    private String apiBaseUrl;

    private String getConfig(String key) {
        return ConfigManager.getInstance().getProperties().getProperty(key);
    }

    public MyTeacherClassApi() {
        apiBaseUrl = getConfig("courseapi");
        appVersion = VersionUtil.getVersionName(ModelApplication.appContext) ;
        lastLoginTime = AppPreferences2.getInstance().getLtime();
        // The timestamp is taken once here, so every URL built by one instance carries the same
        // time.
        timestamp = DateUtil.format(new Date());
        personalKey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        userKey = AppPreferences2.getInstance().getSignKey();
    }

    private String buildUrl(String baseUrl, String apiConfigKey) {
        // The path is the config property named by apiConfigKey, appended directly to the base,
        // e.g. base plus the value of GET_MY_TEACHER.
        return baseUrl + getConfig(apiConfigKey);
    }

    private String getSignedUrl(String baseUrl, String apiConfigKey, Map<String, String> params) {
        return UrlUtil.appendParams(buildUrl(baseUrl, apiConfigKey), params);
    }

    /**
     * Holds the parameters shared by both endpoints; callers add their own fields to the returned
     * map.
     */
    private Map<String, String> buildParams(String pkey) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("ltime", lastLoginTime);
        params.put("platformSource", platformSource);
        params.put("time", timestamp);
        params.put("version", appVersion);
        params.put("pkey", pkey);

        return params;
    }

    /**
     * 获取我的老师接口地址
     *
     * @param siteId   网校ID
     * @param userName 用户名
     */
    public String getMyTeacher(String siteId, String userName) {
        // Replaces the configured courseapi base with this fixed host for this and every later URL
        // from the instance.
        apiBaseUrl = "http://api.example";
        // The source order is version, platform, time, user key, user name, site id, personal key;
        // reordering or adding a field changes pkey.
        String pkeySrc = appVersion + platformSource + timestamp +
                userKey + userName + siteId + personalKey;
        String pkey = DigestUtil.digest(pkeySrc);

        Map<String, String> params = buildParams(pkey);
        params.put("siteID", siteId);
        params.put("userName", userName);

        return getSignedUrl(apiBaseUrl, "GET_MY_TEACHER", params);
    }

    /**
     * 获取我的班级接口地址
     */
    public String getMyClass(String siteId, String userName, String type) {
        apiBaseUrl = "http://api.example";
        String pkeySrc = appVersion + platformSource + timestamp +
                userKey + userName + siteId + type + personalKey;
        String pkey = DigestUtil.digest(pkeySrc);

        Map<String, String> params = buildParams(pkey);
        params.put("siteID", siteId);
        params.put("userName", userName);
        params.put("type", type);

        return getSignedUrl(apiBaseUrl, "GET_MY_CLASS", params);
    }
}
