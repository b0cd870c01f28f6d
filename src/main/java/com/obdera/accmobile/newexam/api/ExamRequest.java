/*
 * Turns an exam-module request type into a signed URL for the course, mobile and exam services.
 * getRequestUrl and getPostUrl each pick a base address property and an endpoint property for the
 * type. They join the two and pass the result to StringUtil.buildUrl together with the map that
 * buildParams returns. buildParams computes a per-request digest from session and app values, then
 * adds that digest, a timestamp and identity fields to the type's own parameter map. Any value a
 * case reads from that map must therefore be added to the type before either URL method runs.
 */
package com.obdera.accmobile.newexam.api;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.BaseRequestProvider;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * Holds no request state of its own: the per-request values travel on the ExamRequestType passed
 * in, and the endpoint table comes from the inherited properties.
 */
public class ExamRequest extends BaseRequestProvider {
    /**
     * Created by getInstance on first use and kept for later calls.
     */
    private static ExamRequest instance;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static ExamRequest getInstance() {
        if (instance == null) {
            instance = new ExamRequest();
        }
        return instance;
    }

    @Override
    public String getRequestUrl(RequestParams params) {
        // The cast assumes the caller passes an ExamRequestType; any other RequestParams
        // implementation fails here with a ClassCastException before a URL is built.
        ExamRequestType type = (ExamRequestType) params;
        String url = "";
        // Each case joins a base address property with an endpoint property and passes
        // buildParams(type) to buildUrl, so building a URL also stamps a fresh time and pkey onto
        // the type. Many types share one endpoint: GET_EACH_FUNCTION, GET_COLLECT_TOPIC,
        // GET_FALLIBILITY and others all use the GET_EACH_FUNCTION key, and differ only in the
        // parameters and pkey they carry.
        switch (type) {
            case GET_EACH_FUNCTION:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_EACH_FUNCTION"),
                        buildParams(type));
                break;
            case GET_COLLECT_TOPIC:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_EACH_FUNCTION"),
                        buildParams(type));
                break;
            case GET_MASTER_REPORT:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_MASTER_REPORT"),
                        buildParams(type));
                break;
            case GET_QUESTION_BANK:
                url = StringUtil.buildUrl(
                        properties.getProperty("mobileapi") + properties.getProperty("GET_QUESTION_BANK"),
                        buildParams(type));
                break;
            // This type goes to the mobile GET_FUNCTION_LIST endpoint, as do GET_FUNCTION_LIST and
            // GET_POINT_DATA, and buildParams signs it in the same group as GET_EXAM_CENTER.
            case GET_CAPATER_DO_EXAM:
                url = StringUtil.buildUrl(properties.getProperty("mobileapi")
                                + properties.getProperty("GET_FUNCTION_LIST"),
                        buildParams(type));
                break;
            case GET_COLLECT_TOPIC_CREATE:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                        + properties.getProperty("GET_EACH_FUNCTION"), buildParams(type));
                break;
            case GET_DO_TOPIC_RECORD:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_EACH_FUNCTION"),
                        buildParams(type));
                break;
            case GET_EACH_FUNCTION_CREATE:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                        + properties.getProperty("GET_EACH_FUNCTION"), buildParams(type));
                break;
            case GET_FALLIBILITY:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_EACH_FUNCTION"),
                        buildParams(type));
                break;
            case GET_EXAM_CENTER:
                url = StringUtil.buildUrl(
                        properties.getProperty("mobileapi") + properties.getProperty("GET_EXAM_CENTER"),
                        buildParams(type));
                break;
            case GET_MENTORING_ESSENCE:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_EACH_FUNCTION"),
                        buildParams(type));
                break;
            case GET_MENTORING_PLATE:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_EACH_FUNCTION"),
                        buildParams(type));
                break;
            // GET_STUDY_REPORT has no case in buildParams, so it reaches the default there and is
            // sent with an empty pkey.
            case GET_STUDY_REPORT:
                url = StringUtil
                        .buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_EACH_FUNCTION"), buildParams(type));
                break;
            // The three create-point and details types share the GET_ERRORS_FAV_DETAIL endpoint
            // with GET_ERRORS_FAV_DETAIL itself, and all four are signed with courseID and bizCode
            // rather than eduSubjectID.
            case GET_COLLECT_TOPIC_CREATE_POINT:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_ERRORS_FAV_DETAIL"),
                        buildParams(type));
                break;
            case GET_FALLIBILITY_DETAILS:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_ERRORS_FAV_DETAIL"),
                        buildParams(type));
                break;
            case GET_EACH_FUNCTION_CREATE_POINT:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_ERRORS_FAV_DETAIL"),
                        buildParams(type));
                break;
            // GET_ASK_QUESTION has an explicit empty case in buildParams, so its pkey is the empty
            // string, while siteID, userID, time and the other common fields are still added.
            case GET_ASK_QUESTION: // 我要提问
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_EACH_FUNCTION"),
                        buildParams(type));
                break;
            case GET_COMMENT_CURTNESS_LIST:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_COMMENT_CURTNESS_LIST"),
                        buildParams(type));
                break;
            case GET_ERROES_OF_POINT:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_ERROES_OF_POINT"),
                        buildParams(type));
                break;
            case GET_ERRORS_FAV_DETAIL:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_ERRORS_FAV_DETAIL"),
                        buildParams(type));
                // 拼装错题列表
                break;
            case GET_COLLECT_OF_POINT:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_COLLECT_OF_POINT"),
                        buildParams(type));
                break;
            case GET_FUNCTION_LIST:
                url = StringUtil.buildUrl(properties.getProperty("mobileapi")
                                + properties.getProperty("GET_FUNCTION_LIST"),
                        buildParams(type));
                break;
            case GET_POINT_DATA:
                url = StringUtil.buildUrl(properties.getProperty("mobileapi")
                                + properties.getProperty("GET_FUNCTION_LIST"),
                        buildParams(type));
                break;
            case GET_QBANK_CLASSIFY:
                url = StringUtil.buildUrl(properties.getProperty("mobileapi")
                                + properties.getProperty("GET_QBANK_CLASSIFY"),
                        buildParams(type));
                // 测试中心分类列表
                break;
            case GET_USER_BUY_INFO:
                url = StringUtil.buildUrl(properties.getProperty("mobileapi")
                                + properties.getProperty("GET_USER_BUY_INFO"),
                        buildParams(type));
                break;
            case GET_EDUSUBJECT_INFO:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_EDUSUBJECT_INFO"),
                        buildParams(type));
                break;
            case GET_USER_JURISDICTION:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_USER_JURISDICTION"),
                        buildParams(type));
                break;
            case COURSE_MYSUBJECT_INTERFACE:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("COURSE_MYSUBJECT_INTERFACE"),
                        buildParams(type));
                break;
            case GET_EDUSUBJECT_TOP_INFO:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_EDUSUBJECT_TOP_INFO"),
                        buildParams(type));
                break;
            case GET_MORE_COMMENT_LIST:
                url = StringUtil.buildUrl(properties.getProperty("mobileapi")
                                + properties.getProperty("GET_MORE_COMMENT_LIST"),
                        buildParams(type));
                break;
            case GET_COMMENT_THEMD:
                url = StringUtil.buildUrl(properties.getProperty("mobileapi")
                                + properties.getProperty("GET_COMMENT_THEMD"),
                        buildParams(type));
                break;
            case QBANK_COMMENT_DETAILS:
                url = StringUtil.buildUrl(properties.getProperty("mobileapi")
                                + properties.getProperty("QBANK_COMMENT_DETAILS"),
                        buildParams(type));
                break;
            case NEW_EXAM_CENTER_INTERFACE:
                // This is the only type routed to the examapi base, and its endpoint key
                // EXAM_QZ_CENTER_INTERFACE differs from the type name.
                url = StringUtil.buildUrl(properties.getProperty("examapi")
                                + properties.getProperty("EXAM_QZ_CENTER_INTERFACE"),
                        buildParams(type));
                // Writes the finished URL, query string included, to the log under the tag "--->".
                Logger.log("--->", url);
                break;
            // GET_CHAPTER_LIST and GET_GRASP_ADVANCE share this endpoint, and buildParams hashes
            // the same fields for both in the same order.
            case GET_CHAPTER_LIST:
            case GET_GRASP_ADVANCE:
                url = StringUtil
                        .buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_CHAPTER_LIST"), buildParams(type));
                break;
            // Five types fall through to the CREATE_GET_MODULEINIT endpoint, which OVER_YEAR_LIST
            // also uses further down. Each of these six is signed with the bizCode-first layout:
            // bizCode, then the user id, then eduSubjectID.
            case GET_CAPATER_EXAM:
            case PRACTICAL:
            case PAPER_LESS:
            case GET_BIG_DATA:
            case ONE_TO_ONE_TOPIC:
                // //////获得题目类型
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("CREATE_GET_MODULEINIT"),
                        buildParams(type));
                break;
            // ////////////////////////////////班级测试////////////////////
            case GET_CHAPTER_POINTS:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_CHAPTER_POINTS"),
                        buildParams(type));
                break;
            case GET_HIGHFREQUENCY_CHAPTER:
                url = StringUtil
                        .buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("GET_HIGHFREQUENCY_CHAPTER"), buildParams(type));
                break;
            case GET_HIGHCHAPTERPOINTS:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_HIGHCHAPTERPOINTS"),
                        buildParams(type));
                break;
            case GET_WEAK_POINTS:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_WEAK_POINTS"),
                        buildParams(type));
                break;
            case GET_PAPERS:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_PAPERS"),
                        buildParams(type));
                break;
            case GET_CENTERPAPER_QUES_COUNT:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_CENTERPAPER_QUES_COUNT"),
                        buildParams(type));
                break;
            case COLLECT_QUESTION:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("COLLECT_QUESTION"),
                        buildParams(type));
                break;
            case CANCEL_COLLECT_QUESTION:
                url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("CANCEL_COLLECT_QUESTION"),
                        buildParams(type));
                break;
            case DEL_WRONG_QUESTION:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("DEL_WRONG_QUESTION"),
                        buildParams(type));
                break;
            case GET_RECORDSPAPERQUES:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_RECORDSPAPERQUES"),
                        buildParams(type));
                break;
            case GET_INVOLVEDTESTSITES:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("GET_INVOLVEDTESTSITES"),
                        buildParams(type));
                break;
            // The board lookup reads its endpoint from the FAQ_COURSE_BOARD_INTERFACE key. Its
            // pkey hashes subjectID and places "1" before version.
            case GET_BOARDID:
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("FAQ_COURSE_BOARD_INTERFACE"),
                        buildParams(type));
                break;
            case GET_COMMENT2QUESTION:  //是否可评论自己的题目
                url = StringUtil.buildUrl(properties.getProperty("mobileapi") + properties.getProperty("GET_COMMENT2QUESTION"), buildParams(type));
                break;
            case GET_REPORTADDITIONAL_INFO:
                url = StringUtil.buildUrl(properties.getProperty("courseapi") + properties.getProperty("GET_REPORTADDITIONAL_INFO"), buildParams(type));
                break;
            case POSITIVESYNC:
                url = StringUtil.buildUrl(properties.getProperty("courseapi") + properties.getProperty("POSITIVESYNC"), buildParams(type));
                break;
            case GET_INTELLIGENT_PUSH:
                url = StringUtil.buildUrl(properties.getProperty("courseapi") + properties.getProperty("GET_INTELLIGENT_PUSH"), buildParams(type));
                break;
            case OVER_YEAR_LIST:
                url = StringUtil.buildUrl(properties.getProperty("courseapi") + properties.getProperty("CREATE_GET_MODULEINIT"), buildParams(type));
                break;
            case OBTAIN_STATE:
                url = StringUtil.buildUrl(properties.getProperty("courseapi") + properties.getProperty("OBTAIN_STATE"), buildParams(type));
                break;
            // Types with no case here, including the ones handled only by getPostUrl, return an
            // empty string without calling buildParams, so their parameter map is left as it was.
            default:
                url = "";
                break;
        }

        return url;
    }

    @Override
    public String getPostUrl(RequestParams params) {
        // Same cast rule as getRequestUrl. A type not listed below leaves url as the empty string,
        // and buildParams is then not called.
        ExamRequestType type = (ExamRequestType) params;
        String url = "";

        switch (type) {
            // CMD_MASTER_DEGREE, KNOWLEDGER_POINTS, SELF_PRACTICE and SUBMIT have no case in
            // buildParams, so their query carries an empty pkey. Of the POST types here, only
            // GET_INTELLIGENT_PUSH_FEEDBACK and ADD_BLACK_LIST are signed.
            case CMD_MASTER_DEGREE:
            case KNOWLEDGER_POINTS:
            case SELF_PRACTICE:
                // Even for POST, the signing and identity fields are put into the URL query
                // through buildUrl.
                url = StringUtil.buildUrl(
                        properties.getProperty("courseapi") + properties.getProperty("CREATE"), buildParams(type));
                break;
            case SUBMIT:
                url = StringUtil
                        .buildUrl(properties.getProperty("courseapi")
                                + properties.getProperty("SUBMIT"), buildParams(type));
                break;
            case GET_INTELLIGENT_PUSH_FEEDBACK:
                url = StringUtil.buildUrl(properties.getProperty("courseapi") + properties.getProperty("GET_INTELLIGENT_PUSH_FEEDBACK"), buildParams(type));
                break;
            // ADD_BLACK_LIST is signed in buildParams by the same user-only formula as
            // OBTAIN_STATE and CANCEL_BLACK_LIST.
            case ADD_BLACK_LIST:
                url = StringUtil.buildUrl(properties.getProperty("courseapi") + properties.getProperty("ADD_BLACK_LIST"), buildParams(type));
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> buildParams(RequestParams params) {
        // Every shared input is read once up front, so the time string hashed into pkey is exactly
        // the one later sent as the time parameter. Taking a second timestamp later could let the
        // two differ across a clock tick.
        ExamRequestType type = (ExamRequestType) params;
        String time = DateUtil.format(new Date());
        // The app's version name is both hashed and sent as the version parameter.
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        // Stays empty for types with no signing case, meaning the default branch and
        // GET_ASK_QUESTION, and is still added as pkey.
        String pKey = "";
        // The user id is hashed into most digests and is sent as userID, or as uid for
        // GET_BOARDID.
        String SESSIONKEY = AppPreferences.getUid();
        String ltime = AppPreferences2.getInstance().getLtime();
        // The stored sign key and key3 enter the request only through the digest, since neither is
        // added as a parameter here. Most cases end the hash input with uuid followed by key3.
        String uuid = AppPreferences2.getInstance().getSignKey();
        String key3 = properties.getProperty("PERSONAL_KEY3");
        // The site id starts the digest for the mobile question-bank, exam-center, point-data,
        // classify and buy-info types, and is sent as siteID for every type.
        String sideId = AppConfig.getSiteId();
        // Each case concatenates values in a fixed, case-specific order and digests the result.
        // The order and the position of the literal "1" both matter, since any change yields a
        // different pkey. A value that was never added to the type is concatenated as the text
        // "null", so the request still gets a pkey, but one built from that text.
        switch (type) {
            case GET_EACH_FUNCTION_CREATE:
            case GET_COLLECT_TOPIC_CREATE:
                // 收藏题目创建生成试卷
            case GET_EACH_FUNCTION:
            case GET_COLLECT_TOPIC:
                // 收藏题目
            case GET_DO_TOPIC_RECORD:
            case GET_MENTORING_ESSENCE:
            case GET_MENTORING_PLATE:
                // 拼装pkey
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("eduSubjectID")
                        + type.getParams().get("bizCode") + version
                        + "1" + time + uuid + key3);
                break;
            case GET_EACH_FUNCTION_CREATE_POINT:
            case GET_COLLECT_TOPIC_CREATE_POINT:
                // 收藏题目创建生成试卷
                // 拼装pkey
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("courseID")
                        + type.getParams().get("bizCode") + version
                        + "1" + time + uuid + key3);
                break;
            case GET_FALLIBILITY:

                // Same fields and order as the GET_EACH_FUNCTION group, written as a separate
                // case.
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("eduSubjectID")
                        + type.getParams().get("bizCode") + version
                        + "1" + time + uuid + key3);
                break;
            case GET_FALLIBILITY_DETAILS:

                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("courseID")
                        + type.getParams().get("bizCode") + version
                        + "1" + time + uuid + key3);
                break;
            case GET_ERROES_OF_POINT:
                // This case and GET_COLLECT_OF_POINT hash no bizCode: the user id, eduSubjectID,
                // version, then the shared tail.
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("eduSubjectID")

                        + version + "1" + time + uuid + key3);
                break;
            case GET_COLLECT_OF_POINT:
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("eduSubjectID")

                        + version + "1" + time + uuid + key3);
                break;
            case GET_QUESTION_BANK:
                // Uses PERSONAL_KEY instead of key3 and the site id instead of the user id, so the
                // user id is not part of this digest.
                pKey = DigestUtil.digest(sideId + type.getParams().get("eduSubjectID")
                        + version + "1" + time + uuid + properties.getProperty("PERSONAL_KEY"));
                break;
            case GET_EXAM_CENTER:
            case GET_FUNCTION_LIST:
            case GET_CAPATER_DO_EXAM:
                String eduSubjectID = type.getParams().get("eduSubjectID");
                // Starts with the site id and user id, then itemID and eduSubjectID. For example,
                // site "9", user "u7", itemID "i1" and subject "s2" give "9u7i1s2", followed by
                // version, "1", time, uuid and PERSONAL_KEY.
                pKey = DigestUtil.digest(sideId + SESSIONKEY
                        + type.getParams().get("itemID") + eduSubjectID + version + "1" + time
                        + uuid + properties.getProperty("PERSONAL_KEY"));
                break;
            case GET_POINT_DATA:
                // Same fields and order as the exam-center group just above, written as a separate
                // case.
                pKey = DigestUtil.digest(sideId + SESSIONKEY + type.getParams().get("itemID") + type.getParams().get("eduSubjectID")
                        + version + "1" + time + uuid + properties.getProperty("PERSONAL_KEY"));
                break;
            case GET_QBANK_CLASSIFY:
                // Signed by the site id and typeFlag only, with no user value.
                pKey = DigestUtil.digest(sideId
                        + type.getParams().get("typeFlag")
                        + version + "1" + time + uuid + key3);
                break;
            case GET_MASTER_REPORT:
                // Hashes courseID after the user id, without bizCode.
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("courseID")
                        + version + "1" + time + uuid + key3);
                break;
            case GET_ASK_QUESTION:
                break;
            case GET_ERRORS_FAV_DETAIL:
                // 拼装错题列表 json
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("courseID")
                        + type.getParams().get("bizCode") + version
                        + "1" + time + uuid + key3);
                break;
            case GET_USER_BUY_INFO:
                // Hashes the site id, user id, eduSubjectID and typeID, in that order, before the
                // shared tail.
                pKey = DigestUtil.digest(sideId
                        + SESSIONKEY + type.getParams().get("eduSubjectID")
                        + type.getParams().get("typeID") + version
                        + "1" + time + uuid + key3);
                break;
            case GET_EDUSUBJECT_INFO:
                // This formula matches GET_EDUSUBJECT_TOP_INFO, OBTAIN_STATE, CANCEL_BLACK_LIST
                // and ADD_BLACK_LIST, so all five produce equal pkeys for the same time string.
                pKey = DigestUtil.digest(SESSIONKEY + version + "1" + time
                        + uuid + key3);
                break;
            case GET_USER_JURISDICTION:
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("eduSubjectID")
                        + version + "1" + time
                        + uuid + key3);
                break;
            case COURSE_MYSUBJECT_INTERFACE:
                // This type signs with the login sid instead of the session key. It also
                // places "1" right after it and key3 before uuid, unlike the others.
                String sid = AppPreferences.getLoginSid();
                // With sid "s9", version "v", time "t", key3 "p" and uuid "k", the digest input is
                // "s91vtpk".
                pKey = DigestUtil.digest(sid + "1"
                        + version + time + key3 + uuid);
                // _t is a fresh random long on each call and may be negative. It is added as a
                // parameter but never hashed.
                type.addParam("_t", String.valueOf(new Random().nextLong()));
                type.addParam("appkey", AppInfoUtil.getAppKey(BaseApplication.context));
                // The sid is sent in addition to userID, which the common code below still adds
                // for this type.
                type.addParam("sid", sid);
                break;
            case GET_EDUSUBJECT_TOP_INFO:
                pKey = DigestUtil.digest(SESSIONKEY
                        + version + "1" + time
                        + uuid + key3);
                break;
            case GET_MORE_COMMENT_LIST:
                // rowNumStart and rowNumEnd are part of the hash, so a different page range gives
                // a different pkey. Here "1" comes before version.
                pKey = DigestUtil.digest(SESSIONKEY
                        + type.getParams().get("questionID") + type.getParams().get("rowNumStart") + type.getParams().get("rowNumEnd") + "1" + version + time
                        + uuid + key3);
                break;
            case GET_COMMENT_THEMD:
                String commendID = type.getParams().get("commentID");
                // Layout is the user id, commentID, "1", version, time, uuid, key3, and
                // QBANK_COMMENT_DETAILS uses the same layout.
                pKey = DigestUtil.digest(AppPreferences.getUid() + commendID
                        + "1" + version + time + uuid + key3);
                break;
            case QBANK_COMMENT_DETAILS:
                String commentid = type.getParams().get("commentID");
                pKey = DigestUtil.digest(AppPreferences.getUid() + commentid
                        + "1" + version + time + uuid + key3);
                break;
            case NEW_EXAM_CENTER_INTERFACE:
                // eduSubjectID comes before the user id here, and key3 precedes uuid at the end,
                // as in the course-subject case.
                pKey = DigestUtil.digest(type.getParams().get("eduSubjectID") + SESSIONKEY
                        + "1" + version + time + key3 + uuid);
                break;
            case GET_CHAPTER_LIST:
                String subjectId = type.getParams().get("eduSubjectID");
                // The bizCode-first layout is bizCode, user id, eduSubjectID, version, "1", time,
                // uuid, key3. GET_GRASP_ADVANCE, GET_BIG_DATA, GET_CAPATER_EXAM, the three paper
                // types, GET_INTELLIGENT_PUSH and OVER_YEAR_LIST use it too.
                pKey = DigestUtil.digest(type.getParams().get("bizCode") + SESSIONKEY + subjectId
                        + version + "1" + time + uuid + key3);
                break;
            case GET_GRASP_ADVANCE:
                String subjectGARA = type.getParams().get("eduSubjectID");
                pKey = DigestUtil.digest(type.getParams().get("bizCode") + SESSIONKEY + subjectGARA
                        + version + "1" + time + uuid + key3);
                break;
            case GET_BIG_DATA:
                String subject = type.getParams().get("eduSubjectID");
                pKey = DigestUtil.digest(type.getParams().get("bizCode") + SESSIONKEY + subject
                        + version + "1" + time + uuid + key3);
                //大数据请求的题目请求地址
                break;
            case GET_CAPATER_EXAM:
                String subject_c = type.getParams().get("eduSubjectID");
                pKey = DigestUtil.digest(type.getParams().get("bizCode") + SESSIONKEY + subject_c
                        + version + "1" + time + uuid + key3);
                // 模块GET_CAPATE试题
                break;
            case PRACTICAL:
            case PAPER_LESS:
            case ONE_TO_ONE_TOPIC:
                String subject_PAPER = type.getParams().get("eduSubjectID");
                pKey = DigestUtil.digest(type.getParams().get("bizCode") + SESSIONKEY + subject_PAPER
                        + version + "1" + time + uuid + key3);
                // 模块PAPER试题
                break;
            // ///////////////////////////////班级测试
            case GET_CHAPTER_POINTS:
                // The chapter-point types hash courseID and chapterID with no user value, and
                // GET_HIGHCHAPTERPOINTS uses the identical layout.
                pKey = DigestUtil.digest(type.getParams().get("courseID")
                        + type.getParams().get("chapterID") + version + "1"
                        + time + uuid + key3);
                break;
            case GET_HIGHFREQUENCY_CHAPTER:
                // Only eduSubjectID precedes the shared tail; the user id is not hashed.
                pKey = DigestUtil.digest(type.getParams().get("eduSubjectID")
                        + version + "1" + time + uuid + key3);
                break;
            case GET_HIGHCHAPTERPOINTS:
                pKey = DigestUtil.digest(type.getParams().get("courseID")
                        + type.getParams().get("chapterID") + version + "1"
                        + time + uuid + key3);
                break;
            case GET_WEAK_POINTS:
                // Subject first, then the user id.
                pKey = DigestUtil.digest(type.getParams().get("eduSubjectID") + SESSIONKEY
                        + version + "1" + time + uuid + key3);
                break;
            case GET_PAPERS:
                // centerID follows the user id; GET_CENTERPAPER_QUES_COUNT below has the same
                // shape with paperViewID.
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("centerID")
                        + version + "1" + time + uuid + key3);
                break;
            case GET_CENTERPAPER_QUES_COUNT:
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("paperViewID")
                        + version + "1" + time + uuid + key3);
                break;
            case COLLECT_QUESTION:
                // 收藏试题
            case CANCEL_COLLECT_QUESTION:
                // COLLECT_QUESTION, CANCEL_COLLECT_QUESTION and DEL_WRONG_QUESTION hash questionID
                // before the user id. The same question therefore yields the same pkey for all
                // three at one time string.
                pKey = DigestUtil.digest(type.getParams().get("questionID") + SESSIONKEY
                        + version + "1" + time + uuid + key3);
                break;
            case DEL_WRONG_QUESTION:
                pKey = DigestUtil.digest(type.getParams().get("questionID") + SESSIONKEY
                        + version + "1" + time + uuid + key3);
                break;
            case GET_RECORDSPAPERQUES:
                String paperQuesid = type.getParams().get("bizID");
                // Hashes serialID before the user id.
                pKey = DigestUtil.digest(type.getParams().get("serialID") + SESSIONKEY
                        + version + "1" + time + uuid + key3);
                break;
            case GET_INVOLVEDTESTSITES:
                String pointList = type.getParams().get("pointList");
                // pointList is concatenated exactly as given, so its text, separators included,
                // changes the digest.
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("courseID") + pointList
                        + version + "1" + time + uuid + key3);
                break;
            case GET_BOARDID:
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("subjectID") + "1" + version + time + uuid + key3);
                break;
            case GET_COMMENT2QUESTION:
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("questionID") + "1" + version + time + uuid + key3);
                break;
            case GET_REPORTADDITIONAL_INFO:
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("serialID")
                        + version + "1" + time + uuid + key3);
                break;
            case POSITIVESYNC:
                // syncType and then bizID follow the user id.
                pKey = DigestUtil.digest(SESSIONKEY + type.getParams().get("syncType") + type.getParams().get("bizID")
                        + version + "1" + time + uuid + key3);
                break;
            case GET_INTELLIGENT_PUSH:
                pKey = DigestUtil.digest(type.getParams().get("bizCode") + SESSIONKEY + type.getParams().get("eduSubjectID")
                        + version + "1" + time + uuid + key3);
                break;
            case OVER_YEAR_LIST:
                pKey = DigestUtil.digest(type.getParams().get("bizCode") + SESSIONKEY + type.getParams().get("eduSubjectID")
                        + version + "1" + time + uuid + key3);
                break;
            case OBTAIN_STATE:
            case CANCEL_BLACK_LIST:
            case ADD_BLACK_LIST:
                pKey = DigestUtil.digest(SESSIONKEY + version + "1" + time + uuid + key3);
                break;
            case GET_INTELLIGENT_PUSH_FEEDBACK:
                // The three feedback values pushID, questionID and evaluate come before the user
                // id, in that order.
                pKey = DigestUtil.digest(type.getParams().get("pushID") + type.getParams().get("questionID") + type.getParams().get("evaluate") + SESSIONKEY
                        + version + "1" + time + uuid + key3);
                break;
            // Types without a case keep pKey as the empty string, and the common fields below are
            // still added.
            default:
                break;
        }
        // The common fields are added on every build, after the digest is computed. They enter the
        // pkey only through the values already read above.
        type.addParam("siteID", sideId);
        // the board lookup expects the user under "uid" instead of "userID"
        if (ExamRequestType.GET_BOARDID.equals(type)) {
            type.addParam("uid", SESSIONKEY);
        } else {
            type.addParam("userID", SESSIONKEY);
        }

        // appFlag and platformSource are sent as the literal "1".
        type.addParam("appFlag", "1");
        type.addParam("pkey", pKey);
        // time and version are the same strings that were hashed into pkey.
        type.addParam("time", time);
        // ltime is only sent, never hashed.
        type.addParam("ltime", ltime);
        type.addParam("version", version);
        type.addParam("platformSource", "1");

        // Returns the type's parameter map, now holding both the caller's values and the fields
        // added above. getRequestUrl and getPostUrl pass it straight to buildUrl.
        return type.getParams();
    }
}
