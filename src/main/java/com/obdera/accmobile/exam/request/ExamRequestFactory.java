/*
 * Builds signed GET URLs for the exam service from an ExamRequestType. getUrl drives the flow:
 * buildPostUrl joins the configured base address with the endpoint path for the type, buildParams
 * adds user, time and version fields to the type's parameter map and signs them as pkey, and
 * appendParams encodes that map as the query string. The enum constant's parameter map and the
 * static userId are shared across calls. Callers must therefore put request-specific values such
 * as questionID or eduSubjectID on the constant before calling getUrl.
 */
package com.obdera.accmobile.exam.request;

import android.net.Uri;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.RequestFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * Singleton reached through getInstance; its static fields supply values that go into every
 * signature.
 */
public class ExamRequestFactory extends RequestFactory {
  private static ExamRequestFactory instance;
  private static String userId;
  /**
   * Read once when the class loads, so BaseApplication.context must already be set by then; the
   * same value goes into most digests and into the version parameter.
   */
  private static String versionName =
      PackageUtil.getPackageInfo(BaseApplication.context).versionName;
  /**
   * Sent as platformSource and included in every digest input.
   */
  private static String platformSource = "1";// 平台来源
  /**
   * Key read from configuration once at class load; it goes into the digest input but is never
   * added as a query parameter.
   */
  private static String personalKey = ConfigManager.getInstance().getProperty("PERSONAL_KEY3");// 密钥

