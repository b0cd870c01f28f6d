/*
 * Turns an EndpointKey into a request. buildUrl joins the mobileapi base address with the path
 * stored in properties under the constant's own name, then appends the query that buildParams
 * produces. buildParams adds the fields every call shares, plus a pkey digest whose input depends
 * on the endpoint, and writes them all into the key's shared parameter map. getUrl takes a
 * separate route through buildBaseUrl, which handles only GET_CLASS_COMPARE on the courseapi base.
 */
package com.obdera.accmobile.coursefree.request.endpoint;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.net.request.BaseRequestBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * 接口RequestBuilder
 *
 */
public class RequestBuilder extends BaseRequestBuilder {

    @Override
    public String buildUrl(RequestParams params) {
        String url = "";
        String mobileApiService = properties.getProperty("mobileapi");
        // GET_CLASS_COMPARE has no case here, so url stays empty for it; its address is produced
        // by buildBaseUrl instead.
        switch ((EndpointKey) params) {
            case GET_FREE_STUDY_CATEGORY:
                url = mobileApiService + properties.getProperty("GET_FREE_STUDY_CATEGORY");
                break;
            case GET_FREE_MAJOR_EDU_SUB:
                url = mobileApiService + properties.getProperty("GET_FREE_MAJOR_EDU_SUB");
                break;
            case GET_FREE_COURSE_DETAIL:
                url = mobileApiService + properties.getProperty("GET_FREE_COURSE_DETAIL");
                break;
            case GET_FREE_DESRIBLE:
                url = mobileApiService + properties.getProperty("GET_FREE_DESRIBLE");
                break;
            case GET_FREE_CLASS:
                url = mobileApiService + properties.getProperty("GET_FREE_CLASS");
                break;
            case GET_STUDENT_HEART:
                url = mobileApiService + properties.getProperty("GET_STUDENT_HEART");
                break;
        }
        return StringUtil.buildUrl(url, buildParams(params));
    }

    @Override
    public String getUrl(RequestParams params) {
        return buildBaseUrl(params);
    }

    public String buildBaseUrl(RequestParams params) {
        String url = "";
        String cmsApiServics = properties.getProperty("courseapi");
        // Every key other than GET_CLASS_COMPARE falls through and returns an empty string.
        switch ((EndpointKey) params) {
            case GET_CLASS_COMPARE:
                url = cmsApiServics + properties.getProperty("GET_CLASS_COMPARE");
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> buildParams(RequestParams params) {
        EndpointKey key = (EndpointKey) params;
        // This map belongs to the enum constant, so every field put below is written into it and
        // stays there for the next request of the same kind. The time field is refreshed on each
        // call.
        Map<String, String> map = key.getParams();
        String dateTime = DateUtil.format(new Date());
        String lTime = AppPreferences2.getInstance().getLtime();
        String versionNail = AppInfoUtil.getVersionName(BaseApplication.context);
        String uuid = AppPreferences2.getInstance().getSignKey();
        String siteID = AppConfig.getSiteId();
        // PERSONAL_KEY goes into the digest input but is never put into the map itself.
        String key_v = properties.getProperty("PERSONAL_KEY");
        map.put("version", versionNail);
        map.put("time", dateTime);
        map.put("siteID", siteID);
        map.put("platformSource", "1");
        map.put("ltime", lTime);
        // Each pkey input is concatenated in a fixed order: siteID, the endpoint's own ids, the
        // literal "1" that matches platformSource, version, time, sign key, then PERSONAL_KEY. For
        // GET_FREE_MAJOR_EDU_SUB with siteID "10", categoryID "7" and version "3.1", the input
        // starts "10" + "7" + "1" + "3.1". Changing the order changes the digest.
        // GET_CLASS_COMPARE gets no pkey.
        switch (key) {
            case GET_FREE_STUDY_CATEGORY:
                map.put("pkey", DigestUtil.digest(siteID + "1" + versionNail + dateTime + uuid + key_v));
                break;
            case GET_FREE_MAJOR_EDU_SUB:
                String categoryID = map.get("categoryID");
                // If categoryID was never put, map.get returns null and string concatenation
                // inserts the text "null".
                map.put("pkey", DigestUtil.digest(siteID + categoryID + "1" + versionNail + dateTime + uuid + key_v));
                break;
            case GET_FREE_COURSE_DETAIL:
                String majorStudy = map.get("eduSubjectID");
                String courseId = map.get("courseID");
                // Only this endpoint adds userID. subjectID is sent with the request but is not
                // part of the digest.
                map.put("userID", AppPreferences.getUid());
                map.put("pkey", DigestUtil.digest(siteID + majorStudy + courseId + "1" + versionNail + dateTime + uuid + key_v));
                break;
            case GET_FREE_DESRIBLE:
                String mCourseId = map.get("subjectID");
                String mCourseName = map.get("courseID");
                // For this endpoint subjectID comes before courseID in the digest input.
                map.put("pkey", DigestUtil.digest(siteID + mCourseId + mCourseName + "1" + versionNail + dateTime + uuid + key_v));
                break;
            case GET_FREE_CLASS:
                String mMajorStudy = map.get("subjectID");
                map.put("pkey", DigestUtil.digest(siteID + mMajorStudy + "1" + versionNail + dateTime + uuid + key_v));
                break;
            case GET_STUDENT_HEART:
                String mCourseID = map.get("subjectID");
                map.put("pkey", DigestUtil.digest(siteID + mCourseID + "1" + versionNail + dateTime + uuid + key_v));
                break;
        }
        return map;
    }

}
