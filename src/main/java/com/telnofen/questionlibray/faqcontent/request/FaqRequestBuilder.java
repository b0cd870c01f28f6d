/*
 * Maps each FaqRequestType to its endpoint, and before a request is sent it fills that type's own
 * param map with common fields and a pkey digest. getPostUrl names the POST endpoints and gives an
 * empty string for the rest, and buildUrl uses that to fall back to getUrl, which appends the
 * signed params. Both getUrl and buildBody call buildParams, so time and pkey are worked out again
 * on each call. buildSign only reads back the pkey left by the latest buildParams call, so it must
 * come after one of them.
 */
package com.telnofen.questionlibray.faqcontent.request;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.api.request.RequestBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.api.request.RequestBuilder;
import com.obdera.framework.config.SystemConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.session.ApiConstants;
import com.telnofen.questionlibray.common.session.UserSession;

import java.util.Date;
import java.util.Map;

public class FaqRequestBuilder extends RequestBuilder {

    public String getUrl(RequestParams params) {
        // The cast throws ClassCastException for a RequestParams that is not a FaqRequestType, and
        // the switch throws NullPointerException on null.
        FaqRequestType requestType = (FaqRequestType) params;
        String url = "";
        // Only the five GET-style types get a URL here; POST types fall to default and pass an
        // empty base to StringUtil.buildUrl.
        switch (requestType) {
            case GET_QUESTION_DETAIL:
                url = ApiConstants.baseUrl + "/school/taxFaq/questionTax/getQuestionDetailList";
                break;
            case GET_ANSWER_DETAIL:
                url = ApiConstants.baseUrl + "/school/taxFaq/questionTax/getQuestionAnswerDetailList";
                break;
            case GET_JUBAO_LIST:
                url = ApiConstants.baseUrl + "/school/taxFaq/askReplay/getReportReasonsList";
                break;
            case PUT_REFUSE:
                url = ApiConstants.baseUrl + "/school/taxFaq/aboutAnswer/refuseQuestion";
                break;
            case SHARE_URL:
                url = ApiConstants.webUrl + "/mobilewap/wap/school/tax/answerInit.shtm";
                break;
            default:
                break;
        }
        // buildParams runs here, so getUrl also writes time, pkey and the common fields onto the
        // enum constant.
        return StringUtil.buildUrl(url, buildParams(params));
    }

    public String getPostUrl(RequestParams params) {
        FaqRequestType requestType = (FaqRequestType) params;
        String url = "";
        // Gives the empty string for every GET-style type; buildUrl relies on that, e.g.
        // SUBMIT_PAY gives its pay URL while GET_ANSWER_DETAIL gives "" and goes through getUrl.
        switch (requestType) {
            case APPRECIATE:
                url = ApiConstants.baseUrl + "/school/taxFaq/questionTax/insertAppreciate";
                break;
            case PUT_REPORT:
                url = ApiConstants.baseUrl + "/school/taxFaq/aboutAnswer/putReport";
                break;
            case PUT_ANSWER:
                url = ApiConstants.baseUrl + "/school/taxFaq/aboutAnswer/putAnswer";
                break;
            case ACCEPT_ANSWER:
                url = ApiConstants.baseUrl + "/school/taxFaq/askReplay/acceptAnswer";
                break;
            case SUBMIT_PAY:
                url = ApiConstants.baseUrl + "/school/taxFaq/pay/submitPay";
                break;
            default:
                break;
        }
        return url;
    }

