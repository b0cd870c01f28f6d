/*
 * Builds the request URLs and parameter maps for the FAQ and live-group service calls, keyed on
 * FaqRequestType. One shared instance is reached through getInstance. buildUrl picks an endpoint
 * path from the inherited properties for GET-style types and appends the map from buildParams.
 * buildPostUrl picks the endpoint for POST-style types and returns it without parameters, and
 * getUrl tries that lookup first before falling back to buildUrl. buildParams joins the session
 * user id, login time, app version, a timestamp and a key property with the caller's values from
 * getParams(), and adds a pkey field: an MD5 digest over a concatenation of those values that
 * differs from type to type.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.MD5Util;
import com.obdera.framework.net.request.BaseRequestBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Each URL is the "faqapi" property followed by the property named for the type. The one exception
 * is SEND_MAIL_TO_DATUM, which uses "mobileapi" as its base.
 */
public class FaqRequestBuilder extends BaseRequestBuilder {


    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, when getInstance first
     * touches Holder, and class initialization makes that creation thread-safe without locking.
     */
    private static class Holder {
        private static final FaqRequestBuilder INSTANCE = new FaqRequestBuilder();
    }


    /**
     * Every caller shares this one builder, so it keeps no per-request state in fields; each
     * buildParams call computes its values fresh.
     */
    public static FaqRequestBuilder getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String buildUrl(RequestParams type) {
        // url stays null for any type not matched below; the default branch only logs an error and
        // leaves it null.
        String url = null;
        FaqRequestType courseType = (FaqRequestType) type;
        // 公共URL
        String publicUrl = properties.getProperty("faqapi");
        // This switch covers the GET-style types. UPDATE_FAQ_ISREAD, FAQ_ANSWER_TIME, FAQ_ISVOICE,
        // FAQ_SCAN and SEND_MAIL_TO_DATUM are resolved in buildPostUrl instead and fall to the
        // default branch here.
        switch (courseType) {
            case GET_CHECK_ISREAD:
                url = publicUrl + properties.getProperty("GET_CHECK_ISREAD");
                break;
            case GET_OTHER_QA:
                url = publicUrl + properties.getProperty("GET_OTHER_QA");
                break;
            case GET_COURSE_EDU:
                url = publicUrl + properties.getProperty("GET_COURSE_EDU");
                break;
            case GET_TYPE_BY_COURSEEDUID:
                url = publicUrl + properties.getProperty("GET_TYPE_BY_COURSEEDUID");
                break;
            case GET_ZIP_BY_COURSEEDUID:
                url = publicUrl + properties.getProperty("GET_ZIP_BY_COURSEEDUID");
                break;
            case GET_DATUM_ONLINELIST:
                url = publicUrl + properties.getProperty("GET_DATUM_ONLINELIST");
                break;
            case GET_SCHOLAR_SHIP:
                url = publicUrl + properties.getProperty("GET_SCHOLAR_SHIP");
                break;
            case GET_CITY_LIST:
                url = publicUrl + properties.getProperty("GET_CITY_LIST");
                break;
            case FAQ_BORAD://版块课程接口
                url = publicUrl + properties.getProperty("FAQ_COURSE_BOARD_INTERFACE");
                break;
            case FAQ_CATEGORY:// 版块分类
                url = publicUrl + properties.getProperty("FAQ_COURSE_CATEGORY_LIST_INTERFACE");
                break;
            case FAQ_CAPTER:
                url = publicUrl + properties.getProperty("FAQ_COURSE_CATEGORY_CHAPTER_INTERFACE");
                break;
            case FAQ_EXAM_QUESTION:
                url = publicUrl + properties.getProperty("FAQ_GET_QUESTION_DETAIL");
                break;
            case FAQ_GETFAQLIST:
                url = publicUrl + properties.getProperty("FAQ_GET_QUELIST_BYID_INTERFACE");
                break;
            case FAQ_UPLOAD_IMAGE:
                url = publicUrl + properties.getProperty("FAQ_PICTURE_URL_INTERFACE");
                break;
            case FAQ_FREE_COUNT://免费答疑剩余次数接口
                url = publicUrl + properties.getProperty("FAQ_FREE_CONUNT");
                break;
            case FAQ_MAIN_URL:
                url = publicUrl + properties.getProperty("FAQ_COURSE_QUELIST_INTERFACE");
                break;
            case FAQ_ABOUT_URL:
                url = publicUrl + properties.getProperty("FAQ_COURSE_ABOUT_INTERFACE");
                break;
            case FAQ_MY_URL:
                url = publicUrl + properties.getProperty("FAQ_COURSE_MY_INTERFACE");
                break;
            case FAQ_QUESTION_INFO_URL://问题详情接口
                url = publicUrl + properties.getProperty("FAQ_COURSE_QUESTION_INTERFACE");
                break;
            case FAQ_ESSE:
                url = publicUrl + properties.getProperty("FAQ_ESSE");
                break;
            case MAJOR:
                url = publicUrl + properties.getProperty("COURSE_MAJOR_INTERFACE");
                break;

            case LIVE_GROUP_GET_CLASS_INFO://获取班级信息
                url = publicUrl + properties.getProperty("LIVE_GROUP_GET_CLASS_INFO");
                break;
            case LIVE_GROUP_GET_IS_BIND_WECHAT://是否绑定微信
                url = publicUrl + properties.getProperty("LIVE_GROUP_GET_IS_BIND_WECHAT");
                break;
            case LIVE_GROUP_BIND_WECHAT://绑定微信
                url = publicUrl + properties.getProperty("LIVE_GROUP_BIND_WECHAT");
                break;
            case LIVE_GROUP_GET_SYNTHETICAL:
                url = publicUrl + properties.getProperty("LIVE_GROUP_GET_SYNTHETICAL");
                break;

            // The default branch is also where getUrl's fallback lands for a type that
            // buildPostUrl did not match, so reaching it does not by itself mean the type is
            // unknown to the builder.
            default:
                LogUtil.logError(">>>>>>>>>>>>获取url地址失败");
                break;
        }
        // Parameters are generated here, at URL-building time. Time and random are therefore taken
        // at this moment, and every call produces a fresh pkey and a different query string.
        String requestUrl = StringUtil.buildUrl(url, buildParams(type));
        LogUtil.logError(">>>>>>>>>>>>requestUrl=" + requestUrl);
        return requestUrl;
    }

