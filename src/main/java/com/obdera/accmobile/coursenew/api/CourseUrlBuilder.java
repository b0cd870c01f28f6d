/*
 * Turns a CourseApi constant into a request URL. The "courseapi" base property is joined with an
 * endpoint-specific path property, and then buildParams fills the constant's parameter map with
 * session values and a digest signature, which StringUtil.buildUrl appends. buildSaveUrl returns
 * only the path for the save endpoint and leaves parameter building to the caller. buildParams
 * reads the user id, login sid, personal key and login time from preferences, and the version name
 * from the app package.
 */
package com.obdera.accmobile.coursenew.api;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.http.url.BaseUrlBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class CourseUrlBuilder extends BaseUrlBuilder {

    /**
     * The cast throws ClassCastException for any RequestParams that is not a CourseApi.
     * SAVE_NEXT_BEGIN_TIME has no case here, so its URL stays "" before parameters are appended.
     */
    public String buildUrl(RequestParams requestParams) {
        CourseApi courseApi = (CourseApi) requestParams;
        String url = "";
        switch (courseApi) {
            case STUDY_TOOL:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_STUDY_TOOL");
                break;
            case GET_STUDY_TOOLS:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_STUDY_TOOLS");
                break;
            case MYSUBJECT_LIST:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
                break;
            case CWARE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_CWARE_INTERFACE");
                break;
            case GETZBCODE:
                url = properties.getProperty("courseapi") + properties.getProperty("GETZBCODE_BYCOURSEID");
                break;
            case FREE_VIDEO_LIST:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_FREE_VIDEO_INTERFACE");
                break;
            case GET_NEXT_BEGIN_TIME:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE");
                break;
            case CWARE_FREE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_SUBJECT_INTERFACE");
                break;
            case COURSE_GET_JOIN_CLASS_BY_USERID:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_GET_JOIN_CLASS_BY_USERID");
                break;
        }
        // buildParams writes into the constant's own map, so the signed values also stay on the
        // constant after this call.
        url = StringUtil.buildUrl(url, buildParams(requestParams));
        return url;
    }

    /**
     * 保存类接口的地址，不拼接参数
     */
    public String buildSaveUrl(RequestParams requestParams) {
        // Any constant other than SAVE_NEXT_BEGIN_TIME yields "". buildParams is not called, so
        // the caller must obtain the signed parameters separately.
        CourseApi courseApi = (CourseApi) requestParams;
        String url = "";
        switch (courseApi) {
            case SAVE_NEXT_BEGIN_TIME:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
                break;
        }
        return url;
    }

    public Map<String, String> buildParams(RequestParams requestParams) {
        CourseApi courseApi = (CourseApi) requestParams;
        String pkey = "";
        // getParams returns the constant's stored map itself, so every put below changes that
        // shared map rather than a copy.
        Map<String, String> par = requestParams.getParams();
        String uid = AppPreferences.getUid();
        // Computed once, so the digest input and the "time" parameter carry the same string.
        String time = DateUtil.format(new Date());
        // Initialised before the version name is read from the same context.
        AppInfoUtil.init(BaseApplication.context);
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        String personal = AppPreferences2.getInstance().getPersonalKey();
        String PersonalKey3 = properties.getProperty("PERSONAL_KEY3");
        String ltime = AppPreferences2.getInstance().getLtime();
        String sid = AppPreferences.getLoginSid();
        // Each endpoint concatenates its digest inputs in its own fixed order, and changing that
        // order changes pkey. For example, COURSE_GET_JOIN_CLASS_BY_USERID with uid "42"
        // and version "3.1" hashes a string starting "4213.1", followed by time, personal key and
        // PERSONAL_KEY3.
        switch (courseApi) {
            case STUDY_TOOL://学习工具
                // If the caller never put this key, the concatenation below hashes the text "null"
                // in its place.
                String subjectID = requestParams.getParams().get("edusubjectID");
                pkey = DigestUtil.digest(uid + subjectID + "1" + version + time + personal + PersonalKey3);
                par.put("edusubjectID", subjectID);
                par.put("userID", uid);
                break;
            case GET_STUDY_TOOLS://获取学习工具
                subjectID = requestParams.getParams().get("edusubjectID");
                pkey = DigestUtil.digest(uid + subjectID + "1" + version + time + personal + PersonalKey3);
                par.put("userID", uid);
                par.put("edusubjectID", subjectID);
                break;
            case MYSUBJECT_LIST: //已购课
                // This case places PersonalKey3 before the personal key, the reverse of most other
                // cases. Its pkey put is later overwritten at the common step with the same value.
                pkey = DigestUtil.digest(sid + "1" + version + time + PersonalKey3 + personal);
                par.put("_t", String.valueOf(new Random().nextLong()));
                par.put("pkey", pkey);
                par.put("sid", sid);
                break;
            case CWARE: //已购课的课件
                String eduSubjectID = requestParams.getParams().get("eduSubjectID");
                par.put("fordown", "");
                // In this order time comes last, after both keys, so the server-side order must
                // match exactly.
                pkey = DigestUtil.digest(sid + eduSubjectID + "1" + version + PersonalKey3 + personal + time);
                par.put("sid", sid);
                par.put("vflag", "1");
                break;
            case GETZBCODE: //直播id
                String cwid = requestParams.getParams().get("cwID");
                // No parameters are added here, so cwID must already be in the map from the caller
                // for it to be sent.
                pkey = DigestUtil.digest(cwid + "1" + version + time + personal + PersonalKey3);
                break;
            case FREE_VIDEO_LIST: //免费好课
                String courseID = requestParams.getParams().get("courseID");
                String teacherID = requestParams.getParams().get("teacherID");
                String year = requestParams.getParams().get("year");
                pkey = DigestUtil.digest(courseID + teacherID + year + "1" + version + time + personal + PersonalKey3);
                break;
            case GET_NEXT_BEGIN_TIME: //最后看课位置
                subjectID = requestParams.getParams().get("eduSubjectID");
                // Only this case maps a missing subject id to "", so the hash does not contain
                // "null".
                pkey = DigestUtil.digest(uid + (subjectID == null ? "" : subjectID) + "1" + version + time + personal + PersonalKey3);
                par.put("userID", uid);
                break;
            case CWARE_FREE: //免费课件
                courseID = requestParams.getParams().get("courseID");
                pkey = DigestUtil.digest(courseID + "1" + version + time + personal + PersonalKey3);
                break;
            case COURSE_GET_JOIN_CLASS_BY_USERID:  // 获取联报班课程
                // Reads the same preference as uid above, so the result is identical.
                String userId = AppPreferences.getUid();
                pkey = DigestUtil.digest(userId + "1" + version + time + personal + PersonalKey3);
                break;
            case SAVE_NEXT_BEGIN_TIME: //最后播放位置

                String history = requestParams.getParams().get("history");
                // Signs the caller-supplied "history" value, which buildSaveUrl does not append to
                // the URL.
                pkey = DigestUtil.digest(history + "1" + version + time + personal + PersonalKey3);
                break;

        }
        // Every constant has a case above, so pkey is always a computed digest here. The fields
        // below are added to every request.
        par.put("pkey", pkey);
        par.put("time", time);
        par.put("ltime", ltime);
        par.put("version", version);
        // A new Random is created on each call, so each request gets a different value.
        par.put("random", String.valueOf(new Random().nextLong()));
        par.put("platformSource", "1");
        return par;
    }
}
