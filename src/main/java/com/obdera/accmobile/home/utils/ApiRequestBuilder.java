/*
 * Builds signed request parameters for several server calls. Each builder stamps the request with
 * the current time, computes pkey as a digest over a fixed concatenation of request values, a key
 * and, in some builders, stored session values, and most add a random long. Two builders return a
 * full URL made from ConfigManager properties plus the map. buildAnswerParams returns the map
 * itself, and buildWxLiveUrl returns only a query string.
 */
package com.obdera.accmobile.home.utils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 封装通用接口请求参数
 *
 */
public class ApiRequestBuilder {

    public static String buildUserInfoUrl(String uid, String userName, String siteId,
                                          String appVersion) {
        // The same time value goes into the digest and into the time parameter, so both must come
        // from this one reading.
        String time = DateUtil.format(new Date());
        String key = "PLACEHOLDER_SHAKE_KEY";

        // The concatenation order is part of the signature: reordering or adding a piece changes
        // pkey. The literal "1" is the same value sent as platformSource.
        String pkey =
                DigestUtil.digest(uid + userName + "1" + appVersion
                        + siteId + time + key);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("siteID", siteId);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("platformSource", "1");
        params.put("version", appVersion);
        params.put("time", time);
        params.put("pkey", pkey);
        // The random value is not part of pkey; it only makes each URL distinct.
        params.put("random", String.valueOf(new Random().nextLong()));
        // The base is the locationapi property followed by the SHAKE_PHONE path, and
        // StringUtil.buildUrl attaches the map to it.
        return StringUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("locationapi")
                        + ConfigManager.getInstance().getProperties().getProperty("SHAKE_PHONE"), params);
    }

    public static String buildRandomQuestionUrl(String subjectId, String appVersion) {
        String time = DateUtil.format(new Date());
        String key = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // The digest uses the stored sign key, while the ltime parameter carries getLtime, so the
        // two stored values play different roles.
        String lTime = AppPreferences2.getInstance().getSignKey();
        String pkey =
                DigestUtil.digest(subjectId + "1" + appVersion + time
                        + key + lTime);
        Map<String, String> params = new HashMap<String, String>();
        params.put("subjectIDs", subjectId);
        params.put("platformSource", "1");
        params.put("version", appVersion);
        params.put("time", time);
        params.put("pkey", pkey);
        params.put("ltime", AppPreferences2.getInstance().getLtime());
        params.put("random", String.valueOf(new Random().nextLong()));
        return StringUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("courseapi")
                        + ConfigManager.getInstance().getProperties().getProperty("GET_RANDOM_QUESTION"), params);
    }

    /**
     * Returns the parameters rather than a URL, so the caller decides how to send them.
     */
    public static Map<String, String> buildAnswerParams(String uid, String userName,
                                                        String questionId, String selectedId, String appVersion) {
        String time = DateUtil.format(new Date());
        // lTime is sent as a parameter, while accessKey only enters the digest.
        String lTime = AppPreferences2.getInstance().getLtime();
        String accessKey = AppPreferences2.getInstance().getSignKey();
        String key = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // 用户名+题目id+选中选项+'1'+版本号+currentDate+个人密钥3+accessKey
        String pkey =
                DigestUtil.digest(userName + questionId + selectedId + "1" + appVersion
                        + time + key + accessKey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", uid);
        params.put("ltime", lTime);
        params.put("username", userName);
        params.put("questionID", questionId);
        params.put("answer", selectedId);
        params.put("platformSource", "1");
        params.put("version", appVersion);
        params.put("time", time);
        params.put("pkey", pkey);
        params.put("random", String.valueOf(new Random().nextLong()));
        return params;
    }

    public static String buildWxLiveUrl(Map<String, String> params) {
        String key = ConfigManager.getInstance().getProperties().getProperty("wxlive_key", "PLACEHOLDER_WXLIVE_KEY");
        // Unlike the other builders, this time is epoch milliseconds rather than DateUtil's
        // formatted date.
        String time = (new Date().getTime()) + "";
        String UId = AppPreferences.getUid();
        String Nick = AppPreferences.getAccountName();
        String Domain = ModelApplication.domain;
        // 单独处理platform参数 默认值为0
        String platform = "0";
        String MemberId = AppPreferences.getAccountName();
        String HiUrl = AppPreferences2.getInstance().getImageUrl(AppPreferences.getUid());
        // Only key, UId, platform and time are signed; Nick, Domain, MemberId, HiUrl and the extra
        // params are not.
        String pkey = DigestUtil.digest(key + UId + platform + time);
        String url =
                "pKey=" + pkey + "&time=" + time + "&UId=" + UId + "&Nick=" + Nick
                        + "&Domain=" + Domain + "&MemberId=" + MemberId + "&HiUrl=" + HiUrl
                        + "&platform=" + platform;
        // Extra entries follow platform in the map's iteration order, and a null map yields just
        // the fixed fields. The result has no base URL or leading '?'.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return url;
    }
}