    /**
     * Unlike buildUrl, this returns only the endpoint and never calls buildParams. It returns null
     * for every type outside its switch, which is what getUrl relies on to decide whether a type
     * is POST-style.
     */
    @Override
    public String buildPostUrl(RequestParams type) {
        FaqRequestType courseType = (FaqRequestType) type;
        String url = null;
        // 公共URL
        String publicUrl = properties.getProperty("faqapi");

        // Adding a POST-style type needs a case here and a matching case in buildParams. Without
        // the case here, getUrl silently sends the type down the buildUrl path instead.
        switch (courseType) {
            case UPDATE_FAQ_ISREAD:
                url = publicUrl + properties.getProperty("UPDATE_FAQ_ISREAD");
                break;
            case FAQ_ANSWER_TIME:
                url = publicUrl + properties.getProperty("FAQ_GET_AUDITIME");
                break;
            case FAQ_ISVOICE:
                url = publicUrl + properties.getProperty("FAQ_IF_SUPPORT_VOICE_INTERFACE");
                break;
            case FAQ_SCAN:
                url = publicUrl + properties.getProperty("FAQ_SCAN");
                break;
            // This is the only endpoint built on the "mobileapi" base rather than the shared
            // "faqapi" base read above.
            case SEND_MAIL_TO_DATUM:
                url = properties.getProperty("mobileapi") + properties
                        .getProperty("SEND_MAIL_TO_DATUM");
                break;
            default:
                LogUtil.logError(">>>>>>>>>>>>获取url地址失败");
                break;
        }

        LogUtil.logError(">>>>>>>>>>>>requestUrl=" + url);
        return url;
    }

