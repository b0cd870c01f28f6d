/*
 * Turns an ApiEndpoint into a request URL. buildUrl picks a base host property (courseapi or
 * mobileapi), adds the endpoint's path property, and appends the query parameters that buildParams
 * computes. buildParams adds common flags, reads the app version, the current time, the login time
 * and the login secret, and for each endpoint concatenates a fixed sequence of values with a
 * secret key property. It digests that string into pkey. Per-request inputs such as uid come from
 * the endpoint's extras, so callers must call addParam before building. Password changes use
 * buildPasswordUrl, which returns the bare URL without parameters.
 */
package com.obdera.accmobile.app.http.api;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.SessionPreferences;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.net.api.BaseUrlManager;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ApiUrlManager extends BaseUrlManager
{
    /** 单例 */
    private static ApiUrlManager instance;

    /**
     * Each construction also overwrites the shared instance, so getInstance returns the most
     * recently built manager.
     */
    public ApiUrlManager()
    {
        instance = this;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls through this method create at most one
     * instance.
     */
    public synchronized static ApiUrlManager getInstance()
    {
        if (instance == null)
        {

            instance = new ApiUrlManager();
        }
        return instance;
    }

    public String buildUrl(RequestParams endpoint)
    {
        // The cast throws ClassCastException for any RequestParams that is not an ApiEndpoint.
        ApiEndpoint apiEndpoint = (ApiEndpoint) endpoint;
        String url = "";
        // RESET_PSW has no case here, so for it url stays the empty string and only the computed
        // parameters are added to it.
        switch (apiEndpoint)
        {
            case PRIVATE_KEY:// 获取私钥
                url = properties.getProperty("courseapi")
                        + properties.getProperty("SPLASH_PRIVATE_KEY");
                break;
            case USER_LEVEL:// 用户等级相关信息
                url = properties.getProperty("courseapi")
                        + properties.getProperty("GET_USER_VIPLEVEL");
                break;
            case ACCOUNT_LEVEL:// 授权设备
                url = properties.getProperty("courseapi")
                        + properties.getProperty("GET_EQUIPMENT");
                break;
            case HIS_DEVICE:// 历史设备
                url = properties.getProperty("courseapi")
                        + properties.getProperty("GET_HIS_EQUIPMENT");
                break;
            case TASK_LEVEL:// 用户任务
                url = properties.getProperty("mobileapi") + properties.getProperty("DO_TASK");
                break;
            case LEARN_REPORT:// 学习报告
                // Unlike the other cases, this uses get, which returns an Object; string
                // concatenation turns it into text, which gives the same result as getProperty
                // when the value is a String.
                url = properties.getProperty("courseapi") + properties.get("LEARN_REPORT");
                break;
            case GET_ALLOW_DOMAIN:// 获取安全域名
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("GET_ALLOW_DOMAIN");
                break;
            case GET_ACTIVITY_DATE:// 是否在活动期间
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("GET_ACTIVITY_DATE");
                break;
            case GET_ACTIVITY_TYPE:// 获取活动类型标识
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("GET_ACTIVITY_TYPE");
                // Building the URL for the log runs buildParams a second time, so the logged time
                // and pkey can differ from those in the URL actually returned.
                LogUtil.logError(">>>>>>"+StringUtil.buildUrl(url, buildParams(endpoint)));
                break;
            case IS_PATCH:// 是否需要热修复包
                url = properties.getProperty("mobileapi")
                        + properties.getProperty("IS_PATCH");
                break;
        }
        // buildParams runs on every call, so each URL carries a fresh time and pkey.
        return StringUtil.buildUrl(url, buildParams(endpoint));
    }
    
    /**
     * Only RESET_PSW gets a URL; any other endpoint yields the empty string. Parameters are not
     * appended here, so the caller must get them from buildParams separately.
     */
    public String buildPasswordUrl(RequestParams endpoint)
    {
        ApiEndpoint apiEndpoint = (ApiEndpoint)endpoint;
        String url ="";
        switch (apiEndpoint)
        {
        case RESET_PSW:// 更新密码
            url = properties.getProperty("courseapi") + properties.getProperty("MODIFY_USER_PASSWORD");
            break;
        default:
            break;

        }
        return url;
    }

    public Map<String, String> buildParams(RequestParams endpoint)
    {
        ApiEndpoint apiEndpoint = (ApiEndpoint) endpoint;
        Map<String, String> params = new HashMap<String, String>();
        // This single time string goes into both the digest and the time parameter, so the two
        // always match within one call.
        String time = DateUtil.format(new Date());
        String version = AppInfoUtil.getVersionName(BaseApplication.context);// app版本号
        String ltime = SessionPreferences.getInstance().getLtime();
        // The login secret is only mixed into digests and never added as a parameter itself.
        String loginSecret = SessionPreferences.getInstance().getLoginSecret();
        // Every endpoint starts with these two flags; later cases that put platformSource again
        // store the same value "1".
        params.put("platformSource", "1");
        params.put("appFlag", "1");
        // Only TASK_LEVEL, GET_ALLOW_DOMAIN and the two activity endpoints use siteId.
        String siteId = AppConfig.getSiteId();
        String userId = "";
        String pKey = "";
        switch (apiEndpoint)
        {
            case USER_LEVEL:
                userId = AppPreferences.getUserId();
                // Digest input is a plain concatenation with no separators, so the exact order of
                // fields matters; e.g. userId "42" and version "2.0" give digest("42" + "1" +
                // "2.0" + time + loginSecret + PERSONAL_KEY3).
                pKey = DigestUtil.digest(userId + "1" + version + time
                        + loginSecret +properties.getProperty("PERSONAL_KEY3"));
                params.put("userID", userId);
                params.put("version", version);
                params.put("time", time);
                params.put("ltime", ltime);
                params.put("pkey", pKey);
                // The random value is sent but not part of the digest, so two URLs built in the
                // same second still differ.
                params.put("random", String.valueOf(new Random().nextLong()));
                break;
            case PRIVATE_KEY:
                // The order differs from USER_LEVEL: the key comes before the login secret and the
                // time comes last, and no user id is used.
                pKey = DigestUtil.digest("1" + version
                        + properties.getProperty("PERSONAL_KEY3")
                        + SessionPreferences.getInstance().getLoginSecret() + time);
                params.put("version", version);
                params.put("time", time);
                params.put("ltime", SessionPreferences.getInstance().getLtime());
                params.put("pkey", pKey);
                break;
            case ACCOUNT_LEVEL:
                // If no uid was added, get returns null; the digest then contains the text "null"
                // and userID maps to null. A uid added for an earlier request stays in the shared
                // extras and is reused.
                userId = apiEndpoint.getParams().get("uid");
                pKey = DigestUtil.digest(userId + "1" + version
                        + time + loginSecret+properties.getProperty("PERSONAL_KEY3"));
                params.put("userID", userId);
                params.put("mid", AppInfoUtil.getDeviceId(BaseApplication.context));
                params.put("version", version);
                params.put("pkey", pKey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("appkey", AppInfoUtil.getAppKey(BaseApplication.context));
                params.put("memberkey", "YOUR_MEMBER_KEY");
                params.put("memberlevel", "android");
		        params.put("appname", BaseApplication.appName);
                params.put("ltime", ltime);
                break;
            case HIS_DEVICE:
                // Builds the same fields and the same digest order as ACCOUNT_LEVEL; only the URL
                // path differs.
                userId = apiEndpoint.getParams().get("uid");
                pKey = DigestUtil.digest(userId + "1" + version + time
                        + loginSecret+properties.getProperty("PERSONAL_KEY3"));
                params.put("userID", userId);
                params.put("mid", AppInfoUtil.getDeviceId(BaseApplication.context));
                params.put("version", version);
                params.put("pkey", pKey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("appkey", AppInfoUtil.getAppKey(BaseApplication.context));
                params.put("memberkey", "YOUR_MEMBER_KEY");
                params.put("memberlevel", "android");
                params.put("appname", BaseApplication.appName);
                params.put("ltime", ltime);
                break;
            case RESET_PSW:
                userId = apiEndpoint.getParams().get("uid");//uid
                String oldPassword = apiEndpoint.getParams().get("oldpassword");//密码
                String newpassword = apiEndpoint.getParams().get("newpassword");//密码
                String username = AppPreferences.getUserName();//用户名
                // The digest covers the user id, the stored user name and the new password, but
                // not the old one, and here the key comes before the login secret.
                pKey = DigestUtil.digest(userId + username + newpassword + "1" + version + time
                                + properties.getProperty("PERSONAL_KEY3")
                                + loginSecret);
                params.put("ltime", ltime);
                params.put("newpassword", newpassword);
                params.put("oldpassword", oldPassword);
                params.put("pkey", pKey);
                params.put("time", time);
                params.put("userID", userId);
                params.put("version", version);
                params.put("username", username);
                params.put("random", String.valueOf(new Random().nextLong()));
                break;
            case TASK_LEVEL:// 用户完成的任务
                userId = apiEndpoint.getParams().get("uid");
                String useID = apiEndpoint.getParams().get("useID");
                // Uses PERSONAL_KEY instead of PERSONAL_KEY3 and puts the site id first, followed
                // by the uid and useID taken from extras.
                pKey = DigestUtil.digest(siteId + userId + useID + "1" + version
                        + time + loginSecret+properties.getProperty("PERSONAL_KEY"));
                params.put("ltime", ltime);
                params.put("pkey", pKey);
                params.put("platformSource", "1");
                params.put("siteID", siteId);
                params.put("time", time);
                params.put("userID", userId);
                params.put("useID", useID);
                params.put("version", version);
                break;
            case LEARN_REPORT:// 学习报告
                String courseID = apiEndpoint.getParams().get("courseID");
                // The user id comes from AppPreferences rather than from extras, and here version
                // comes before the "1" flag.
                pKey = DigestUtil.digest(AppPreferences.getUserId() + courseID
                        + version + "1" + time + loginSecret
                        + properties.getProperty("PERSONAL_KEY3"));
                params.put("ltime", ltime);
                params.put("courseID", courseID);
                params.put("pkey", pKey);
                params.put("userID", AppPreferences.getUserId());
                params.put("version", version);
                params.put("time", time);
                break;
            case GET_ALLOW_DOMAIN:// 安全域名
                // The site id leads the digest and PERSONAL_KEY closes it.
                pKey = DigestUtil.digest(siteId + "1" + version + time
                        + loginSecret+properties.getProperty("PERSONAL_KEY"));
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("siteID", siteId);
                params.put("time", time);
                params.put("version", version);
                params.put("pkey", pKey);
                break;
            case GET_ACTIVITY_DATE:// 判断活动
                // siteID is sent but not covered by the digest, which is built only from the flag,
                // version, time, secret and key.
                pKey = DigestUtil.digest("1" + version + time
                        + loginSecret+properties.getProperty("PERSONAL_KEY3"));
                params.put("ltime", ltime);
                params.put("pkey", pKey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("siteID", siteId);
                params.put("version", version);
                break;
            case GET_ACTIVITY_TYPE:// 获取活动类型
                // Same fields as GET_ALLOW_DOMAIN, but version comes before "1" in the digest, so
                // the two pkeys differ even with equal inputs.
                pKey = DigestUtil.digest(siteId + version + "1" + time
                        + loginSecret+properties.getProperty("PERSONAL_KEY"));
                params.put("ltime", ltime);
                params.put("pkey", pKey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("siteID", siteId);
                params.put("version", version);
                break;
            case IS_PATCH:// 是否需要热修复包
                String appKey = AppInfoUtil.getAppKey(BaseApplication.context);
                // The only digest without the login secret, and ltime is not sent, so this depends
                // on no session value; it uses PERSONAL_KEY1.
                pKey = DigestUtil.digest(appKey + "1" + version + time
                        +properties.getProperty("PERSONAL_KEY1"));
                params.put("appkey", appKey);
                params.put("pkey", pKey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                break;
        }
        return params;
    }
}