    public Map<String, String> buildParams(RequestParams params) {
        FaqRequestType type = (FaqRequestType) params;
        String pkey = "";
        String ltime = SystemConfig.getInstance().getLtime();
        String version = AppInfoUtil.getVersionName(BaseVolleyApplication.context);
        String typeFlag = ApiConstants.typeFlag;
        // time is taken once and used both as the sent param and inside the digest, so a second
        // call gives a new time and a new pkey; personal_key is the PERSONAL_KEY3 entry of the
        // inherited properties and ends every digest input.
        String time = DateUtil.format(new Date());
        String sessionKey = SystemConfig.getInstance().getSessionKey();
        String personal_key = properties
                .getProperty("PERSONAL_KEY3");
        // These go on the enum constant's map, which persists between calls, so values from an
        // earlier request of the same type remain unless overwritten.
        type.putParam("platformSource", "1");
        type.putParam("ltime", ltime);
        type.putParam("time", time);
        type.putParam("typeFlag", ApiConstants.typeFlag);
        type.putParam("version", version);
        // Each case joins a different set of fields in a fixed order before digesting, so changing
        // a key or the order changes pkey; a missing key gives null, which Java concatenation
        // turns into the text "null".
        switch (type) {
            case GET_QUESTION_DETAIL:
                String questionId = type.getParams().get("questionId");
                // uid is sent only when logged in and is not part of this digest.
                if (UserSession.isLoggedIn()) {
                    type.putParam("uid", UserSession.userId);
                }
                pkey = DigestUtil.digest(typeFlag + questionId + "1" + version + time + sessionKey + personal_key);
                break;
            case GET_ANSWER_DETAIL:
                String start = type.getParams().get("startNum");
                String end = type.getParams().get("endNum");
                pkey = DigestUtil.digest(typeFlag
                        + type.getParams().get("questionId") + start + end
                        + "1" + version + time + sessionKey
                        + personal_key);
                break;
            case GET_JUBAO_LIST:
                pkey = DigestUtil.digest("1" + version + time
                        + typeFlag + sessionKey + personal_key);
                break;
            case PUT_REFUSE:
                String uid = type.getParams().get("uid");
                pkey = DigestUtil.digest(type.getParams().get("questionId")
                        + uid + "1" + version + time
                        + sessionKey + personal_key);
                break;
            case SHARE_URL:
                // These keys are questionID and userID, not the questionId used elsewhere; map
                // keys are case-sensitive, so callers must use these exact names.
                String questionID = type.getParams().get("questionID");
                String userID = type.getParams().get("userID");
                pkey = DigestUtil.digest(userID + typeFlag + questionID
                        + "1" + version + time + sessionKey
                        + personal_key);
                break;
            case APPRECIATE:
                // uid is always overwritten with the session user, and that same value is signed.
                type.putParam("uid", UserSession.userId);
                String answerId = type.getParams().get("answerId");
                String operatType = type.getParams().get("operatType");
                pkey = DigestUtil.digest(UserSession.userId + typeFlag
                        + answerId + operatType + "1" + version
                        + time + sessionKey + personal_key);
                break;
            case PUT_REPORT:
                pkey = DigestUtil.digest(type.getParams().get("id")
                        + type.getParams().get("reportType") + "1"
                        + version + time + sessionKey + personal_key);
                break;
            case PUT_ANSWER:
                String uid22 = type.getParams().get("uid");
                pkey = DigestUtil.digest(type.getParams().get("questionId")
                        + uid22 + typeFlag + "1" + version + time
                        + sessionKey + personal_key);
                break;
            case ACCEPT_ANSWER:
                String aID = type.getParams().get("answerId");
                String uid2 = type.getParams().get("uid");
                pkey = DigestUtil.digest("1" + version + time
                        + typeFlag + type.getParams().get("questionId") + aID
                        + uid2 + sessionKey + personal_key);
                break;
            case SUBMIT_PAY:
                String questionID2 = type.getParams().get("questionId");
                type.putParam("payMode", "1");
                pkey = DigestUtil.digest("1" + version + time
                        + type.getParams().get("operateType") + typeFlag
                        + "1" + questionID2 + type.getParams().get("uid")
                        + sessionKey + personal_key);
                break;
            // Types without a case keep pkey as the empty string, which is still put.
            default:
                break;
        }
        type.putParam("pkey", pkey);
        // Returns the constant's own map, not a copy, so a caller's later edits change what the
        // next request sends.
        return type.getParams();
    }

    /** The URL a request of this type goes to: its POST URL, else its GET URL with the params. */
    public String buildUrl(RequestParams params) {
        String postUrl = getPostUrl(params);
        return postUrl.isEmpty() ? getUrl(params) : postUrl;
    }

    /**
     * What a POST of this type sends: its URL and its params (signed by buildParams), as JSON
     * ({"url": ..., "params": {...}}).
     */
    public String buildBody(RequestParams params) {
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            body.put("url", getPostUrl(params));
            // buildParams runs again here, so the body carries a fresh time and pkey; url is ""
            // for GET-style types.
            body.put("params", new org.json.JSONObject(buildParams(params)));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /** The signature buildParams computed for the params (pkey). */
    public String buildSign(RequestParams params) {
        // Gives null if no buildParams call has stored a pkey on this type yet, since getParams
        // then returns an empty map.
        return params.getParams().get("pkey");
    }
}