    /**
     * Every branch follows the same pattern: read the caller's inputs from getParams(), hash a
     * type-specific concatenation into pkey, and put the inputs plus time, version and usually
     * ltime into the map. The order of concatenation differs between cases and must be kept
     * exactly, because reordering changes the digest. A type with no case here still returns a
     * map, holding only appFlag.
     */
    @Override
    public Map<String, String> buildParams(RequestParams type) {
        // 传递参数
        Map<String, String> params = new HashMap<String, String>();
        // The type must be a FaqRequestType or the cast throws. Each getParams() value read below
        // is read as a String, so a non-String value also throws.
        FaqRequestType courseType = (FaqRequestType) type;
        // key is only ever fed into the MD5 input and is never put into the map, so it never
        // travels with the request.
        String key = properties.getProperty("PERSONAL_KEY3");
        // 随机因子
        String random = String.valueOf(new Random().nextLong());
        // 版本信息
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        // 登录设备标识
        String ltime = AppPreferences2.getInstance().getLtime();
        // 最近一次的登录时间
        String logintime = AppPreferences2.getInstance().getLtime();
        // courseEduID and eduSubjectID start empty and are filled only by the GET_CHECK_ISREAD
        // case; every other case ignores them.
        String courseEduID = "";
        // 单科标识
        String eduSubjectID = "";
        // The same Time string is both hashed and sent as "time" in each case, so the digest and
        // the sent value always agree within one call.
        String Time = DateUtil.format(new Date());
        // 用户userid
        String userID = AppPreferences.getUid();
        // appFlag is hashed in most cases, but several cases send the literal "1" as
        // platformSource. Changing appFlag alone would therefore make the sent value and the
        // hashed value disagree.
        final String appFlag = "1";
        // This entry is added before the switch, so it is present for every type, including MAJOR,
        // which adds no platformSource.
        params.put("appFlag", appFlag);
        switch (courseType) {
            case GET_CHECK_ISREAD:
                // Missing keys give null here. Java string concatenation then hashes the text
                // "null", while the map stores a null value.
                courseEduID = courseType.getParams().get("courseEduID");
                eduSubjectID = courseType.getParams().get("eduSubjectID");
                // Here ltime is hashed while logintime is sent. Both come from the same getLtime()
                // call on AppPreferences2, so they match unless the stored value changes between
                // the two reads.
                String GET_CHECK_ISREAD = MD5Util.md5(userID + eduSubjectID + courseEduID + appFlag + version
                        + Time + ltime + key);
                params.put("courseEduID", courseEduID);
                params.put("eduSubjectID", eduSubjectID);
                params.put("ltime", logintime);
                params.put("pkey", GET_CHECK_ISREAD);
                params.put("platformSource", appFlag);
                params.put("time", Time);
                params.put("userID", userID);
                params.put("version", version);
                break;
            case GET_OTHER_QA:
                // faqID is declared inside this case but, by Java switch scoping, is visible to
                // later cases; UPDATE_FAQ_ISREAD reuses it after assigning it.
                String faqID = courseType.getParams().get("faqID");
                // This digest hashes the literal "1" in appFlag's slot and leaves ltime out, even
                // though "ltime" is still sent.
                String GET_OTHER_QA_PKEY = MD5Util.md5(faqID + "1"
                        + version + Time + key);
                params.put("faqID", faqID);
                params.put("ltime", logintime);
                params.put("pkey", GET_OTHER_QA_PKEY);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                break;
            case GET_COURSE_EDU:
                // Types without caller inputs, such as GET_COURSE_EDU, GET_SCHOLAR_SHIP and
                // GET_CITY_LIST, hash only appFlag, version, Time, ltime and key.
                String GET_COURSE_EDU = MD5Util.md5(appFlag + version
                        + Time + ltime + key);
                params.put("ltime", logintime);
                params.put("pkey", GET_COURSE_EDU);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                break;
            case GET_TYPE_BY_COURSEEDUID:
                // The key is "courseEduId" with a lowercase d, unlike GET_CHECK_ISREAD's
                // "courseEduID". The caller must use the exact spelling each type reads.
                params.put("courseEduId", courseType.getParams().get("courseEduId"));
                String GET_TYPE_BY_COURSEEDUID = MD5Util.md5(courseType.getParams().get("courseEduId") + appFlag + version
                        + Time + ltime + key);
                params.put("ltime", logintime);
                params.put("pkey", GET_TYPE_BY_COURSEEDUID);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);

                break;
            case GET_ZIP_BY_COURSEEDUID:
                params.put("courseEduId", courseType.getParams().get("courseEduId"));
                String GET_ZIP_BY_COURSEEDUID = MD5Util.md5(courseType.getParams().get("courseEduId") + appFlag + version
                        + Time + ltime + key);
                params.put("ltime", logintime);
                params.put("pkey", GET_ZIP_BY_COURSEEDUID);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);

