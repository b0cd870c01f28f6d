/*
 * Builds request addresses and signed parameter maps for the personal-page requests in
 * MineRequestType. Read requests get a full address from getUrl, which joins a path under
 * ApiConstants.BASE_URL with the map from getParams. Write requests get a bare address from
 * getPostUrl. getParams adds the common fields (time, random, version, ltime, typeFlag) and a pkey
 * hashed from fields in an order fixed per type. The map it fills lives on the enum constant, and
 * paging values pass between calls through the startNum and pageSize fields.
 */
package com.telnofen.questionlibray.mine.model.api;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.api.request.BaseApiClient;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.config.AppPreference;
import com.obdera.framework.config.SiteConfig;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.UrlUtil;
import com.telnofen.questionlibray.common.session.ApiConstants;
import com.telnofen.questionlibray.common.session.UserSession;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class MineApiClient extends BaseApiClient {

    private static final String TAG = MineApiClient.class.getSimpleName();

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private static MineApiClient instance;

    public synchronized static MineApiClient getInstance() {
        if (instance == null) {
            instance = new MineApiClient();
        }
        return instance;
    }

    /**
     * Paging values read by the hash cases in getParams. They are set only when the map holds
     * startNum, so otherwise they keep whatever the last such call left, or 0 before any.
     */
    private int startNum;
    /**
     * Always set to 10 when startNum is present and sent as endNum, so endNum carries a page size,
     * not an end index.
     */
    private int pageSize;

    /**
     * Each of the 14 read types has a path here; the four write types reach default, which logs
     * and leaves url empty. getParams runs on every call, so each URL gets a fresh time, random
     * and pkey. A requestType that is not a MineRequestType throws ClassCastException at the cast.
     */
    public String getUrl(RequestParams requestType) {
        String url = "";
        String INTERFACE_GROUP_SERVER = ApiConstants.BASE_URL;
        switch ((MineRequestType) requestType) {
            /**
             * 获取我提问过的问题
             */
            case GET_MY_ASK_QUESTION:
                url = INTERFACE_GROUP_SERVER
                        + "/school/taxFaq/question/getMyAskQuestion";
                break;
            /**
             * 获取我回答过的问题
             */
            case GET_MY_ANSWER_QUESTION:
                url = INTERFACE_GROUP_SERVER
                        + "/school/taxFaq/question/getMyAnswerQuestion";
                break;
            /**
             * 获取看过的问题
             */
            case GET_BROWSE_QUESTION:
                url = INTERFACE_GROUP_SERVER
                        + "/school/taxFaq/question/getBrowseQuestion";
                break;
            /**
             * 获取受邀回答的问题
             */
            case GET_ADOPT_QUESTION:
                url = INTERFACE_GROUP_SERVER
                        + "/school/taxFaq/question/getAdoptQuestion";
                break;

            /**
             * 获取ta提问的问题
             */
            case GET_OTHER_ASK_QUESTION:
                url = INTERFACE_GROUP_SERVER
                        + "/school/taxFaq/question/getOtherAskQuestion";
                break;
            /**
             * 获取ta回答的问题
             */
            case GET_OTHER_ANSWER_QUESTION:
                url = INTERFACE_GROUP_SERVER
                        + "/school/taxFaq/question/getOtherAnswerQuestion";
                break;
            /**
             * 获取关注ta/ta关注的人
             */
            case GET_ATTENTION_FUN:
                url = INTERFACE_GROUP_SERVER
                        + "/school/taxFaq/question/getAttentionFun";
                break;
            /**
             * 获取话题
             */
            case GET_CONCERN_TOPIC_LIST:
                url = INTERFACE_GROUP_SERVER
                        + "/school/taxFaq/questionTax/getConcernTopicList";
                break;
            /**
             * 获取开放平台的课程
             */
            case GET_TAX_COURSE:
                url = INTERFACE_GROUP_SERVER + "/school/taxFaq/question/getTaxCourse";
                break;
            /**
             * 获取个人最新动态
             */
            case GET_PERSON_DYNAMIC:
                url = INTERFACE_GROUP_SERVER + "/school/taxFaq/person/getPersonDynamic";
                break;
            /**
             * 同步用户信息
             */
            case SYN_USER_DICTION:
                url = INTERFACE_GROUP_SERVER + "/school/taxFaq/person/synUserDiction";
                break;
            /**
             * 获取个人信息
             */
            case GET_PERSON_MESSAGE:
                url = INTERFACE_GROUP_SERVER + "/school/taxFaq/person/getPersonMessage";
                break;
            /**
             * 获取个人主页
             */
            case GET_PERSON_DETAIL:
                url = INTERFACE_GROUP_SERVER + "/school/taxFaq/person/getPersonDetail";
                break;

            // No path is defined for this type; the empty base is still passed to UrlUtil.buildUrl
            // together with its parameters.
            case GET_TEMPLE_LIST:
                url = "";
                break;

            default:
                Logger.log("faq", TAG + requestType.getTag() + "getUrl: 失败");
                break;
        }
        return UrlUtil.buildUrl(url, getParams(requestType));
    }

    /**
     * Covers only the four write types and has no default, so any read type returns an empty
     * string. Unlike getUrl it does not call getParams, so nothing is appended to the address.
     */
    public String getPostUrl(RequestParams requestType) {
        String url = "";
        String INTERFACE_GROUP_SERVER = ApiConstants.BASE_URL;
        switch ((MineRequestType) requestType) {
            case SUBMIT_DATA:
                // Unlike the other cases, the path is read from properties under the key
                // SUBMIT_DATA rather than written here.
                url = INTERFACE_GROUP_SERVER + properties.getProperty("SUBMIT_DATA");
                break;
            case SYN_CSWD_USER_DETAIL:
                url = INTERFACE_GROUP_SERVER + "/school/taxFaq/person/synCswdUserDetail";
                break;
            case SYN_PAY_MOBEY:
                url = INTERFACE_GROUP_SERVER + "/school/taxFaq/person/synPayMobey";
                break;
            case ATTENTION:
                url = INTERFACE_GROUP_SERVER + "/school/taxFaq/person/attention";
                break;

        }
        return url;
    }

    /**
     * Builds the signed map for any type; a null requestType throws NullPointerException at the
     * switch. The same time and version strings go into both the map and pkey, so they match
     * within one call.
     */
    public Map<String, String> getParams(RequestParams requestType) {
        String pkey = "";
        String time = DateUtil.format(new Date());
        // A signed long, so it may be negative; it is not part of any pkey.
        String random = String.valueOf(new Random().nextLong());
        String version = AppUtil.getAppVersion(BaseVolleyApplication.context);

        // setParam stores these on the enum constant and creates its map if needed. getParams
        // below then returns that same map, so every later put also lands on the constant and
        // stays there for the next request of this type. siteID is added only here.
        requestType.setParam("platformSource", "1");
        requestType.setParam("time", time);
        requestType.setParam("version", version);
        requestType.setParam("siteID", SiteConfig.getSiteId());
        String ltime = AppPreference.getInstance().getLtime();
        String uKey = AppPreference.getInstance().getUkey();
        // Every pkey input ends with uKey followed by this value.
        String openPlatformKey_3 = properties.getProperty("PERSONAL_KEY3");

        Map<String, String> params = requestType.getParams();
        params.put("random", random);
        params.put("platformSource", "1");
        params.put("ltime", ltime);
        params.put("version", version);
        params.put("time", time);
        // Example: startNum "20" gives startNum 20, pageSize 10 and endNum "10", and the list
        // hashes start with "2010". A non-numeric value throws NumberFormatException. Because the
        // map stays on the constant, a startNum from an earlier request is still present on later
        // requests of that type.
        if (params.get("startNum") != null) {
            startNum = Integer.parseInt(params.get("startNum"));
            pageSize = 10;
            params.put("endNum", String.valueOf(pageSize));
        }
        // Each case joins its fields into one string in a fixed order before hashing. The "1"
        // equals the platformSource value sent, and a missing map value joins as "null". Changing
        // any order or field changes pkey.
        switch ((MineRequestType) requestType) {
            // SUBMIT_DATA and GET_TEMPLE_LIST leave pkey empty, but it is still put below.
            case SUBMIT_DATA:
                break;
            case GET_TEMPLE_LIST:
                break;
            /**
             * 获取个人主页
             */
            case GET_PERSON_DETAIL:
                pkey = HashUtil.hash(params.get("userID") + "1" + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取个人信息
             */
            case GET_PERSON_MESSAGE:
                pkey = HashUtil.hash(params.get("userID") + "1" + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 同步用户信息
             */
            case SYN_USER_DICTION:
                // Takes the id from UserSession.userId instead of a userID parameter.
                pkey = HashUtil.hash(UserSession.userId + "1" + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取个人最新动态
             */
            case GET_PERSON_DYNAMIC:
                pkey = HashUtil.hash(params.get("userID") + "1" + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取开放平台的课程
             */
            case GET_TAX_COURSE:
                pkey = HashUtil.hash(startNum + "" + pageSize + "" + params.get("userID")
                        + ApiConstants.TYPE_FLAG + "1" + version + time + uKey
                        + openPlatformKey_3);
                break;
            /**
             * 获取话题
             */
            case GET_CONCERN_TOPIC_LIST:
                pkey = HashUtil.hash(startNum + "" + pageSize + ApiConstants.TYPE_FLAG + "1"
                        + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取关注ta/ta关注的人
             */
            case GET_ATTENTION_FUN:
                pkey = HashUtil.hash(startNum + "" + pageSize + ApiConstants.TYPE_FLAG
                        + params.get("attentionType") + "1" + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取ta回答的问题
             */
            case GET_OTHER_ANSWER_QUESTION:
                // otherUserID comes before TYPE_FLAG here but after it in GET_OTHER_ASK_QUESTION,
                // so the two orders are not interchangeable.
                pkey = HashUtil.hash(startNum + "" + pageSize + params.get("otherUserID") + ApiConstants.TYPE_FLAG
                        + "1" + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取ta提问的问题
             */
            case GET_OTHER_ASK_QUESTION:
                pkey = HashUtil.hash(startNum + "" + pageSize + ApiConstants.TYPE_FLAG + params.get
                        ("otherUserID")
                        + "1" + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取受邀回答的问题
             */
            case GET_ADOPT_QUESTION:
                pkey = HashUtil.hash(startNum + "" + pageSize + params.get("userID") + ApiConstants
                        .TYPE_FLAG
                        + "1" + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取看过的问题
             */
            case GET_BROWSE_QUESTION:
                pkey = HashUtil.hash(startNum + "" + pageSize + ApiConstants.TYPE_FLAG + "1"
                        + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取我提问过的问题
             */
            case GET_MY_ASK_QUESTION:
                pkey = HashUtil.hash(startNum + "" + pageSize + params.get("userID") + ApiConstants.TYPE_FLAG
                        + "1" + version + time + uKey + openPlatformKey_3);
                break;
            /**
             * 获取我回答过的问题
             */
            case GET_MY_ANSWER_QUESTION:
                pkey = HashUtil.hash(startNum + "" + pageSize + params.get("userID") + ApiConstants.TYPE_FLAG
                        + "1" + version + time + uKey + openPlatformKey_3);
                break;

            /**
             * 修改个人信息
             */
            case SYN_CSWD_USER_DETAIL:
                pkey = HashUtil.hash(params.get("userID") + "1" + version
                        + time + uKey + openPlatformKey_3);
                break;
            /**
             * 修改问答价格
             */
            case SYN_PAY_MOBEY:
                pkey = HashUtil.hash(params.get("payDecimal") + params.get("userID") + "1" + version + time
                        + uKey + openPlatformKey_3);
                break;

            /**
             * 添加、取消关注普通人
             */
            case ATTENTION:
                // The only case where the user ids come after version and time instead of leading
                // the string.
                pkey = HashUtil.hash("1" + version + time + params.get("uid") + params.get("attedUid")
                        + uKey + openPlatformKey_3);
                break;
        }
        // Put after the switch so that every type sends typeFlag and pkey, replacing any values
        // left on the constant's map.
        params.put("typeFlag", ApiConstants.TYPE_FLAG);
        params.put("pkey", pkey);

        return params;
    }


}