  public ExamRequestFactory() {
    // Any direct construction replaces the instance that getInstance returns.
    ExamRequestFactory.instance = this;
  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized ExamRequestFactory getInstance() {
    if (instance == null) {
      instance = new ExamRequestFactory();
    }
    return instance;
  }

  /**
   * 获取完整的Url地址
   *
   * @param index 访问接口的唯一标识
   */
  @Override
  public String getUrl(RequestParams index) {

    // buildParams runs twice per getUrl: once inside buildPostUrl, only for its log line, and
    // again on the next line.
    String baseUrl = buildPostUrl(index);
    // Each buildParams run takes a fresh time and overwrites time and pkey in the shared map
    // through addParam. The query string therefore carries the pair from this second run, and the
    // two still match each other.
    String fullUrl = appendParams(baseUrl, buildParams(index));
    Logger.log("ModelFactory", "getUrl: " + fullUrl);
    return fullUrl;
  }

  public String buildPostUrl(RequestParams index) {
    // Throws ClassCastException for any RequestParams that is not an ExamRequestType.
    ExamRequestType requestType = (ExamRequestType) index;
    // The per-type path below is appended to this value with no separator, so any slash between
    // them must come from one of the two configured values.
    String baseUrl = ConfigManager.getInstance().getProperties().getProperty("examapi");
    // Every current enum constant has a case below. A constant added without a case would look up
    // this empty key.
    String property = "";
    switch (requestType) {
      case SAVE_FAV_QUESTIONS:
        property = "EXAM_QZ_SAVE_FAV_QUESTIONS";
        break;
      case SAVE_BATCH_FAVQUESTIONS:
        property = "EXAM_SAVE_BATCH_FAVQUESTIONS";
        break;
      case SAVE_ERROR_QUESTIONS:
        property = "EXAM_QZ_SAVE_ERROR_QUESTIONS";
        break;
      case UPDATE_ERROR_QUESTION:
        property = "EXAM_QZ_UPDATE_ERROR_QUESTION";
        break;
      case SAVE_POINTTEXT_QZ_RESULT:
        property = "EXAM_SAVE_POINTTEXT_QZ_RESULT";
        break;
      case DELETE_FAV_QUESTIONS:
        property = "EXAM_QZ_DELETE_FAV_QUESTIONS";
        break;
      case GET_QUESTION_BY_POINTID:
        property = "EXAM_QZ_GET_QUESTION_BY_POINTID";
        break;
      case GET_QUESTION_BY_SITECOURSEID:
        property = "EXAM_QZ_GET_QUESTION_BY_SITECOURSEID";
        break;
      case GET_MYERRORQUES_BY_SITECOURSE:
        property = "EXAM_QZ_GET_MYERRORQUES_BY_SITECOURSE";
        break;
      case GET_MYERRORQUES_BY_POINT:
        property = "EXAM_QZ_GET_MYERRORQUES_BY_POINT";
        break;
      case GET_QUESTION_BY_EDUSUBJECTID:
        property = "EXAM_GET_QUESTION_BY_EDUSUBJECTID";
        break;
      case REMOVE_ERROR_QUESTIONS:
        property = "EXAM_REMOVE_ERROR_QUESTIONS";
        break;
      case GET_PAPER_PARTS:
        property = "EXAM_GET_PAPER_PARTS";
        break;
      case GET_USER_PAPER_QUESTION_INFOS:
        property = "EXAM_GET_USER_PAPER_QUESTION_INFOS";
        break;
      case GET_USER_PAPER_QUESTION_INFO:
        property = "EXAM_GET_USER_PAPER_QUESTION_INFO";
        break;
      case GET_USER_PAPER_SCORE:
        property = "EXAM_GET_USER_PAPER_SCORE";
        break;
      case CENTER: // 考试中心
        property = "EXAM_QZ_CENTER_INTERFACE";
        break;
      case PAPERPART:
        property = "EXAM_QZ_PAPERPART_INTERFACE";
        break;
      case PAPER: {
        property = "EXAM_QZ_PAPER_INTERFACE";
        break;
      }
      case PAPERQUESTIONALLINFOS: { // 试卷信息-题目
        property = "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE";
        break;
      }
      case SYNPAPERSCOREBATCH:
        property = "EXAM_QZ_SYNPAPERSCOREBATCH_INTERFACE";
        break;
      case GET_QUESTION_BY_POINTTESTID:
        property = "EXAM_GET_QUESTION_BY_POINTTESTID";
        break;
      case PAPER_SUBMIT:
        property = "USER_PAPER_SUBMITCNT";
        break;
      case EXAM_GET_QUES_RELATE_POINT_VIDEO:
        property = "EXAM_GET_QUES_RELATE_POINT_VIDEO";
        break;
      case EXAM_GET_RELATE_VIDEO_URL:
        property = "EXAM_GET_RELATE_VIDEO_URL";
        break;
      case EXAM_GET_USER_EDUSUBJECTID:
        property = "EXAM_GET_USER_EDUSUBJECTID";
        break;
      case EXAM_GET_MY_ERROR_QUES_BY_EDUSUBJECTID:
        property = "EXAM_GET_MY_ERROR_QUES_BY_EDUSUBJECTID";
        break;
      case EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID:
        property = "EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID";
        break;
      case EXAM_GET_MY_FAVORITES_POINTS:
        property = "EXAM_GET_MY_FAVORITES_POINTS";
        break;
      case EXAM_GET_MY_ERROR_POINTS:
        property = "EXAM_GET_MY_ERROR_POINTS";
        break;
    }
    // Returns the address without a query string; parameters are attached later by appendParams.
    String postUrl = baseUrl + ConfigManager.getInstance().getProperties().getProperty(property);
    // fullUrl is used only for logging, but this call still fills the shared parameter map and
    // recomputes pkey as a side effect.
    String fullUrl = StringUtil.buildUrl(postUrl, buildParams(index));
    Logger.log("ModelFactory", "getPostUrl: " + fullUrl);
    return postUrl;
  }

  @Override
  public Map<String, String> buildParams(RequestParams index) {
    // 把拼到URL后面的参数封装到一个Map里面
    ExamRequestType requestType = (ExamRequestType) index;
    // One timestamp serves as both the time parameter and the digest input, so the two always
    // agree within a single call.
    String time = DateUtil.format(new Date());
    String appKey = AppPreferences2.getInstance().getAppKey();
    String ltime = AppPreferences2.getInstance().getLtime();
    String pkey = "";
    // Prefers the AppPreferences uid and falls back to the AppPreferences2 user id. If both are
    // empty, the request still goes ahead, and a null id becomes the text "null" in the digest
    // input through string concatenation.
    userId = AppPreferences.getUid();
    if (TextUtils.isEmpty(userId)) {
      userId = AppPreferences2.getInstance().getUserId();
      if (TextUtils.isEmpty(userId)) {
        Logger.log("ModelFactory", "ModelFactory: userID is null");
      }
    }
    // Each case builds pkey by concatenating fields in a fixed order for that endpoint and
    // digesting the result; a parameter missing from the map contributes the text "null". For
    // example, SAVE_FAV_QUESTIONS with userId 42 and questionID 7 digests "42" + "7" + "1" +
    // versionName + time + personalKey + appKey.
    switch (requestType) {
      case SAVE_FAV_QUESTIONS:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("questionID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case SAVE_BATCH_FAVQUESTIONS:
        pkey =
            DigestUtil.digest(userId + platformSource + versionName + time + personalKey + appKey);
        break;
      case SAVE_ERROR_QUESTIONS:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("errorQuestions")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case UPDATE_ERROR_QUESTION:
        // Here questionID comes before userId, the reverse of SAVE_FAV_QUESTIONS; swapping any two
        // parts changes the digest.
        pkey =
            DigestUtil.digest(
                requestType.getParams().get("questionID")
                    + userId
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case SAVE_POINTTEXT_QZ_RESULT:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("testID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case DELETE_FAV_QUESTIONS:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("questionID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case GET_QUESTION_BY_POINTID:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("pointID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case GET_QUESTION_BY_SITECOURSEID:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("siteCourseID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case GET_MYERRORQUES_BY_SITECOURSE:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("siteCourseID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case GET_MYERRORQUES_BY_POINT:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("pointID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case GET_QUESTION_BY_EDUSUBJECTID:
        // Both eduSubjectID and type are signed, in that order, right after userId.
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("eduSubjectID")
                    + requestType.getParams().get("type")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case REMOVE_ERROR_QUESTIONS:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("questionIDS")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case GET_PAPER_PARTS:
        // The user is left out of this input, although userID is still sent as a parameter.
        pkey =
            DigestUtil.digest(
                requestType.getParams().get("paperID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case GET_USER_PAPER_QUESTION_INFOS:
        // Both paper ids come before userId in this input.
        pkey =
            DigestUtil.digest(
                requestType.getParams().get("paperViewID")
                    + requestType.getParams().get("paperScoreID")
                    + userId
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case GET_USER_PAPER_QUESTION_INFO:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("paperScoreID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case GET_USER_PAPER_SCORE:
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("eduSubjectID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case CENTER: // 考试中心
        // A logged-in CENTER request signs with the user id placed after eduSubjectID.
        if (AppPreferences.isLogin()) {
          pkey =
              DigestUtil.digest(
                  requestType.getParams().get("eduSubjectID")
                      + userId
                      + platformSource
                      + versionName
                      + time
                      + personalKey
                      + appKey);

        } else {
          // A logged-out request sends userID as an empty string and leaves the user out of the
          // digest. The block after the switch keeps this value because it writes userID only when
          // the user is logged in.
          String userID = "";
          index.addParam("userID", userID);
          pkey =
              DigestUtil.digest(
                  requestType.getParams().get("eduSubjectID")
                      + platformSource
                      + versionName
                      + time
                      + personalKey
                      + appKey);
        }
        break;
      case PAPERPART:
      // PAPERPART and PAPER share one signature built from centerID, with no user part.
      case PAPER:     // 试卷信息
        pkey =
            DigestUtil.digest(
                requestType.getParams().get("centerID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case PAPERQUESTIONALLINFOS: // 试卷信息-题目
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("paperViewID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case SYNPAPERSCOREBATCH: // 同步记录
        pkey =
            DigestUtil.digest(userId + platformSource + versionName + time + personalKey + appKey);
        break;
      // Signs testID and pointOpenType with no user part.
      case GET_QUESTION_BY_POINTTESTID: // 题目
        pkey =
            DigestUtil.digest(
                requestType.getParams().get("testID")
                    + requestType.getParams().get("pointOpenType")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case PAPER_SUBMIT: // 获取试卷已做次数
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("paperViewID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
      case EXAM_GET_QUES_RELATE_POINT_VIDEO:
        // appKey and personalKey are swapped here relative to most cases, so the final two parts
        // appear in the opposite order.
        pkey =
            DigestUtil.digest(
                requestType.getParams().get("questionID")
                    + userId
                    + platformSource
                    + versionName
                    + time
                    + appKey
                    + personalKey);
        break;
      case EXAM_GET_RELATE_VIDEO_URL:
        // This input leaves out versionName and appKey, although both values are still sent or
        // stored as usual.
        pkey =
            DigestUtil.digest(
                requestType.getParams().get("videoID")
                    + requestType.getParams().get("innerCwareID")
                    + userId
                    + platformSource
                    + time
                    + personalKey);
        break;
      case EXAM_GET_USER_EDUSUBJECTID:
        // Uses the swapped appKey-then-personalKey order, like EXAM_GET_QUES_RELATE_POINT_VIDEO.
        pkey = DigestUtil.digest(userId + platformSource + versionName + time + appKey + personalKey);
        break;
      case EXAM_GET_MY_ERROR_QUES_BY_EDUSUBJECTID:
      case EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID:
        // The two types share one signature with the swapped key order.
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("eduSubjectID")
                    + platformSource
                    + versionName
                    + time
                    + appKey
                    + personalKey);
        break;
      case EXAM_GET_MY_FAVORITES_POINTS:
      case EXAM_GET_MY_ERROR_POINTS:
        // Same fields as the previous case but in the usual personalKey-then-appKey order.
        pkey =
            DigestUtil.digest(
                userId
                    + requestType.getParams().get("eduSubjectID")
                    + platformSource
                    + versionName
                    + time
                    + personalKey
                    + appKey);
        break;
    }

    // 考试中心接口特殊处理
    if (requestType == ExamRequestType.CENTER) {
      if (AppPreferences.isLogin()) {
        index.addParam("userID", userId);
      }
    } else {
      index.addParam("userID", userId);
    }
    // These fixed fields are added after pkey has been computed, so they replace whatever the map
    // held from an earlier request of this type.
    index.addParam("appFlag", "1");
    index.addParam("pkey", pkey);
    index.addParam("time", time);
    index.addParam("ltime", ltime);
    index.addParam("version", versionName);
    index.addParam("platformSource", platformSource);

    // Returns the enum's own map rather than a copy. It holds these fields plus everything callers
    // added, including values left over from earlier requests of this type.
    return index.getParams();
  }


  /**
   * Encodes every map entry as a query parameter on baseUrl.
   */
  public  String appendParams(String baseUrl, Map<String, String> params) {
    String resultUrl = baseUrl;
    // If either argument is null, baseUrl is returned unchanged.
    if (baseUrl!=null&& params!=null){
        Uri uri= Uri.parse(baseUrl);
        Uri.Builder builder=uri.buildUpon();
        // Query order follows the map's iteration order, which is not fixed for the HashMap the
        // enum uses. appendQueryParameter encodes each key and value and adds to any query already
        // in baseUrl rather than replacing it.
        for (Map.Entry<String,String> entry:params.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            builder.appendQueryParameter(key, value);
        }
        Uri newUri=builder.build();
        resultUrl=newUri.toString();
    }
    return resultUrl;
  }


}