                break;
            case GET_DATUM_ONLINELIST:
                params.put("courseEduId", courseType.getParams().get("courseEduId"));
                String GET_DATUM_ONLINELIST = MD5Util.md5(courseType.getParams().get("courseEduId") + appFlag + version
                        + Time + ltime + key);
                params.put("ltime", logintime);
                params.put("pkey", GET_DATUM_ONLINELIST);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                break;
            case GET_SCHOLAR_SHIP:
                // Apart from the endpoint, this branch builds the same map and digest as
                // GET_COURSE_EDU and GET_CITY_LIST.
                String GET_SCHOLAR_SHIP = MD5Util.md5(appFlag + version
                        + Time + ltime + key);
                params.put("ltime", logintime);
                params.put("pkey", GET_SCHOLAR_SHIP);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                break;
            case GET_CITY_LIST:
                String GET_CITY_LIST = MD5Util.md5(appFlag + version
                        + Time + ltime + key);
                params.put("ltime", logintime);
                params.put("pkey", GET_CITY_LIST);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                break;
            case LIVE_GROUP_GET_CLASS_INFO:
                // userName is sent but not hashed; only the session userID joins the digest.
                String userName = courseType.getParams().get("userName");
                String GET_CLASS_INFO = MD5Util.md5(userID + appFlag + version
                        + Time + ltime + key);
                params.put("ltime", logintime);
                params.put("pkey", GET_CLASS_INFO);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("userID", userID);
                params.put("userName", userName);
                params.put("version", version);
                break;
            case LIVE_GROUP_GET_IS_BIND_WECHAT:
                // Here version comes before appFlag in the digest input, the reverse of the
                // neighbouring live-group cases.
                String GET_IS_BIND_WECHAT = MD5Util.md5(userID + version + appFlag
                        + Time + ltime + key);
                params.put("ltime", logintime);
                params.put("pkey", GET_IS_BIND_WECHAT);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("userID", userID);
                params.put("version", version);
                break;
            case LIVE_GROUP_BIND_WECHAT:
                // wxcode sits between userID and version in the digest, so its value is covered by
                // pkey.
                String wxcode = courseType.getParams().get("wxcode");
                String BIND_WECHAT = MD5Util.md5(userID + wxcode + version + appFlag +
                        Time + ltime + key);
                params.put("ltime", logintime);
                params.put("pkey", BIND_WECHAT);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("userID", userID);
                params.put("version", version);
                params.put("wxcode", wxcode);
                break;
            case LIVE_GROUP_GET_SYNTHETICAL:
                String mCourseCode = courseType.getParams().get
                        ("courseCode");
                String weChat = courseType.getParams().get("weChat");
                // The local userId holds the caller's "userName" entry. The digest then hashes the
                // session userID, this userName and the course code in that order.
                String userId = courseType.getParams().get("userName");
                String group = MD5Util.md5(userID + userId +
                        mCourseCode + appFlag + version + Time
                        + ltime + key);
                params.put("courseCode", mCourseCode);
                params.put("ltime", logintime);
                params.put("pkey", group);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("userID", userID);
                params.put("userName", userId);
                params.put("version", version);
                params.put("weChat", weChat);
                break;
            case FAQ_BORAD://版块课程接口
                // subjectID is hashed after the session user id, which is sent under the key "uid"
                // rather than "userID".
                String GET_USERCOURSES = courseType.getParams().get("subjectID");
                String FAQ_APPFLAG = MD5Util.md5(userID + GET_USERCOURSES + appFlag + version + Time + ltime + key);


                params.put("ltime", logintime);
                params.put("platformSource", "1");
                // siteID comes from AppConfig and is sent without being part of pkey.
                params.put("siteID", AppConfig.getSiteId());
                params.put("subjectID", GET_USERCOURSES);
                params.put("time", Time);
                params.put("version", version);
                params.put("pkey", FAQ_APPFLAG);
                params.put("uid", userID);
                break;
            case FAQ_CATEGORY:// 版块分类
                // boardID is the only caller input in this digest. random is sent as well but is
                // never hashed, so it varies the query without affecting pkey.
                String GET_COURSEBOARDS = courseType.getParams().get("boardID");
                String FAQ_COURSEBOARDS = MD5Util.md5(GET_COURSEBOARDS + appFlag + version + Time + ltime + key);

