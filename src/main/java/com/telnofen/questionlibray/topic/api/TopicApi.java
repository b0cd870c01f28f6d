/*
 * Turns each topic request type into a request. getUrl maps the type to an endpoint path under
 * ApiConstants.baseUrl and appends the map from buildParams as the query string. buildParams
 * stamps shared client fields into the request's own parameter map and adds a per-endpoint pkey
 * hash. TopicRequest reaches the one shared instance through getInstance for both GET and POST.
 */
package com.telnofen.questionlibray.topic.api;

import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.api.BaseApi;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.config.AppPreference;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PropertiesUtil;
import com.obdera.framework.util.UrlUtil;
import com.telnofen.questionlibray.common.session.ApiConstants;
import com.telnofen.questionlibray.common.session.UserSession;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * 该模块相关的接口api
 */

public class TopicApi extends BaseApi {
    /**
     * Loaded only when getInstance creates the instance; constructing the class directly leaves it
     * unset.
     */
    private static Properties properties;
    private static  TopicApi instance = null;
    private static final String TAG = TopicApi.class.getSimpleName();
    /**
     * Any direct construction also replaces the shared instance that getInstance returns.
     */
    public TopicApi(){
        instance = this;
    }
    synchronized public static TopicApi getInstance() {
        if (instance == null) {
            instance = new TopicApi();
            properties = PropertiesUtil.getInstance().getProperties();
        }
        return instance;
    }

    public String getUrl(RequestParams requestParams) {
        String url = null;
        // The cast requires a TopicApiType; any other RequestParams throws ClassCastException.
        TopicApiType apiType = (TopicApiType) requestParams;
        switch (apiType) {
            case GetTopicList:    /*获取话题列表*/
                url = ApiConstants.baseUrl+"/school/taxFaq/topic/getTopicList";
                break;
            case GetTopicDetail:
                url = ApiConstants.baseUrl+"/school/taxFaq/topic/topicDetail";
                break;
            case GetTopicDetailQuestion:
                url = ApiConstants.baseUrl+"/school/taxFaq/askReplay/getQuestionInTopic";
                break;
            case FocusOrNot:
                url = ApiConstants.baseUrl+"/school/taxFaq/aboutAnswer/concernTopic";
                break;
            default:
                url = "";
                break;
        }
        // Parameters, including the pkey, are built again on every call, so the signed time is the
        // time of this URL build.
        String getUrl = UrlUtil.buildUrl(url, buildParams(requestParams));
        Logger.log(TAG, requestParams.name() + " url = " + getUrl);
        return getUrl;
    }

    /**
     * Writes the same shared fields as buildParams into the request's map; the switch sets
     * nothing, and the method returns null for every type.
     */
    public String getPostUrl(RequestParams requestParams) {
        TopicApiType apiType = (TopicApiType) requestParams;
        Map<String, String> params = requestParams.getParams();
        String time = DateUtil.format(new Date());
        String version = AppUtil.getVersionName(BaseApplication.context);
        String ltime = AppPreference.getInstance().getSessionKey();
        ltime = AppPreference.getInstance().getLtime();
        String typeFlag = ApiConstants.typeFlag;
        params.put("time", time);
        params.put("ltime", ltime);
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("typeFlag", typeFlag);
        switch (apiType) {
            case GetTopicList:/*获取话题列表*/
            case GetTopicDetail:
            case GetTopicDetailQuestion:
            case FocusOrNot:
            default:
                break;
        }
        return null;
    }

    public Map<String, String> buildParams(RequestParams requestParams) {
        TopicApiType apiType = (TopicApiType) requestParams;
        Map<String, String> params = requestParams.getParams();
        String time = DateUtil.format(new Date());
        String version = AppUtil.getVersionName(BaseApplication.context);
        String sessionKey = AppPreference.getInstance().getSessionKey();
        String ltime = AppPreference.getInstance().getLtime();
        String typeFlag = ApiConstants.typeFlag;
        params.put("time", time);
        params.put("ltime", ltime);
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("typeFlag", typeFlag);
        // Removing uid when no user is signed in keeps a value left in the map by an earlier
        // request of the same type from being sent.
        if (!TextUtils.isEmpty(UserSession.userId)) {
            params.put("uid", UserSession.userId);
        } else {
            params.remove("uid");
        }
        // Each pkey is a hash of a type-specific concatenation ending in sessionKey and a fixed
        // suffix; a parameter missing from the map is concatenated as the text null.
        switch (apiType) {
            case GetTopicList: /*获取话题列表*/
                String startNum = params.get("startNum");
                // The list window's end is fixed at 200, so for startNum 0 the hash input is 1,
                // version, time, typeFlag, 0, 200, sessionKey, then the suffix.
                String endNum = String.valueOf(200);
                params.put("endNum", endNum);
                String pkey = HashUtil.hash("1" + version + time + typeFlag + startNum + endNum + sessionKey + "YOUR_SIGN_KEY");
                params.put("pkey", pkey);
                break;
            case GetTopicDetail:/*获取话题的详情*/
                String topicID = params.get("topicId");
                pkey = HashUtil.hash("1" + version + time + topicID + typeFlag + sessionKey + "YOUR_SIGN_KEY");
                params.put("pkey", pkey);
                break;
            case GetTopicDetailQuestion:
                // Question pages use a fixed endNum of 10, which is put in the map but is not part
                // of this hash.
                endNum = String.valueOf(10);
                params.put("endNum", endNum);
                String topicFlag = params.get("topicFlag");
                topicID = params.get("topicId");
                pkey = HashUtil.hash("1" + version + time + topicFlag + typeFlag + topicID + sessionKey + "YOUR_SIGN_KEY");
                params.put("pkey", pkey);
                break;
            case FocusOrNot:
                // Reads uid after it was set or removed above, so a signed-out call hashes the
                // text null in its place.
                String uid = params.get("uid");
                topicID = params.get("topicID");
                pkey = HashUtil.hash(topicID + uid + "1" + version + time  + sessionKey + "YOUR_SIGN_KEY");
                params.put("pkey", pkey);
                break;

        }
        return params;
    }
}
