/*
 * Builds the full request URL for a SearchType. The URL is a host chosen by type, plus a path
 * looked up by the constant's name, followed by query parameters. getUrl runs buildBaseUrl, then
 * buildParams, then appendParams. buildParams signs each request with a digest of selected
 * parameters, the app version, the current time and keys read from configuration. It then writes
 * the signature and common fields into the type's own parameter map, so parameters build up across
 * calls of the same type.
 */
package com.obdera.accmobile.search.api;

import android.net.Uri;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppSettings;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.url.UrlFactory;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 搜索接口的url工厂
 */
public class SearchUrlFactory extends UrlFactory {

    /**
     * Set by the constructor as well as by getInstance, so the most recently constructed factory
     * is the one getInstance returns.
     */
    private static SearchUrlFactory instance;
    private static Properties properties;

    public SearchUrlFactory() {
        instance = this;
    }

    /**
     * Synchronized so that concurrent first calls create one instance. properties is loaded only
     * on that first creation, not when the constructor is called directly.
     */
    public synchronized static SearchUrlFactory getInstance() {
        if (instance == null) {
            instance = new SearchUrlFactory();
            properties = ConfigManager.getInstance().getProperties();
        }
        return instance;
    }

    public String getUrl(RequestParams requestParams) {
        String baseUrl = buildBaseUrl(requestParams);
        Map<String, String> params = buildParams(requestParams);
        String result = appendParams(baseUrl, params);
        Logger.log("SearchUrlFactory", "getUrl: " + result);
        return result;
    }

    public String buildBaseUrl(RequestParams requestParams) {
        // The cast throws ClassCastException for any RequestParams that is not a SearchType.
        SearchType type = (SearchType) requestParams;
        ConfigManager.getInstance().getProperties().getProperty("courseapi");
        String key = type.name();
        String resultUrl = "";
        // GET_PICTURE uses the mobileapi host and every other type uses courseapi. The empty cases
        // fall through to the GET_RECOMMEND_INFO branch.
        switch (type) {
            case GET_SUGGESTWORD://获取提示词

            case GET_HOTWORD://获取热搜词

            case GET_SEARCHINFO://获取搜索信息

            case GET_BUY_COURSE://判断是否购买

            case GET_RECOMMEND_INFO://推荐信息
                resultUrl += ConfigManager.getInstance().getProperties().getProperty("courseapi");
                break;
            //获取图片
            case GET_PICTURE:
                resultUrl += ConfigManager.getInstance().getProperties().getProperty("mobileapi");
                break;

            default:
                resultUrl += ConfigManager.getInstance().getProperties().getProperty("courseapi");
                break;
        }
        // The path is the property named after the constant. For example, GET_HOTWORD yields the
        // courseapi value followed by the GET_HOTWORD value. A missing property is concatenated as
        // the text null.
        resultUrl = resultUrl + ConfigManager.getInstance().getProperties().getProperty(key);

        return resultUrl;
    }

    public Map<String, String> buildParams(RequestParams requestParams) {
        SearchType type = (SearchType) requestParams;
        Map<String, String> params = new HashMap<String, String>();

        String uid = AppPreferences.getUid();
        //普通加密串时间字符串
        String time = DateUtil.format(new Date());
        // 上次登录时间
        String lTime = AppSettings.getInstance().getLtime();
        // Called before the version name and device id are read from AppInfoUtil below.
        AppInfoUtil.init(BaseApplication.context);
        //版本号
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        //app key
        String appKey = AppSettings.getInstance().getAppKey();
        // props is the properties field inherited from UrlFactory
        String personalKey3 = props.getProperty("PERSONAL_KEY3");
        AppPreferences.getLoginSid();
        String userName = AppPreferences.getAccountName();
        String pkey = "";
        //获取站点id
        String siteId = AppConfig.getSiteId();

        // Each case joins its fields in a fixed order and digests the result, so reordering or
        // adding a field changes pkey. A missing parameter is joined as the text null rather than
        // failing; an absent keyWord still yields a signature.
        switch (type) {
            case GET_SUGGESTWORD://获取提示词
            {
                String strkeyWord = requestParams.getParams().get("keyWord");
                String module = requestParams.getParams().get("module");
                String appFlag = "1";

                pkey = DigestUtil.digest(strkeyWord + module + appFlag + version + time + appKey
                        + personalKey3);
            }
            break;

            case GET_HOTWORD://获取热搜词
            {
                String module = requestParams.getParams().get("module");
                String appFlag = "1";

                pkey = DigestUtil.digest(module + appFlag + version + time + appKey
                        + personalKey3);
            }
            break;

            case GET_SEARCHINFO://获取搜索信息
            {
                String strkeyWord = requestParams.getParams().get("keyWord");
                String strsort = requestParams.getParams().get("sort");
                String module = requestParams.getParams().get("module");
                String appFlag = "1";

                pkey = DigestUtil.digest(strkeyWord + strsort + module + appFlag + version + time + appKey
                        + personalKey3);
            }
            break;

            case GET_BUY_COURSE://判断是否购买
            {
                String strEduSubjectID = (String) requestParams.getParams().get("eduSubjectID");
                String strcourseId = (String) requestParams.getParams().get("courseID");
                String appFlag = "1";

                // Unlike the other cases, this one includes the uid, and appKey comes after
                // personalKey3.
                pkey = DigestUtil.digest(strEduSubjectID + strcourseId + uid + appFlag + version + time
                        + personalKey3 + appKey);
            }
            break;

            case GET_RECOMMEND_INFO://推荐信息
            {
                String appFlag = "1";

                pkey = DigestUtil.digest(appFlag + version + time + appKey
                        + personalKey3);
            }
            break;
            case GET_PICTURE: // 获取图片
            {
                // The picture request is signed with PERSONAL_KEY and siteId instead of
                // personalKey3, and with plantType in place of appFlag.
                String personalKey = props.getProperty("PERSONAL_KEY");
                String id = requestParams.getParams().get("categoryID");
                String plantType = "1";
                pkey = DigestUtil.digest(id + plantType + version + time + appKey + siteId + personalKey);
            }
            break;
            default:
                break;
        }

        String area = AppSettings.getInstance().getLocationCityName();
        // These common fields go into the type's shared map and overwrite values from earlier
        // calls. time is the same value already folded into pkey, so the sent time and the
        // signature agree.
        type.addParam("area", area);
        type.addParam("size", "10");
        type.addParam("userID", uid);
        type.addParam("equipmentID", AppInfoUtil.getDeviceId(BaseApplication.context));
        type.addParam("uid", uid);
        type.addParam("userName", userName);
        type.addParam("appFlag", "1");
        type.addParam("pkey", pkey);
        type.addParam("time", time);
        type.addParam("ltime", lTime);
        type.addParam("version", version);
        // 平台来源
        type.addParam("platformSource", "1");
        type.addParam("siteID", siteId);

        // The returned map is the type's own map. It therefore also holds parameters the caller
        // added, such as module or keyWord, alongside the common fields.
        params = type.getParams();

        return params;
    }

    public String appendParams(String baseUrl, Map<String, String> params) {
        // A null URL or a null map returns baseUrl unchanged, without any query added.
        if (baseUrl == null || params == null) {
            return baseUrl;
        }
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Uri.Builder encodes each key and value. The query order follows the HashMap's
            // iteration order, not the order the parameters were added.
            uriBuilder.appendQueryParameter(key, value);
        }
        return uriBuilder.toString();
    }
}