                params.put("boardID", GET_COURSEBOARDS);
                params.put("ltime", logintime);
                params.put("pkey", FAQ_COURSEBOARDS);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                params.put("random", random);
                break;
            case FAQ_CAPTER:
                // The caller's "baseBoradID" entry goes out under the key "listID", and it is
                // hashed before categoryID.
                String GET_CHAPTER = courseType.getParams().get("baseBoradID");
                String categoryID = courseType.getParams().get("categoryID");
                String FAQ_GET_CHAPTER = MD5Util.md5(GET_CHAPTER + categoryID + appFlag + version + Time + ltime + key);


                params.put("categoryID", categoryID);
                params.put("listID", GET_CHAPTER);
                params.put("ltime", logintime);
                params.put("pkey", FAQ_GET_CHAPTER);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                params.put("random", random);
                break;
            case FAQ_EXAM_QUESTION:
                String GET_QUESTION_DETAIL_BY_ID = courseType.getParams().get("questionID");
                // This is one of several cases that place key before ltime at the end of the
                // digest input; the others are FAQ_UPLOAD_IMAGE, FAQ_FREE_COUNT, FAQ_ANSWER_TIME
                // and FAQ_ISVOICE.
                String FAQ_GET_QUESTION_DETAIL_BY_ID = MD5Util.md5(GET_QUESTION_DETAIL_BY_ID + appFlag + version + Time + key + ltime);


                params.put("ltime", logintime);
                params.put("pkey", FAQ_GET_QUESTION_DETAIL_BY_ID);
                params.put("platformSource", "1");
                params.put("questionID", GET_QUESTION_DETAIL_BY_ID);
                params.put("time", Time);
                params.put("version", version);
                break;

            case FAQ_GETFAQLIST:
                // Input keys differ from output keys here: "qNo" is read but "QNo" is sent.
                // FAQ_QUESTION_INFO_URL reads "QNo" instead.
                String siteCourseID = courseType.getParams().get("siteCourseID");
                String qNO = courseType.getParams().get("qNo");
                // The text "null" is replaced by an empty string before hashing and sending. For
                // example, qNo "null" with siteCourseID "12" hashes "" + "12" + "1" + version +
                // Time + key.
                if ("null".equals(qNO)) {
                    qNO = "";
                }
                String topicID = courseType.getParams().get("topicID");
                String faqIDShareSave = courseType.getParams().get("faqID");
                String userIDShareSave = courseType.getParams().get("userID");
                // This digest has no ltime, and no ltime is sent for this type.
                String FAQ_GET_SHARE = MD5Util.md5(qNO + siteCourseID + appFlag + version + Time + key);
                // The share fields are added only when topicID is non-empty. userID and faqID then
                // come from the caller's map, not from the session, and none of the three is
                // hashed.
                if (!StringUtil.isEmpty(topicID)) {
                    params.put("topicID", topicID);
                    params.put("userID", userIDShareSave);
                    params.put("faqID", faqIDShareSave);
                }


                params.put("QNo", qNO);
                params.put("pkey", FAQ_GET_SHARE);
                params.put("platformSource", "1");
                params.put("siteCourseID", siteCourseID);
                params.put("time", Time);
                params.put("version", version);
                params.put("random", random);
                break;
            case FAQ_UPLOAD_IMAGE:
                // Time leads this digest and key precedes ltime; no caller input is involved.
                String FAQ_UPLOAD_IMAGE = MD5Util.md5(Time + appFlag + version + key + ltime);


                params.put("ltime", logintime);
                params.put("pkey", FAQ_UPLOAD_IMAGE);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                break;
            case FAQ_FREE_COUNT://免费答疑剩余次数接口
                // The session user id is both hashed first and sent as "uid".
                String FAQ_FREE_COUNT = MD5Util.md5(userID + Time + appFlag + version + key + ltime);


                params.put("ltime", logintime);
                params.put("pkey", FAQ_FREE_COUNT);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("uid", userID);
                params.put("version", version);
                params.put("random", random);
                break;
            case FAQ_MAIN_URL:
                // The input key is spelled "boradId"; its value goes out as "boardID".
                String boradID = courseType.getParams().get("boradId");
                String courseId = courseType.getParams().get("courseID");
                String keyId = courseType.getParams().get("type");
                // Only the session userID, appFlag, version, Time and key are hashed here.
                // boardID, courseID and type are sent unprotected by pkey, and ltime is neither
                // hashed nor sent.
                String PKEY = MD5Util.md5(userID + appFlag + version + Time + key);
                params.put("boardID", boradID);
                params.put("faqID", "");
                params.put("noAnswerfaqIDs", "");
                params.put("eduSubjectID", courseId);
                // The same courseID input is sent twice, as eduSubjectID and as courseID. faqID
                // and noAnswerfaqIDs above are always sent empty.
                params.put("courseID", courseId);
                params.put("type", keyId);

