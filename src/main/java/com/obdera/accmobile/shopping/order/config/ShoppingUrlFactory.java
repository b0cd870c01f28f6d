/*
 * Builds signed GET URLs for ShoppingApiType endpoints. getUrl joins the base URL from getBaseUrl
 * with the map from buildParams, and buildUrl appends every entry as a query parameter.
 * buildParams computes a per-endpoint pkey hash from the user, app and time values, then writes
 * the shared fields into the constant's own parameter map, so any request-specific keys must
 * already be stored there before the call.
 */
package com.obdera.accmobile.shopping.order.config;

import android.net.Uri;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.url.UrlFactory;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;

import java.util.Date;
import java.util.Map;

public class ShoppingUrlFactory extends UrlFactory {
    /**
     * This holds the most recently constructed instance, because the public constructor also
     * assigns it.
     */
    private static ShoppingUrlFactory instance = null;

    /**
     * This is read once, when the class loads, from the installed package's versionName.
     */
    private static String appVersion = PackageUtil.getPackageInfo(BaseApplication.context).versionName;

    private static String platformSource = "1";//安卓的平台来源

    /**
     * This is loaded once from configuration and used only inside the signature strings.
     */
    private static String personalKey = ConfigManager.getInstance().getProperty("PERSONAL_KEY3");

    public ShoppingUrlFactory() {
        instance = this;
    }

    /**
     * The method is synchronized, so threads racing on the first call get a single instance.
     */
    public static synchronized ShoppingUrlFactory getInstance() {
        if (null == instance) {
            instance = new ShoppingUrlFactory();
        }
        return instance;
    }

    public String getUrl(RequestParams apiType) {
        String url = buildUrl(getBaseUrl(apiType), buildParams(apiType));
        Logger.log("ShoppingCommonFactory", "getUrl: " + url);
        return url;
    }

    public String getBaseUrl(RequestParams apiType) {
        // The cast throws ClassCastException for any other RequestParams, such as an OrderApiType
        // constant.
        ShoppingApiType type = (ShoppingApiType) apiType;
        String courseApi = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        String key = type.name();
        // The endpoint path is looked up by the constant's name, so a renamed constant needs a
        // matching configuration key, or a missing path appends the text "null".
        String path = ConfigManager.getInstance().getProperties().getProperty(key);
        return courseApi + path;
    }

    public Map<String, String> buildParams(RequestParams apiType) {
        ShoppingApiType type = (ShoppingApiType) apiType;

        // This one time string goes into both the signature and the time parameter, so the two
        // always match.
        String time = DateUtil.format(new Date());//时间
        String appKey = AppPreferences2.getInstance().getAppKey();//appKey
        String ltime = AppPreferences2.getInstance().getLtime();//ltime
        String siteId = AppConfig.getSiteId();
        // Without a signed-in user, the request goes out as user 0.
        String userId = "0";
        if (AppPreferences.isLogin()) {
          userId = AppPreferences.getUid();
        }

        //按接口计算签名pkey，其他接口为空
        String tempKey = "";
        switch (type) {
            case SHOPPING_GET_MOBILE_CART:
            case SHOPPING_GET_RECOMMEND_COURSE:
            case SHOPPING_GET_ORDER_INIT:
                String selectCourse = type.getParams().get("selectCourse");
                // The field order defines the hash input, and an absent key becomes the text
                // "null". For a guest with selectCourse "12", the string begins "0121" followed by
                // the version.
                tempKey = userId + selectCourse + platformSource + appVersion + personalKey + appKey + time;
                // uid mirrors userID: 0 for guests, and the uid once a user is signed in.
                if (!AppPreferences.isLogin()) {
                    //游客购物车
                    type.putParam("uid", "0");
                } else {
                    //获取购物车
                    type.putParam("uid", userId);
                }
                // Only the hash, never the raw concatenation, is sent as pkey.
                tempKey = HashUtil.hash(tempKey);
                break;
            case SHOPPING_DELETE_SELECT_COURSE:
                String courseIds = type.getParams().get("courseids");
                tempKey = userId + courseIds + platformSource + appVersion + personalKey + appKey + time;
                tempKey = HashUtil.hash(tempKey);
                break;

            case GET_COURSE_PROMOT_URL:
                String courseIds2 = type.getParams().get("courseIDs");
                // This case leaves out userId, puts time before the two keys and uses DigestUtil,
                // so its pkey is not the same as the cart cases' pkey.
                tempKey = courseIds2 + platformSource + appVersion + time + personalKey + appKey;
                tempKey = DigestUtil.digest(tempKey);
                break;
            case SAVE_CURSTERMER_PICKUP: // 保存自提信息
                // The mobile value comes from the map, so it must be stored before this call.
                tempKey = userId + type.getParams().get("mobile") + platformSource + appVersion + time + appKey + personalKey;
                tempKey = DigestUtil.digest(tempKey);
                break;
        }

        // These fields are written after the signature, so each call overwrites the previous
        // request's values in the shared map.
        type.putParam("siteID", siteId);
        type.putParam("userID", userId);
        type.putParam("appFlag", "1");
        type.putParam("pkey", tempKey);
        type.putParam("time", time);
        type.putParam("ltime", ltime);
        type.putParam("version", appVersion);
        type.putParam("platformSource", platformSource);
        // The live enum map is returned, not a copy.
        return type.getParams();
    }


    public String buildUrl(String url, Map<String, String> params) {
        // A null url or null params returns the url unchanged, with no query added.
        if (url == null || params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The query order follows the HashMap's iteration order, and appendQueryParameter
            // encodes each key and value.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }
}
