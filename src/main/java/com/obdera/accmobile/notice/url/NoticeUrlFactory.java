/*
 * Builds the endpoint URLs and signed query parameters for the notice calls. getUrl joins the
 * mobileapi base and an endpoint path from the loaded properties, then appends the map from
 * buildParams; getPostUrl returns only the base plus the path for the posting endpoint.
 * buildParams reads the account, session and app version. It signs each request with a pkey digest
 * over a fixed prefix, the request-specific fields in a fixed order, and the PERSONAL_KEY
 * property. properties is shared static state loaded once by getInstance.
 */
package com.obdera.accmobile.notice.url;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.BaseUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class NoticeUrlFactory extends BaseUrlFactory {
    private static NoticeUrlFactory instance;
    private static Properties properties;

    /**
     * properties is assigned only here, when this method creates the instance, so it is loaded
     * only if the factory is first obtained through getInstance.
     */
    public static synchronized NoticeUrlFactory getInstance() {
        if (instance == null) {
            instance = new NoticeUrlFactory();
            properties = ConfigManager.getInstance().getProperties();
        }
        return instance;
    }

    public NoticeUrlFactory() {
        instance = this;
    }

    /**
     * 获取当前请求URL
     */
    public String getUrl(RequestParams request) {
        String url = "";
        // 取得请求参数
        NoticeApiType urlType = (NoticeApiType) request;
        // INSERT_MESSAGETEACHER has no case, so for it the base stays an empty string before the
        // query is appended.
        switch (urlType) {
            case GET_MESSAGESTUDENT:
                url = properties.getProperty("mobileapi") + properties.getProperty("GETMESSAGESTUDENT");
                break;
            case GET_MESSAGEDETAIL:
                url = properties.getProperty("mobileapi") + properties.getProperty("GETMESSAGEDETAIL");
                break;
            case GET_MYCLASSI:
                url = properties.getProperty("mobileapi") + properties.getProperty("GET_MY_CLASS");
                break;
        }
        url = StringUtil.buildUrl(url,
                buildParams(request));
        Logger.log("NoticeUrlFactory", request.name() + " COURSEURL = " + url);
        return url;
    }

    /**
     * Base URL without query parameters.
     */
    public String getPostUrl(RequestParams request) {
        String url = "";
        // 取得请求参数
        NoticeApiType urlType = (NoticeApiType) request;
        // Only INSERT_MESSAGETEACHER sets a URL; for any other type this returns an empty string.
        switch (urlType) {
            case INSERT_MESSAGETEACHER:
                url = properties.getProperty("mobileapi") + properties.getProperty("INSERTMESSAGETEACHER");
                break;
        }
        return url;
    }

    public Map<String, String> buildParams(RequestParams params) {
        Map<String, String> parmsMap = new HashMap<String, String>();
        // 取得请求参数
        NoticeApiType requestType = (NoticeApiType) params;
        String pkey = "";
        AppPreferences.getUid();
        // uid holds the account name. It is sent as userName and is part of the digest input for
        // the student-message and class calls.
        String uid = AppPreferences.getAccountName();
        String platformSource = "1";
        // One timestamp is taken per call and used both in the digest input and as the time
        // parameter, so the two always match.
        String time = DateUtil.format(new Date());
        String ltime = AppPreferences2.getInstance().getLtime();
        AppInfoUtil.init(BaseApplication.context);
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        // The personal key read here goes only into the digest input, never into the query map.
        String personal_key = AppPreferences2.getInstance().getPersonalKey();
        // Common leading part of the signed pkey string
        String pkeyPrefix = version + platformSource + time + personal_key;
        AppPreferences.getLoginSid();
        String siteID = AppConfig.getSiteId();

        switch (requestType) {
            case GET_MESSAGESTUDENT:
                // The digest input order is pkeyPrefix + userName + siteID + startIndex + endIndex
                // + type + PERSONAL_KEY. The indexes are read as startIndex and endIndex but sent
                // as start and end. A parameter that was never added gives null, which is
                // concatenated into the digest input as the text null.
                String type = params.getParams().get("type");
                String startIndex = params.getParams().get("startIndex");
                String endIndex = params.getParams().get("endIndex");
                pkey = DigestUtil.digest(pkeyPrefix + uid + siteID + startIndex + endIndex + type + properties.getProperty("PERSONAL_KEY"));
                parmsMap.put("pkey", pkey);
                parmsMap.put("start", startIndex);
                parmsMap.put("end", endIndex);
                parmsMap.put("type", type);
                parmsMap.put("ltime", ltime);
                parmsMap.put("platformSource", platformSource);
                parmsMap.put("version", version);
                parmsMap.put("time", time);
                parmsMap.put("siteID", siteID);
                parmsMap.put("userName", uid);
                break;
            case GET_MESSAGEDETAIL:
                // Reads the lower-case id parameter but sends it as ID, and neither signs nor
                // sends the account name.
                String ID = params.getParams().get("id");
                String type1 = params.getParams().get("type");
                pkey = DigestUtil.digest(pkeyPrefix + ID + type1 + properties.getProperty("PERSONAL_KEY"));
                parmsMap.put("pkey", pkey);
                parmsMap.put("type", type1);
                parmsMap.put("ltime", ltime);
                parmsMap.put("platformSource", platformSource);
                parmsMap.put("version", version);
                parmsMap.put("time", time);
                parmsMap.put("ID", ID);
                parmsMap.put("siteID", siteID);
                break;
            case GET_MYCLASSI:
                // The digest covers the account name, siteID and type, and the query carries the
                // same fields plus the common ones.
                String type2 = params.getParams().get("type");
                pkey = DigestUtil.digest(pkeyPrefix + uid + siteID + type2 + properties.getProperty("PERSONAL_KEY"));
                parmsMap.put("siteID", siteID);
                parmsMap.put("userName", uid);
                parmsMap.put("pkey", pkey);
                parmsMap.put("type", type2);
                parmsMap.put("ltime", ltime);
                parmsMap.put("platformSource", platformSource);
                parmsMap.put("version", version);
                parmsMap.put("time", time);
                break;
        }
        // For INSERT_MESSAGETEACHER no case matches, so the map stays empty.
        return parmsMap;
    }
}
