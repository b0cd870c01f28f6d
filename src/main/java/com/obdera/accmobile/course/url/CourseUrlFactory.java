/*
 * Turns a CourseUrl request constant into a complete GET address for the course and mobile
 * services. buildUrl picks a host property and an endpoint path property for the constant, then
 * passes them to StringUtil.buildUrl together with the query map from buildParams, and logs the
 * result twice. buildParams reads shared values once per call (user id, session id, formatted
 * time, version, device sign key, ltime). It also reads request-specific values from the
 * constant's own parameter map and adds a pkey, computed by DigestUtil over a case-specific
 * concatenation of those values. Both methods cast the argument to CourseUrl, so any other
 * RequestParams type throws ClassCastException. A single instance is kept in a static field.
 */
package com.obdera.accmobile.course.url;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.url.UrlFactory;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 课程url工厂
 */
public class CourseUrlFactory extends UrlFactory {
    /**
     * Static reference returned by getInstance, and overwritten by every constructor call.
     */
    private static CourseUrlFactory instance;

    /**
     * The constructor is public, so callers can create more instances; each new one replaces the
     * stored instance, and getInstance then returns the newest object.
     */
    public CourseUrlFactory() {
        instance = this;
    }

    /**
     * Synchronized so concurrent first calls through this method create only one instance; a
     * direct constructor call does not take this lock.
     */
    public static synchronized CourseUrlFactory getInstance() {
        if (instance == null) {
            instance = new CourseUrlFactory();
        }
        return instance;
    }

    /**
     * Concatenates the host property and the path property chosen by the constant, then appends
     * the query map from buildParams. Most cases use the courseapi host; MAJOR_LIST uses
     * mobileapi.
     */
    public String buildUrl(RequestParams type) {
        String COURSEURL = "";
        CourseUrl enType = (CourseUrl) type;
        switch (enType) {
            case MAJOR_LIST:// 随进随看专业
                COURSEURL = properties.getProperty("mobileapi") + properties.getProperty("DAY_TEST_MAJOR_LIST");
                break;
            case SUBJECT_LIST:// session失效，获取课程
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
                break;
            // Both SUBJECT_LIST constants resolve to the same path, and buildParams gives them
            // identical parameter sets, so the two differ only in name and in the logged label.
            case SUBJECT_LIST_LOGIN:// session有效，
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
                break;
            case STUDY_TOOLS:// 科目下面的学习工具
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_STUDY_TOOL");
                break;
            case CWARE:// 获取讲次列表
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_CWARE_INTERFACE");
                break;
            case CWARE_FREE:// 获取 视频讲次列表
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_SUBJECT_INTERFACE");
                break;
            case VIDEO_LIST:// 视频点播列表
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYVIDEO_INTERFACE");
                break;
            case HISTORY_ONLINE:// 获取在线的历史播放时间
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE");
                break;
            case UPLOAD_HISTORY_ONLINE:// 上传播放历史
                // Returns the bare endpoint at once: buildParams is never called, no query string
                // is appended and neither log line is written for this constant.
                return properties.getProperty("courseapi") + properties.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
            case FREE_VIDEO_LIST:// 获取免费得视频列表
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_FREE_VIDEO_INTERFACE");
                break;
            case GET_VIDEO_CONDITION:// 获取选课的条件
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEO_CONDITION");
                break;
            case COURSE_ALL_COURSE:// 获取所有的课程根据条件
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_ALL_COURSE");
                break;
            case COURSE_SUBSCRIB_COURSE:// 预约
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("COURSE_SUBSCRIB_COURSE");
                break;
            case Audition_SEARCH:// 搜索试听课
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("Audition_SEARCH");
                break;
            case AUDITION_COURSE:// 免费的试听课
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("AUDITION_COURSE");
                break;
            case GET_STUDY_TOOLS:// 根据科目ID获取学习工具
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("GET_STUDY_TOOLS");
                break;
            case GETZBCODE:// 根据课程id获取直播码
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("GETZBCODE_BYCOURSEID");
                break;
            case FREE_VIDEO:// 获取免费视频的信息
                COURSEURL = properties.getProperty("courseapi") + properties.getProperty("FREE_VIDEO_CHAPTER");
                break;
            // Constants without a case here leave COURSEURL empty but still go through buildParams
            // and both log calls.
            default:
                break;
        }
        // The map always carries appFlag, because buildParams adds it before its switch.
        String url = StringUtil.buildUrl(COURSEURL, this.buildParams(type));
        // The full address, including pkey, sid and the other query values, goes both to the
        // framework Logger and to LogUtil.logError.
        com.obdera.framework.log.Logger.log("CourseUrlFactory", type.name() + " " + "COURSEURL" + " = " + url);
        LogUtil.logError(">>>>>>>>>>" + type.name() + " " + "COURSEURL" + " = " + url);
        return url;
    }