                params.put("pkey", PKEY);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("userID", userID);
                params.put("version", version);
                params.put("random", random);
                break;
            case FAQ_ABOUT_URL:
                // serachID and type are read with that spelling; only serachID joins the digest.
                String SerachID = courseType.getParams().get("serachID");
                String keyType = courseType.getParams().get("type");
                String PKEY_SERACH = MD5Util.md5(userID + SerachID + appFlag + version + Time + key);
                params.put("serachID", SerachID);
                params.put("pkey", PKEY_SERACH);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("userID", userID);
                params.put("version", version);
                params.put("type", keyType);
                params.put("random", random);
                break;
            // This case builds exactly the same map and digest as FAQ_ABOUT_URL; the two differ
            // only in the endpoint buildUrl chooses.
            case FAQ_MY_URL:
                String SerachMyId = courseType.getParams().get("serachID");
                String keyMyType = courseType.getParams().get("type");
                String PKEY_MY = MD5Util.md5(userID + SerachMyId + appFlag + version + Time + key);
                params.put("serachID", SerachMyId);
                params.put("pkey", PKEY_MY);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("userID", userID);
                params.put("version", version);
                params.put("type", keyMyType);
                params.put("random", random);
                break;
            case FAQ_QUESTION_INFO_URL://问题详情接口
                // This case reads "QNo" with a capital Q and sends the value as is, without
                // FAQ_GETFAQLIST's "null" replacement.
                String qno_url = courseType.getParams().get("QNo");
                String siteCourseID_url = courseType.getParams().get("siteCourseID");
                String PKEY_QUESTION_DETIA = MD5Util.md5(qno_url + siteCourseID_url
                        + appFlag + version + Time + key);
                params.put("QNo", qno_url);
                params.put("siteCourseID", siteCourseID_url);
                params.put("pkey", PKEY_QUESTION_DETIA);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                params.put("random", random);
                break;
            case FAQ_ESSE:
                // Only subjectID is hashed. isFree and siteID are sent outside the digest, and
                // ltime is absent.
                String DEGREE_SUBJECT_ID = courseType.getParams().get("subjectID");
                String isFreeAllCourse = courseType.getParams().get("isFree");
                // These two empty locals fill four fields: boardID, chapterNum, faqIDs and
                // questionID, all sent empty for every FAQ_ESSE request.
                String id = "";
                String newString = "";
                String PKEY_ESSE = MD5Util.md5(DEGREE_SUBJECT_ID
                        + appFlag + version + Time + key);
                params.put("boardID", newString);
                params.put("chapterNum", id);
                params.put("eduSubjectID", DEGREE_SUBJECT_ID);
                params.put("faqIDs", newString);
                params.put("isFree", isFreeAllCourse);
                params.put("pkey", PKEY_ESSE);
                params.put("platformSource", appFlag);
                params.put("questionID", newString);
                params.put("siteID", AppConfig.getSiteId());
                params.put("time", Time);
                params.put("version", version);
                break;

            case MAJOR:
                // The digest starts with the literal "0", the same value sent as deviceID. The two
                // stay equal only while both are "0".
                String deviceID = "0";
                String PKEY_MAJOR = MD5Util.md5("0" + Time
                        + ltime + key);
                // ltime is re-read from AppPreferences2 here rather than reusing logintime. MAJOR
                // sends no version or platformSource, but still carries appFlag from before the
                // switch.
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("pkey", PKEY_MAJOR);
                params.put("time", Time);
                params.put("uid", "");
                params.put("seltype", "");
                params.put("deviceID", deviceID);
                break;


