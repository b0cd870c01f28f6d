/*
 * Builds the URL and signed parameter set for message requests. buildParams writes common fields,
 * paging bounds and a digest signature into the request type's own shared map and returns that
 * map. buildUrl appends the map as a query string for GET, and MessageLoader posts it as form
 * fields. One instance is kept in a static field, and the userID chosen for each request depends
 * on the previous call through sessionFilledUserID.
 */
package com.telnofen.questionlibray.message.request;

import android.net.Uri;
import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.config.SiteConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.data.request.ModelFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.telnofen.questionlibray.common.session.ApiConstants;
import com.telnofen.questionlibray.common.session.UserSession;

import java.util.Date;
import java.util.Map;

public class MessageRequestFactory extends ModelFactory {

    private static MessageRequestFactory instance;

    // The userID most recently taken from UserSession and stored in the shared params map.
    private static String sessionFilledUserID;

    /**
     * Every construction replaces the shared instance, so getInstance returns the most recently
     * built factory.
     */
    public MessageRequestFactory() {
        instance = this;
    }

    public static synchronized MessageRequestFactory getInstance() {
        if (instance == null) {
            instance = new MessageRequestFactory();
        }
        return instance;
    }

    public String buildUrl(RequestParams params) {
        String url = appendParams(getBaseUrl(params), buildParams(params));
        Logger.log("ModelFactory", "getUrl: " + url);
        return url;
    }

    public String getBaseUrl(RequestParams params) {
        MessageRequestType messageRequestType = (MessageRequestType) params;
        switch (messageRequestType) {
            case MESSAGE_GET_QUESTION_NEWS:
            default:
                return ApiConstants.baseUrl + "/school/taxFaq/person/getMessage";
        }
    }

    public Map<String, String> buildParams(RequestParams params) {
        MessageRequestType requestType = (MessageRequestType) params;
        String typeFlag = ApiConstants.typeFlag;
        String time = DateUtil.format(new Date());
        String pkey = AppConfig.getInstance().getPrivateKey();
        String ltime = AppConfig.getInstance().getLtime();
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        String siteID = SiteConfig.getSiteId();
        String userID;
        String storedUserID = requestType.getParams().get("userID");
        // An empty userID, or one equal to the value last copied from the session, is refreshed
        // from UserSession, while any other value was set by a caller and is kept. Example: the
        // first call stores session user u1 and writes it back as userID. The next call finds u1
        // equal to sessionFilledUserID and rereads the session, so a switch to u2 is picked up,
        // while a caller-set x stays x.
        if (TextUtils.isEmpty((CharSequence) storedUserID) || storedUserID.equals(sessionFilledUserID)) {
            userID = UserSession.userId;
            sessionFilledUserID = userID;
        } else {
            userID = storedUserID;
        }
        String key = "";
        switch (requestType) {
            case MESSAGE_GET_QUESTION_NEWS:
                String startNum = requestType.getParams().get("startNum");
                // Page size is fixed at 10, matching the full-page check in the message list
                // screen.
                String endNum = String.valueOf(10);
                requestType.addParam("endNum", endNum);
                requestType.addParam("typeFlag", typeFlag);
                requestType.addParam("uid", userID);
                // The signature hashes these values, concatenated in exactly this order with a
                // constant suffix. The same time, userID, typeFlag and endNum strings are also
                // sent as parameters, so the signed values match the sent ones.
                key = DigestUtil.digest("1" + version + time + userID + typeFlag + startNum + endNum + pkey + "YOUR_SIGN_SALT");
                break;
        }
        requestType.addParam("siteID", siteID);
        requestType.addParam("userID", userID);
        requestType.addParam("appFlag", "1");
        // The pkey field carries the digest, not the private key read above.
        requestType.addParam("pkey", key);
        requestType.addParam("time", time);
        requestType.addParam("ltime", ltime);
        requestType.addParam("version", version);
        requestType.addParam("platformSource", "1");
        // Returns the enum's live map, so later addParam calls on the same type also change this
        // result.
        return requestType.getParams();
    }

    public String appendParams(String url, Map<String, String> params) {
        // A null URL or map returns the URL unchanged. Otherwise each entry is encoded as a query
        // parameter in the map's iteration order.
        if (url != null && params != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.toString();
        } else {
            return url;
        }
    }
}