    /**
     * Returns a new HashMap on each call, so no values carry over from an earlier request; request
     * inputs are only read from type.getParams(), never written back. Each case signs its own
     * ordered concatenation, and changing the order or the set of fields changes pkey.
     */
    public Map<String, String> buildParams(RequestParams type) {

        String userid = AppPreferences.getUid();
        // Formatted once and reused both in every digest and as the time parameter, so the signed
        // time and the sent time always match within one call.
        String currentTime = DateUtil.format(new Date());
        String appKey = AppInfoUtil.getAppKey(BaseApplication.context);
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        // The device sign key enters most digests but is never sent as a parameter.
        String deviceKey = AppPreferences2.getInstance().getSignKey();
        CourseUrl enType = (CourseUrl) type;
        Map<String, String> keyvalue = new HashMap<String, String>();
        String pkey = "";
        String deviceID;
        String eduSubjectID;
        String vFlag;
        // Key read from the PERSONAL_KEY3 property and used by most cases; MAJOR_LIST takes the
        // PERSONAL_KEY property instead, and HISTORY_ONLINE takes the private key from
        // AppPreferences2.
        String url_PERSONAL = properties.getProperty("PERSONAL_KEY3");
        String ltime = AppPreferences2.getInstance().getLtime();
        String sid = AppPreferences.getLoginSid();
        // Added before the switch, so even constants that reach the default case get this
        // parameter.
        keyvalue.put("appFlag", "1");
        switch (enType) {
            case MAJOR_LIST:
                // Signs "1", version, time and device key, followed by the PERSONAL_KEY property
                // rather than url_PERSONAL. It also sends the site ID from AppConfig, and re-reads
                // ltime from preferences instead of using the local copy.
                pkey = DigestUtil.digest("1" + version + currentTime + deviceKey
                        + properties.getProperty("PERSONAL_KEY"));
                keyvalue.put("ltime", AppPreferences2.getInstance().getLtime());
                keyvalue.put("pkey", pkey);
                keyvalue.put("platformSource", "1");
                keyvalue.put("time", currentTime);
                keyvalue.put("version", version);
                keyvalue.put("siteID", AppConfig.getSiteId());// 学校ID
                break;
            case SUBJECT_LIST:// session失效，获取课程
                // The signing order here is sid, "1", version, time, url_PERSONAL, then deviceKey,
                // so the key comes before the device key, unlike STUDY_TOOLS where it comes last.
                pkey = DigestUtil.digest(sid + "1" + version
                        + currentTime + url_PERSONAL + deviceKey);
                // A fresh random long is sent as _t on each call, so two otherwise equal requests
                // get different query strings; _t is not part of pkey.
                keyvalue.put("_t", String.valueOf(new Random().nextLong()));
                keyvalue.put("appkey", appKey);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("platformSource", "1");
                keyvalue.put("time", currentTime);
                keyvalue.put("sid", sid);
                keyvalue.put("version", version);
                break;
            case SUBJECT_LIST_LOGIN:// session有效，
                pkey = DigestUtil.digest(sid + "1" + version
                        + currentTime + url_PERSONAL + deviceKey);
                keyvalue.put("_t", String.valueOf(new Random().nextLong()));
                keyvalue.put("appkey", appKey);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("platformSource", "1");
                keyvalue.put("time", currentTime);
                keyvalue.put("sid", sid);
                keyvalue.put("version", version);
                break;
            case STUDY_TOOLS:// 科目下面的学习工具
                // Read under the key "subjectID" but sent as "edusubjectID"; a missing entry is
                // null, and string concatenation writes it into the pkey input as the text "null".
                String eduSubjectId = type.getParams().get("subjectID");
                // For example, userid "42", subject "7" and version "3.1" give a digest input
                // starting "4271" + "3.1", followed by the time, deviceKey and url_PERSONAL.
                pkey = DigestUtil.digest(userid + eduSubjectId + "1"
                        + version + currentTime + deviceKey + url_PERSONAL);
                keyvalue.put("pkey", pkey);
                keyvalue.put("time", currentTime);
                keyvalue.put("ltime", ltime);
                keyvalue.put("edusubjectID", eduSubjectId);
                keyvalue.put("userID", userid);
                keyvalue.put("version", version);
                keyvalue.put("random",
                        String.valueOf(new Random().nextLong()));
                keyvalue.put("platformSource", "1");
                break;
            case CWARE:// 挂链专业下讲次
                eduSubjectID = type.getParams().get("eduSubjectID");
                keyvalue.put("eduSubjectID", eduSubjectID);
                // fordown is sent empty and is not signed.
                keyvalue.put("fordown", "");
                keyvalue.put("ltime", ltime);
                // CWARE puts url_PERSONAL and deviceKey before currentTime, an order no other case
                // in this method uses, so its pkey cannot be produced by the other cases' pattern.
                String urlNew2 = sid + eduSubjectID + "1"
                        + version + url_PERSONAL
                        + deviceKey
                        + currentTime;
                String pkey2 = DigestUtil.digest(urlNew2);
                keyvalue.put("pkey", pkey2);
                keyvalue.put("platformSource", "1");
                keyvalue.put("sid", sid);
                keyvalue.put("time", currentTime);
                keyvalue.put("version", version);
                keyvalue.put("vflag", "1");
                break;
            case CWARE_FREE:// 视频课程讲次
                eduSubjectID = type.getParams().get("eduSubjectID");
                // The eduSubjectID input is sent as courseID; neither a user id nor a session id
                // enters the signature or the query.
                pkey = DigestUtil.digest(eduSubjectID + "1" + version + currentTime + deviceKey + url_PERSONAL);
                keyvalue.put("pkey", pkey);
                keyvalue.put("time", currentTime);
                keyvalue.put("courseID", eduSubjectID);
                keyvalue.put("platformSource", "1");
                keyvalue.put("version", version);
                keyvalue.put("ltime", ltime);
                break;
            case VIDEO_LIST:// 点播课程列表
                String cwID = type.getParams().get("cwID");
                String getType;
                // Debug mode switches getType to "2"; the same value is signed first and also
                // sent, so the two always agree.
                if (AppPreferences.isDebugMode()) {
                    getType = "2";
                } else {
                    getType = "1";
                }
                // Digest input order is getType, account name, cwID, "1", version, time,
                // deviceKey, url_PERSONAL; getType "1", account "ab" and cwID "9" make it start
                // "1ab91".
                pkey = DigestUtil.digest(getType
                        + AppPreferences.getAccountName() + cwID + "1"
                        + version + currentTime
                        + deviceKey + url_PERSONAL);
                keyvalue.put("cwID", cwID);
                // freeOpenVersion and innerCwareID are sent empty and are not signed.
                keyvalue.put("freeOpenVersion", "");
                keyvalue.put("getType", getType);
                keyvalue.put("innerCwareID", "");
                keyvalue.put("ltime", AppPreferences2.getInstance().getLtime());
                keyvalue.put("pkey", pkey);
                keyvalue.put("platformSource", "1");
                keyvalue.put("time", currentTime);
                // Carries AppPreferences.getAccountName(), the same value that is signed right
                // after getType.
                keyvalue.put("username", AppPreferences.getAccountName());
                keyvalue.put("version", version);
                keyvalue.put("cdn", "1");
                keyvalue.put("isNew", "1");
                keyvalue.put("videoType", "0");
                // random is added after the digest and is not signed.
                keyvalue.put("random", String.valueOf(new Random().nextLong()));
                break;
            case HISTORY_ONLINE:
                String eduSubjectID1 = type.getParams().get("eduSubjectID");
                // A missing eduSubjectID becomes "", so pkey and the sent parameter both use an
                // empty value instead of null.
                if (eduSubjectID1 == null) {
                    eduSubjectID1 = "";
                }
                vFlag = "1";
                // Only this case signs with the AppPreferences2 private key instead of
                // url_PERSONAL; vFlag "1" is also sent as platformSource.
                String pkey1 = DigestUtil.digest(userid + eduSubjectID1 + vFlag + version + currentTime + deviceKey + AppPreferences2.getInstance().getPrivateKey());
                keyvalue.put("pkey", pkey1);
                keyvalue.put("ltime", ltime);
                keyvalue.put("time", currentTime);
                keyvalue.put("userID", userid);
                keyvalue.put("eduSubjectID", eduSubjectID1);
                keyvalue.put("platformSource", vFlag);
                keyvalue.put("version", version);
                break;
            case UPLOAD_HISTORY_ONLINE:
                // The history payload is signed and sent exactly as stored; buildUrl returns for
                // this constant before calling buildParams.
                String mHistory = type.getParams().get("history");
                vFlag = "1";
                pkey = DigestUtil.digest(mHistory + vFlag + version + currentTime + deviceKey + url_PERSONAL);
                keyvalue.put("pkey", pkey);
                keyvalue.put("ltime", ltime);
                keyvalue.put("time", currentTime);
                keyvalue.put("history", mHistory);
                keyvalue.put("platformSource", vFlag);
                keyvalue.put("version", version);
                break;
            case FREE_VIDEO_LIST:
                String courseID = type.getParams().get("courseID");
                String teacherID = type.getParams().get("teacherID");
                String year = type.getParams().get("year");
                String startIndex = type.getParams().get("startIndex");
                String endIndex = type.getParams().get("endIndex");
                vFlag = "1";
                // Signs courseID, teacherID, year, vFlag, version, time, deviceKey and
                // url_PERSONAL; startIndex and endIndex are sent but not signed, so changing the
                // page leaves pkey unchanged.
                String integrate = courseID + teacherID
                        + year + vFlag + version + currentTime + deviceKey + url_PERSONAL;
                pkey = DigestUtil.digest(integrate);
                keyvalue.put("startIndex", startIndex);
                keyvalue.put("endIndex", endIndex);
                keyvalue.put("courseID", courseID);
                keyvalue.put("teacherID", teacherID);
                keyvalue.put("year", year);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("platformSource", vFlag);
                keyvalue.put("time", currentTime);
                keyvalue.put("version", version);
                break;
            case GET_VIDEO_CONDITION:
                pkey = DigestUtil.digest("1" + version + currentTime + deviceKey + url_PERSONAL);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("platformSource", "1");
                keyvalue.put("time", currentTime);
                keyvalue.put("version", version);
                break;
            case COURSE_ALL_COURSE:
                // The int 1 joined with version by string concatenation gives the same "1" prefix
                // as the other cases; this digest leaves out deviceKey.
                pkey = DigestUtil.digest(1 + version + currentTime + url_PERSONAL);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("time", currentTime);
                keyvalue.put("platformSource", "1");
                keyvalue.put("version", version);
                break;
            case COURSE_SUBSCRIB_COURSE:
                String subID = type.getParams().get("courseEduID");
                String selectedArea = type.getParams().get("selectedArea");
                // This signature also leaves out deviceKey; selectedArea and userID are sent but
                // not signed.
                pkey = DigestUtil.digest(subID + "1"
                        + version + currentTime + url_PERSONAL);
                keyvalue.put("courseEduID", subID);
                keyvalue.put("selectedArea", selectedArea);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("time", currentTime);
                keyvalue.put("platformSource", "1");
                keyvalue.put("version", version);
                keyvalue.put("userID", userid);
                break;
            case Audition_SEARCH:
                deviceID = type.getParams().get("deviceID");
                // Signs the caller's deviceID, time, deviceKey and url_PERSONAL, with no "1" or
                // version field.
                pkey = DigestUtil.digest(deviceID + currentTime + deviceKey + url_PERSONAL);
                keyvalue.put("deviceID", deviceID);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("time", currentTime);
                keyvalue.put("platformSource", "1");
                keyvalue.put("version", version);
                break;
            case AUDITION_COURSE:
                String courseIds = type.getParams().get("courseIDs");
                // courseIDs is signed as one string, so its exact formatting affects pkey.
                pkey = DigestUtil.digest(courseIds + "1" + version + currentTime + deviceKey + url_PERSONAL);
                keyvalue.put("courseIDs", courseIds);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("platformSource", "1");
                keyvalue.put("time", currentTime);
                keyvalue.put("version", version);
                break;
            case GET_STUDY_TOOLS:
                // Read and sent under the lowercase key "edusubjectID", unlike CWARE and
                // HISTORY_ONLINE, which use "eduSubjectID".
                eduSubjectID = type.getParams().get("edusubjectID");
                pkey = DigestUtil.digest(userid + eduSubjectID + "1"
                        + version + currentTime + deviceKey + url_PERSONAL);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("platformSource", "1");
                keyvalue.put("time", currentTime);
                keyvalue.put("version", version);
                keyvalue.put("userID", userid);
                keyvalue.put("edusubjectID", eduSubjectID);
                break;
            case GETZBCODE:
                // The value is read and sent under "cwID" even though the local is named courseid.
                String courseid = type.getParams().get("cwID");
                pkey = DigestUtil.digest(courseid + "1" + version + currentTime + deviceKey + url_PERSONAL);
                keyvalue.put("cwID", courseid);
                keyvalue.put("ltime", ltime);
                keyvalue.put("pkey", pkey);
                keyvalue.put("platformSource", "1");
                keyvalue.put("time", currentTime);
                keyvalue.put("version", version);
                break;
            case FREE_VIDEO:
                String cwID1 = type.getParams().get("cwID");
                keyvalue.put("cdn", "1");
                keyvalue.put("cwID", cwID1);
                keyvalue.put("freeOpenVersion", "");
                String getType1;
                // Same getType rule and digest order as VIDEO_LIST, but without the isNew
                // parameter; the order in which entries are put does not matter for a HashMap.
                if (AppPreferences.isDebugMode()) {
                    getType1 = "2";
                } else {
                    getType1 = "1";
                }
                keyvalue.put("getType", getType1);
                keyvalue.put("innerCwareID", "");
                keyvalue.put("ltime", AppPreferences2.getInstance().getLtime());
                String pkey3 = DigestUtil.digest(getType1
                        + AppPreferences.getAccountName() + cwID1 + "1"
                        + version + currentTime
                        + deviceKey + url_PERSONAL);
                keyvalue.put("pkey", pkey3);
                keyvalue.put("platformSource", "1");
                keyvalue.put("random", String.valueOf(new Random().nextLong()));
                keyvalue.put("time", currentTime);
                keyvalue.put("username", AppPreferences.getAccountName());
                keyvalue.put("version", version);
                keyvalue.put("videoType", "0");
                break;
            default:
                break;
        }
        // Constants that reach the default case return a map holding only appFlag.
        return keyvalue;
    }

}
