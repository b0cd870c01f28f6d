/*
 * Builds the full request URL for each DayTestApi constant. buildUrl joins the courseapi base from
 * the properties with an endpoint-specific property, then appends the map from buildParams.
 * buildParams gathers the user id, the current time, the app version and the stored sign and ltime
 * values. For each endpoint it combines them with values from the constant's params map into a
 * pkey hash and the query fields. properties is loaded only inside getInstance, on the call that
 * creates the instance.
 */
package com.obdera.accmobile.daytest.url;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.http.url.BaseUrlBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PropertiesUtil;
import com.obdera.framework.util.UrlUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 每日一练相关接口URL拼接类
 */
public class DayTestUrlBuilder extends BaseUrlBuilder {
    private static Properties properties;
    /**
     * Also set by the public constructor, so a builder constructed directly becomes the shared
     * instance.
     */
    private static DayTestUrlBuilder instance;

    public DayTestUrlBuilder() {
        instance = this;
    }

    /**
     * Synchronized so that concurrent first calls create one instance.
     */
    public static synchronized DayTestUrlBuilder getInstance() {
        if (instance == null) {
            instance = new DayTestUrlBuilder();
            properties = PropertiesUtil.getInstance().getProperties();
        }
        return instance;
    }

    public String buildUrl(RequestParams requestParams) {
        // Throws ClassCastException for any RequestParams that is not a DayTestApi constant.
        DayTestApi api = (DayTestApi) requestParams;

        String url = "";
        switch (api) {
            case DAYTEST_GETCALENDARINFO:
                // A missing property is concatenated as the text "null".
                url = properties.getProperty("courseapi") + properties.getProperty("DAYTEST_GETCALENDARINFO_INTERFACE");
                break;
            case DAYTEST_GETQUESTIONANDOPTIONS:
                url = properties.getProperty("courseapi") + properties.getProperty("DAYTEST_GETQUESTIONANDOPTIONS_INTERFACE");
                break;
            case DAYTEST_SAVEANSWER:
                url = properties.getProperty("courseapi") + properties.getProperty("DAYTEST_SAVEANSWER");
                break;
            default:
                break;
        }
        String COURSEURL = UrlUtil.appendParams(url, buildParams(requestParams));
        Logger.log("CourseUrlFactory", api.name() + " COURSEURL = " + COURSEURL);
        return COURSEURL;
    }

    public Map<String, String> buildParams(RequestParams requestParams) {
        DayTestApi api = (DayTestApi) requestParams;
        HashMap<String, String> params = new HashMap<String, String>();

        //公共参数
        String uid = AppPreferences.getUid();
        // Formatted once, so the same time string goes into both the hash and the time field.
        String t = DateUtil.format(new Date());
        AppUtil.getDeviceId(BaseApplication.context);
        String version = AppUtil.getVersionName(BaseApplication.context);
        String sign = AppPreferences2.getInstance().getSignKey();
        String pkey1 = config.getProperty("PERSONAL_KEY3");
        String ltime = AppPreferences2.getInstance().getLtime();
        AppPreferences.getLoginSid();

        //平台
        params.put("appFlag", "1");
        String pkey = "";
        switch (api) {
            case DAYTEST_GETCALENDARINFO:
                //参数
                String startDate = requestParams.getParams().get("startDate");
                String endDate = requestParams.getParams().get("endDate");
                String subjectID = requestParams.getParams().get("subjectID");
                // Hash input order is uid, subjectID, the literal "1", version, time, sign, then
                // the configured key. For example, u, s, v, t, g and k give "us1vtgk".
                pkey = HashUtil.hash(uid + subjectID + "1" + version + t
                    + sign + pkey1);

                params.put("pkey", pkey);
                params.put("ltime", ltime);
                params.put("userID", uid);
                params.put("time", t);
                params.put("startDate", startDate);
                params.put("endDate", endDate);
                params.put("eduSubjectID", subjectID);
                params.put("platformSource", "1");
                params.put("version", version);
                break;
            case DAYTEST_GETQUESTIONANDOPTIONS:
                //参数
                String practiceDate = requestParams.getParams().get("practiceDate");
                String eduSubjectID = requestParams.getParams().get("subjectID");
                // Same scheme with practiceDate inserted after the subject id: u, s, d, "1", v, t,
                // g and k give "usd1vtgk".
                pkey = HashUtil.hash(uid + eduSubjectID + practiceDate + "1" + version + t
                    + sign + pkey1);

                params.put("pkey", pkey);
                params.put("ltime", ltime);
                params.put("time", t);
                params.put("eduSubjectID", eduSubjectID);
                params.put("practiceDate", practiceDate);
                params.put("platformSource", "1");
                params.put("userID", uid);
                params.put("version", version);
                break;
            case DAYTEST_SAVEANSWER:
                //参数
                String practiceDate2 = requestParams.getParams().get("practiceDate");
                String questionID = requestParams.getParams().get("questionID");
                String practiceID = requestParams.getParams().get("practiceID");
                String isRight = requestParams.getParams().get("isRight");
                // Read from the key isTimeOut but sent as isTimeout, so callers must put the
                // capitalised form.
                String isTimeout = requestParams.getParams().get("isTimeOut");
                String userAnswer = requestParams.getParams().get("userAnswer");
                // Here the configured key comes before the sign, and questionID and practiceID
                // take the place of the subject id: u, q, p, "1", v, t, k and g give "uqp1vtkg".
                pkey = HashUtil.hash(uid + questionID + practiceID + "1" + version + t
                    + pkey1 + sign);

                params.put("isRight", isRight);
                params.put("isTimeout", isTimeout);
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("practiceDate", practiceDate2);
                params.put("practiceID", practiceID);
                params.put("questionID", questionID);
                params.put("time", t);
                params.put("userAnswer", userAnswer);
                params.put("userID", uid);
                params.put("username", AppPreferences.getAccountName());
                params.put("version", version);
                break;
            default:
                break;
        }
        return params;
    }

}