            case UPDATE_FAQ_ISREAD:
                // This reuses the faqID variable declared in GET_OTHER_QA, and assigns it before
                // use as Java requires. Unlike GET_OTHER_QA, this digest includes ltime.
                faqID = courseType.getParams().get("faqID");
                String UPDATE_FAQ_ISREAD = MD5Util.md5(faqID + "1"
                        + version + Time + ltime + key);
                params.put("faqID", faqID);
                params.put("ltime", logintime);
                params.put("pkey", UPDATE_FAQ_ISREAD);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                break;
            case FAQ_ANSWER_TIME:
                // BoardID is declared here and reused by FAQ_ISVOICE and FAQ_USERQUESTION through
                // switch scoping. The user id is fetched from AppPreferences.getUid() again rather
                // than from userID; both calls use the same getter.
                String BoardID = courseType.getParams().get("boardID");
                // userid 参数
                String FAQ_GET_AUDITIME = MD5Util.md5(AppPreferences.getUid() + BoardID
                        + Time + appFlag + version + key + ltime);
                params.put("ltime", logintime);
                params.put("boardID", BoardID);
                params.put("pkey", FAQ_GET_AUDITIME);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("userID", AppPreferences.getUid());
                params.put("version", version);
                break;
            case FAQ_ISVOICE:
                // boardID is hashed first, with key before ltime at the end; ltime is read from
                // AppPreferences2 again for the map.
                BoardID = courseType.getParams().get("boardID");
                String FAQ_IS_VOICE = MD5Util.md5(BoardID
                        + appFlag + version + Time + key + ltime);
                params.put("boardID", BoardID);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("pkey", FAQ_IS_VOICE);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                break;
            case SEND_MAIL_TO_DATUM:
                // courseEduName and datumUrl are sent but not hashed; only userName and
                // emailAddress join the digest below.
                params.put("courseEduName", courseType.getParams().get("courseEduName"));
                params.put("datumUrl",
                        courseType.getParams().get("datumUrl"));
                params.put("emailAddress", courseType.getParams().get("emailAddress"));
                params.put("userName", courseType.getParams().get("userName"));

                // This digest is built from userName, emailAddress, appFlag, version, Time, ltime
                // and key, in that order.
                String pkey_send_mail = MD5Util.md5(courseType.getParams().get
                        ("userName") + courseType.getParams().get("emailAddress")
                        + appFlag + version + Time + ltime + key);
                params.put("ltime", logintime);


                params.put("pkey", pkey_send_mail);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("version", version);
                break;
            // The caller's "size" entry goes out as "count"; the digest covers the user id and
            // boardID but not the count.
            case FAQ_USERQUESTION:
                String updateFaqID = courseType.getParams().get
                        ("updateFaqID");
                BoardID = courseType.getParams().get("boardID");
                String count = courseType.getParams().get("size");
                // userid 参数
                String FAQ_GET_POSTQUELIST = MD5Util.md5(userID + BoardID
                        + appFlag + version + Time + ltime + key);
                // updateFaqID is optional. Unlike FAQ_GETFAQLIST's isEmpty check, this test is a
                // null check, so an empty string is still sent.
                if (updateFaqID != null) {
                    params.put("updateFaqID", updateFaqID);
                }
                params.put("boardID", BoardID);
                params.put("count", count);
                params.put("ltime", logintime);
                params.put("pkey", FAQ_GET_POSTQUELIST);
                params.put("platformSource", "1");
                params.put("time", Time);
                params.put("uid", userID);
                params.put("version", version);
                params.put("random", random);
                break;

        }
        // The map is a new HashMap on each call, so the caller may keep or change it freely. Its
        // iteration order does not follow the put order above.
        return params;
    }

    /** The URL of a type: its POST URL when it has one, else its GET URL with the params. */
    public String getUrl(RequestParams type) {
        // For GET-style types, buildPostUrl takes its default branch and returns null, logging an
        // error first, so the call falls through to buildUrl. For example, GET_CITY_LIST yields
        // its query URL, while FAQ_SCAN yields its bare POST endpoint.
        String postUrl = buildPostUrl(type);
        return postUrl != null ? postUrl : buildUrl(type);
    }

    /** The URL to try when the first fails; this app has one host, so it is the same URL. */
    public String getBackupUrl(RequestParams type) {
        // Because this just repeats getUrl, a retry gets a freshly built URL, with a new time,
        // random value and pkey on GET types.
        return getUrl(type);
    }

    /** The time sent with an upload, now in milliseconds. */
    public String getTime() {
        // This is epoch milliseconds from the system clock, e.g. "1700000000000". It is produced
        // independently of the DateUtil-formatted Time that buildParams hashes and sends.
        return String.valueOf(System.currentTimeMillis());
    }

}
