/*
 * Builds signed GET URLs for message-module server requests. getUrl takes a MessageRequestType,
 * resolves the base URL from configuration with getBaseUrl, and lets buildParams compute a digest
 * signature for that type. buildParams also merges the signature, time, version and identity
 * fields into the type's own parameter map, and appendQueryParams then encodes that map as a query
 * string. The map belongs to the enum constant, so buildParams writes into state shared by every
 * request of the same type. The URL therefore carries whatever the caller put there before, plus
 * these added fields.
 */
package com.obdera.accmobile.message.request;

import android.net.Uri;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.http.request.BaseRequestFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;

import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MessageRequestFactory extends BaseRequestFactory {

    /**
     * Singleton slot that the public constructor also overwrites, so getInstance returns the most
     * recently constructed factory.
     */
    private static MessageRequestFactory instance;
    // 当前APP的版本号
    private static String appVersion = PackageUtil.getPackageInfo(BaseApplication.context).versionName;
    // 平台来源，默认值为1
    private static String platformSource = "1";
    // 签名用的私钥
    private static String personalKey3 = ConfigManager.getInstance().getProperty("PERSONAL_KEY3");
    /**
     * These keys and appVersion are read once when the class loads. BaseApplication.context and
     * the ConfigManager properties must therefore be ready before this class is first used. Each
     * case in buildParams picks one of the two keys.
     */
    private static String personalKey = ConfigManager.getInstance().getProperty("PERSONAL_KEY");

    public MessageRequestFactory() {
        instance = this;
    }

    /**
     * Synchronized, so concurrent first calls here create only one instance.
     */
    public synchronized static MessageRequestFactory getInstance() {
        if (instance == null) {
            instance = new MessageRequestFactory();
        }
        return instance;

    }

    /**
     * Order matters: buildParams fills and returns the enum's parameter map before it is appended.
     * The query therefore holds the caller's parameters plus the signature fields.
     */
    public String getUrl(RequestParams parms) {
        String baseUrl = getBaseUrl(parms);
        Map<String, String> params = buildParams(parms);
        String url = appendQueryParams(baseUrl, params);
        Logger.log("ModelFactory", "getUrl: " + url);
        return url;
    }

    /**
     * Joins the mobileapi property with the property keyed by the type's enum name; for example,
     * MESSAGE_ADD_GOOD gives mobileapi followed by the value of property MESSAGE_ADD_GOOD. A
     * RequestParams that is not a MessageRequestType throws ClassCastException on the cast.
     */
    public String getBaseUrl(RequestParams parms) {
        String url = "";

        MessageRequestType type = (MessageRequestType) parms;
        // Every type uses the mobileapi host; the cases listed below assign that same value again.
        url = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
        String typeName = type.name();

        switch (type) {

            case MESSAGE_CANCEL_SUBCREIBE_TOPIC:
            case MESSAGE_SUBSCRIBE_TOPIC:
            case MESSAGE_GET_SN_MESSAGE_LIST:
            case MESSAGE_GET_SN_TOPIC_LIST:
            case MESSAGE_IMPORT_MEMBER:
            case MESSAGE_IM_GET_TLSSIG:
            case MESSAGE_GET_FRIEND_NEWS:
            case MESSAGE_MESSAGE_IGNORE:
            case MESSAGE_NO_SEE:
            case MESSAGE_GET_COLLECTION_NEWS:
                url = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
                break;

            // 粉丝列表与关注列表共用同一个接口地址
            case MESSAGE_GET_FANS_LIST:
                // Only the path key changes: MESSAGE_GET_FANS_LIST resolves to the same path as
                // MESSAGE_GET_FOLLOW_LIST, while buildParams still signs it under its own case.
                typeName = "MESSAGE_GET_FOLLOW_LIST";
                break;
            default:
                break;
        }

        return url + ConfigManager.getInstance().getProperties().getProperty(typeName);
    }

    /**
     * Computes pkey by digesting a type-specific concatenation of request fields, platformSource,
     * appVersion, the formatted current time, the local time and one of the two keys. It then
     * writes the shared fields into the type's map and returns that same map object.
     */
    public Map<String, String> buildParams(RequestParams params) {
        MessageRequestType type = (MessageRequestType) params;
        // 当前时间
        String date = DateUtil.format(new Date());
        // getLtime is read twice: the digest uses localTime and the sent ltime parameter uses
        // ltime.
        String localTime = AppPreferences2.getInstance().getLtime();
        String ltime = AppPreferences2.getInstance().getLtime();
        // 站点id
        String siteID = AppConfig.getSiteId();
        // 用户id
        String userID = TextUtils.isEmpty(((MessageRequestType) params).getParams().get("userID")) ? AppPreferences.getUid() : ((MessageRequestType) params)
                .getParams().get("userID");
        // 签名(pkey)
        String url = "";
        // userID is the caller's userID parameter or, when that is null or empty,
        // AppPreferences.getUid(). It is written back into the map below, so later requests of the
        // same type reuse it unless the caller replaces it. The subscribe, cancel, service-topic,
        // service-message, import, signature, my-list, friend-news, good-list, collection, ignore
        // and no-see cases sign with personalKey; all others use personalKey3.
        switch (type) {
            case MESSAGE_SUBSCRIBE_TOPIC:
                // The field order in each concatenation is part of the signature, so reordering or
                // adding a field changes the digest. A missing parameter is concatenated as the
                // text null.
                url = DigestUtil.digest(userID + ((MessageRequestType) params).getParams().get("topicID") + platformSource + appVersion + date + localTime
                        + personalKey);
                break;
            case MESSAGE_CANCEL_SUBCREIBE_TOPIC:
                url = DigestUtil.digest(userID + ((MessageRequestType) params).getParams().get("topicID") + platformSource + appVersion + date + localTime
                        + personalKey);
                break;
            case MESSAGE_GET_SN_MESSAGE_LIST:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("topicID") + ((MessageRequestType) params).getParams().get("fromNum")
                        + ((MessageRequestType) params).getParams().get("toNum") + platformSource + appVersion
                        + date + localTime + personalKey);
                break;
            case MESSAGE_GET_SN_TOPIC_LIST:
                url = DigestUtil.digest(userID + platformSource + appVersion + date + localTime + personalKey);
                break;
            case MESSAGE_ADD_GOOD:
                url = DigestUtil.digest(userID + ((MessageRequestType) params).getParams().get("messageID") + platformSource + appVersion
                        + date + localTime + personalKey3);
                break;
            case MESSAGE_IMPORT_MEMBER:
                // Signs with AppPreferences.getUserId() instead of the resolved userID, while the
                // sent userID parameter is still the resolved one. The modify-remark, add-follow,
                // recommend and check-follow cases do the same.
                url = DigestUtil.digest(AppPreferences.getUserId() + platformSource + appVersion + date + localTime
                        + personalKey);
                break;

            case MESSAGE_IM_GET_TLSSIG:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("loginAccount") + platformSource + appVersion + date + localTime
                        + personalKey);
                break;
            case MESSAGE_GET_MY_NEW_LIST:
                // The digest uses the caller's siteID parameter, but the map entry is then set to
                // the AppConfig.getSiteId() value below. The signed and sent site ids match only
                // when the caller passed that same id. Friend news, good list, question, follow,
                // fans, check-follow and no-see behave alike.
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("siteID") + userID + ((MessageRequestType) params).getParams().get("pageNumStart") + ((MessageRequestType) params).getParams().get("pageNumEnd") + platformSource
                        + appVersion + date + localTime + personalKey);
                break;
            case MESSAGE_GET_FRIEND_NEWS:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("siteID") + userID + ((MessageRequestType) params).getParams().get("pageNumStart") + ((MessageRequestType) params).getParams().get("pageNumEnd") + platformSource
                        + appVersion + date + localTime + personalKey);
                break;
            case MESSAGE_GET_GOOD_LIST:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("siteID") + userID + ((MessageRequestType) params).getParams().get("pageNumStart") + ((MessageRequestType) params).getParams().get("pageNumEnd") + platformSource
                        + appVersion + date + localTime + personalKey);
                break;
            case MESSAGE_GET_REPLAY_LIST:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("messageID") + ((MessageRequestType) params).getParams().get("pageNumStart")
                        + ((MessageRequestType) params).getParams().get("pageNumEnd") + platformSource + appVersion + date + localTime
                        + personalKey3);
                break;
            case MESSAGE_GET_NEWS_BY_QUESTION:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("siteID") + ((MessageRequestType) params).getParams().get("questionID") + ((MessageRequestType) params).getParams().get("pageNumStart") + ((MessageRequestType) params).getParams().get("pageNumEnd")
                        + platformSource + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_GET_GOOD_LIST_BY_MSID:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("messageID") + ((MessageRequestType) params).getParams().get("pageNumStart") + ((MessageRequestType) params).getParams().get("pageNumEnd") + platformSource
                        + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_GET_COLLECTION_NEWS:
                // Uses the configured siteID directly, so here the signed and sent site ids always
                // agree.
                url = DigestUtil.digest(userID + siteID + platformSource
                        + appVersion + date + localTime + personalKey);
                break;
            case MESSAGE_GET_FOLLOW_LIST:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("siteID") + userID + ((MessageRequestType) params).getParams().get("addFlag") + platformSource
                        + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_GET_FANS_LIST:
                // Signed exactly like the follow list; together with the shared path in
                // getBaseUrl, the two types differ only by their enum constant and its map.
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("siteID") + userID + ((MessageRequestType) params).getParams().get("addFlag") + platformSource
                        + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_SEARCH_CONTACTS:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("userName") + ((MessageRequestType) params).getParams().get("pageNumStart") + ((MessageRequestType) params).getParams().get("pageNumEnd") + platformSource
                        + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_MODIFY_REMARK:
                url = DigestUtil.digest(AppPreferences.getUserId() + ((MessageRequestType) params).getParams().get("flag") + ((MessageRequestType) params).getParams().get("followUid") + ((MessageRequestType) params).getParams().get("remark") + platformSource
                        + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_ADD_FOLLOW:
                // The only case that replaces siteID, so the caller's siteID is both signed and
                // sent back instead of the AppConfig value. If it is missing, a null entry is
                // written.
                siteID = ((MessageRequestType) params).getParams().get("siteID");
                String addUserID = ((MessageRequestType) params).getParams().get("addUserID");
                String addFlag = ((MessageRequestType) params).getParams().get("addFlag");
                url = DigestUtil.digest(siteID + AppPreferences.getUserId() + addUserID + addFlag + platformSource
                        + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_GET_RECOMMAND_MEMBER:
                url = DigestUtil.digest(AppPreferences.getUserId() + platformSource + appVersion + date + localTime
                        + personalKey3);
                break;
            case MESSAGE_GET_IS_READ_CNT:
                url = DigestUtil.digest(userID + platformSource + appVersion
                        + date + localTime + personalKey3);
                break;
            case MESSAGE_DEL_GOOD:
                url = DigestUtil.digest(userID + ((MessageRequestType) params).getParams().get("messageID") + platformSource
                        + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_GET_NEW_BY_ID:
                url = DigestUtil.digest(((MessageRequestType) params).getParams().get("messageID") + platformSource + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_SAVE_MASSAGE_BY_MSID:
                url = DigestUtil.digest(userID + platformSource + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_SAVE_REPLY_MASSAGE_BYMSID:
                url = DigestUtil.digest(userID + ((MessageRequestType) params).getParams().get("beUid") + platformSource + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_UPDATE_READ:
                url = DigestUtil.digest(userID + ((MessageRequestType) params).getParams().get("execFlag") + platformSource + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_CHECK_IS_FOLLOW:
                url = DigestUtil.digest(AppPreferences.getUserId() + ((MessageRequestType) params).getParams().get("followUid") + ((MessageRequestType) params).getParams().get("siteID") + platformSource + appVersion + date + localTime + personalKey3);
                break;
            case MESSAGE_MESSAGE_IGNORE:
                url = DigestUtil.digest(userID + ((MessageRequestType) params).getParams().get("messageID")
                        + platformSource + appVersion + date + localTime + personalKey);
                break;
            case MESSAGE_NO_SEE:
                url = DigestUtil.digest(userID + ((MessageRequestType) params).getParams().get("followUid")
                        + ((MessageRequestType) params).getParams().get("siteID") + platformSource + appVersion + date + localTime + personalKey);
                break;
            // Every current constant has a case. A new constant falling through here would be sent
            // with pkey left at its initial value, so add a case whenever a type is added.
            default:
                break;
        }
        ((MessageRequestType) params).addParam("siteID", siteID);
        ((MessageRequestType) params).addParam("userID", userID);
        ((MessageRequestType) params).addParam("appFlag", "1");
        ((MessageRequestType) params).addParam("pkey", url);
        ((MessageRequestType) params).addParam("time", date);
        ((MessageRequestType) params).addParam("ltime", ltime);
        ((MessageRequestType) params).addParam("version", appVersion);
        ((MessageRequestType) params).addParam("platformSource", platformSource);
        // The addParam calls above replace any earlier values for these eight keys, so the
        // returned map carries a fresh signature and time even when the constant was used before.
        return ((MessageRequestType) params).getParams();
    }

    /**
     * Returns url unchanged when either argument is null. Otherwise each entry is appended, after
     * any query the url already has, through Uri.Builder, which percent-encodes keys and values.
     * Parameter order follows the map's iteration, which a HashMap does not fix.
     */
    public String appendQueryParams(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<Entry<String, String>> es = params.entrySet();
        for (Entry<String, String> entry : es) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }

}
