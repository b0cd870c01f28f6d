/*
 * Builds the URLs and signed parameter maps for the question-and-answer requests named by
 * AskRequestType. getGetUrl picks an endpoint per type and appends the query that getRequestParams
 * builds, while getPostUrl returns only the endpoint. getRequestParams writes common fields,
 * type-specific fields and a digest signature (pkey) into the enum constant's own stored map.
 * Callers must therefore add per-request values such as startNum, endNum, uid or id to that
 * constant before asking for the URL or the params.
 */
package com.telnofen.questionlibray.ask.request;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.net.request.BaseRequestBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.config.UserPreference;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.session.ApiConstants;
import com.telnofen.questionlibray.common.session.UserSession;

import java.util.Date;
import java.util.Map;

/**
 * 问答请求
 *
 */
public class AskRequest extends BaseRequestBuilder {
    // 请求时间
    private String timestamp = DateUtil.format(new Date());


    @Override
    public String getGetUrl(RequestParams action) {
        AskRequestType type = (AskRequestType) action;
        String url = null;
        switch (type) {
            case ASK_UPLOAD_IMAGE: // 上传图片
                url = ApiConstants.baseUrl + "/analysisApi/activity/getUploadParam.shtm";
                break;
            case POST_AUDIO: // 上传语音
                url = properties.getProperty("faqapi") + "/mapi/versionm/classroom/faq/getPictureUrl";
                break;
            case GET_TOPIC: // 话题
                url = ApiConstants.baseUrl + "/school/taxFaq/topic/getTopicList";
                break;
            case TEACER_LIST: // 专家列表
                url = ApiConstants.baseUrl + "/school/taxFaq/questionTax/getExpertList";
                break;
        }
        // Building the URL also runs getRequestParams, so the query carries the common fields and
        // the signature.
        return StringUtil.buildUrl(url, getRequestParams(action));
    }

    @Override
    public String getPostUrl(RequestParams action) {
        String url = null;
        AskRequestType type = (AskRequestType) action;
        switch (type) {
            case POST_QUESTION: // 提交问题
                url = ApiConstants.baseUrl + "/school/taxFaq/aboutAnswer/putQuestion";
                break;
            case ADD_NEWCONTENT: // 追加问题
                url = ApiConstants.baseUrl + "/school/taxFaq/askReplay/addNewContent";
                break;

        }
        // No parameters are appended for POST types; only the endpoint is returned.
        return url;
    }

    @Override
    public Map<String, String> getRequestParams(RequestParams action) {
        AskRequestType type = (AskRequestType) action;
        Map<String, String> params = null;
        // pkey stays "" for any type the switch below does not handle, and it is still added to
        // the map.
        String pkey = "";
        // 待签名的字符串
        String signSource = "";
        String versionName = AppInfoUtil.getVersionName(BaseVolleyApplication.context);
        // 公共参数
        type.addParam("platformSource", "1");
        // The timestamp is fixed when this builder is created and goes into both "time" and every
        // signature string, so one builder sends the same time on every request.
        type.addParam("time", timestamp);
        type.addParam("version", versionName);
        type.addParam("siteID", AppConfig.getSiteId());
        String ltime = UserPreference.getInstance().getLtime();
        String userSessionKey = UserPreference.getInstance().getSessionKey();
        String dictionaryKey3 = properties.getProperty("PERSONAL_KEY3");
        // Each case concatenates its fields in its own fixed order before DigestUtil.digest, so
        // reordering or adding a piece changes pkey.
        switch (type) {
            case ASK_UPLOAD_IMAGE: // 上传图片
                signSource = "1" + versionName + timestamp + "YOUR_UPLOAD_SALT";
                pkey = DigestUtil.digest(signSource);
                break;
            case POST_AUDIO:  // 上传语音文件
                signSource = timestamp + "1" + versionName + dictionaryKey3 + userSessionKey;
                pkey = DigestUtil.digest(signSource);
                // ltime is sent here and in the cases below but is not part of any signature
                // string.
                type.addParam("ltime", ltime);
                break;
            case GET_TOPIC:
                // 话题
                signSource = "1" + versionName + timestamp + ApiConstants.typeFlag + "0200" + userSessionKey + dictionaryKey3;
                pkey = DigestUtil.digest(signSource);
                type.addParam("startNum", "0");
                type.addParam("endNum", "200");
                type.addParam("ltime", ltime);
                if (UserSession.isLoggedIn()) {
                    type.addParam("uid", UserSession.userId);
                } else {
                    // addParam has already run above, so getParams returns the live map and this
                    // removes any uid left on the shared constant by an earlier logged-in call.
                    type.getParams().remove("uid");
                }
                break;
            case TEACER_LIST: // 专家列表
                // These come from values the caller added earlier; if one is absent, get returns
                // null and the text "null" enters the signature.
                String startNum = type.getParams().get("startNum");
                String endNum = type.getParams().get("endNum");
                signSource = ApiConstants.typeFlag + startNum + endNum + "1" + versionName + timestamp + userSessionKey + dictionaryKey3;
                pkey = DigestUtil.digest(signSource);
                if (UserSession.isLoggedIn()) {
                    type.addParam("uid", UserSession.userId);
                } else {
                    type.getParams().remove("uid");
                }
                type.addParam("ltime", ltime);
                break;
            case POST_QUESTION: // 提交问题
                // Both ids must already be in the map before this call, because they are only read
                // and signed here, not added.
                String askedUserId = type.getParams().get("askedUserID");
                String uid = type.getParams().get("uid");
                signSource = askedUserId + uid + "1" + versionName + timestamp + userSessionKey + dictionaryKey3;
                pkey = DigestUtil.digest(signSource);
                type.addParam("ltime", ltime);
                break;
            case ADD_NEWCONTENT: // 追加问题
                String uid1 = type.getParams().get("uid");
                String id = type.getParams().get("id");
                type.addParam("ltime", ltime);
                signSource = "1" + versionName + timestamp + uid1 + ApiConstants.typeFlag + id + userSessionKey + dictionaryKey3;
                pkey = DigestUtil.digest(signSource);
                break;
        }
        // typeFlag and pkey are added after the switch, so every returned map carries both
        // whatever the type.
        type.addParam("typeFlag", ApiConstants.typeFlag);
        type.addParam("pkey", pkey);
        params = type.getParams();
        return params;
    }


}
