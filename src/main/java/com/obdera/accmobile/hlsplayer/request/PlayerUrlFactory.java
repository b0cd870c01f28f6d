/*
 * Turns a PlayerApiType into a request address and a signed parameter set. getUrl asks getNoteUrl
 * first, which knows only the note insert and delete paths and the study-record upload path. Any
 * other type falls through to getCourseUrl, which joins a configured base with a per-type path and
 * appends the query from buildParams. buildParams writes into the constant's own parameter map: it
 * rereads caller-supplied values, computes a pkey digest over a per-type concatenation, then adds
 * the common ltime, version, time and platform fields. Callers must put the type's inputs into its
 * map through addParam before asking for the URL.
 */
package com.obdera.accmobile.hlsplayer.request;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppSettings;
import com.obdera.accmobile.app.misc.PlayerHelper;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.util.RandomIdGenerator;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.BaseUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigHelper;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class PlayerUrlFactory extends BaseUrlFactory {

    /**
     * 根据课程URL的类型返回对应的URL
     */
    @Override
    public String getCourseUrl(RequestParams requestParams) {
        String url = "";
        // The cast throws ClassCastException for any RequestParams that is not a PlayerApiType.
        PlayerApiType requestType = ((PlayerApiType) requestParams);
        switch (requestType) {
            case GET_NODE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_NOTE_INTERFACE");
                break;
            case GETVIDEOPOINT:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEOPOINT_INTERFACE");
                break;
            case ZIYUAN:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_MATERIA_LLIST");
                break;
            case SHIXUN:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_TRAINQUESTION");
                break;
            case SAVEWZW:
                url = properties.getProperty("courseapi") + properties.getProperty("SAVEQUESTIONANWSER");
                break;
            case SHIXUN_FORVIDEO:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEOTRAINQUESTION");
                break;
            case ZIYUAN_FORVIDEO:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEOMATERIAL");
                break;
            case LONGTIME:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_TOKEN_API");// GET_TOKEN_API
                break;
            case EVALUATE_TEACHER:
                url = properties.getProperty("courseapi") + properties.getProperty("EVALUATE_TEACHER");// EVALUATE_TEACHER
                break;
            // M3U8, POINT_TIME_LIST and SERVICE_LIST use fixed paths instead of a property key,
            // and POINT_TIME_LIST alone is based on examapi rather than courseapi.
            case M3U8:
                url = properties.getProperty("courseapi") + "/mapi/versionm/classroom/course/getVideoPathForHls";
                break;
            case POINT_TIME_LIST:
                url = properties.getProperty("examapi") + "/mapi/classroom/versionm/cware/getPointTestStartTime";
                break;
            // UPLOAD_RECORD, like INSERT_NOTE and DELETE_NOTE, which reach default, leaves the
            // base empty here; getUrl gives these types their address from getNoteUrl instead.
            case UPLOAD_RECORD:
                break;
            case COURSE_HANDOUT_DOWNLOAD:
                url = properties.getProperty("courseapi") + properties.get("COURSE_HANDOUT_DOWNLOAD");
                break;
            case COURSE_GET_HANDOUT_DOWANLOAD_URL:
                url = properties.getProperty("courseapi") + properties.get("COURSE_GET_HANDOUT_DOWANLOAD_URL");
                break;
            case SERVICE_LIST:
                url = properties.getProperty("courseapi") + "/mapi/versionm/classroom/course/getVideoHlsServers";
                break;


            default:
                break;
        }
        // 返回地址+URL
        url = StringUtil.buildUrl(url, buildParams(requestParams));
        Logger.log("PlayerUrlFactory", requestParams.name() + " COURSEURL = " + url);
        return url;
    }

    /**
     * The posted types (notes, study records) take their address from getNoteUrl; the others
     * from getCourseUrl, with their query.
     */
    @Override
    public String getUrl(RequestParams requestParams) {
        // An empty result means the type is not a posted one. For example, M3U8 gives "" here and
        // is then built by getCourseUrl with its query, while INSERT_NOTE returns its bare address
        // and buildParams is never called.
        String url = getNoteUrl(requestParams);
        return StringUtil.isEmpty(url) ? getCourseUrl(requestParams) : url;
    }

    /**
     * 根据笔记URL的类型返回对应的URL
     */
    @Override
    public String getNoteUrl(RequestParams requestParams) {
        String url = "";
        PlayerApiType requestType = ((PlayerApiType) requestParams);
        PlayerHelper platerHelper = requestType.playerHelper;
        switch (requestType) {
            case INSERT_NOTE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_NOTE_UPLOAD_INTERFACE");
                break;
            case DELETE_NOTE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_NOTE_DELETE_INTERFACE");
                break;
            case UPLOAD_RECORD:
                url = properties.getProperty("courseapi") + "/mapi/classroom/versionm/record/saveBatchMessage";
                break;
            default:
                break;
        }
        // Returns "" for every type outside the three cases, which getUrl takes as the signal to
        // use getCourseUrl.
        return url;
    }


    /**
     * 构建对应的参数默认参数 有其他特殊参数的可以再自行覆盖
     */
    @Override
    public Map<String, String> buildParams(RequestParams requestParams) {
        PlayerApiType type = (PlayerApiType) requestParams;
        // Works on the constant's live map, so the values the caller placed through addParam are
        // both the inputs read below and part of the map returned.
        Map<String, String> params = requestParams.getParams();

        String userID = AppPreferences.getUserId();
        // Computed once so that the same time string goes into the digest and into the time
        // parameter; two separate calls could produce different strings, and the two would no
        // longer match.
        String time = DateUtil.format(new Date());
        String ltime = AppSettings.getInstance().getLtime();
        AppInfoUtil.getDeviceId(BaseApplication.context);
        // 构建公用的version
        String versionCode = AppInfoUtil.getVersionName(BaseApplication.context);
        String privateKey = AppSettings.getInstance().getPrivateKey();
        // Mixed into every digest except LONGTIME's; privateKey is left out of the LONGTIME,
        // EVALUATE_TEACHER and M3U8 digests.
        String PersonalKey = properties.getProperty("PERSONAL_KEY3");
        AppPreferences.getUid();

        String appFlag = "1";// 客户端的应用标识
        // Read before the switch because several branches both sign it and send it back; M3U8
        // reads it again on its own.
        String cwareId = requestParams.getParams().get("cwareID");
        params.put("appFlag", appFlag);
        String pkey = "";

        // Each branch concatenates its fields in a fixed order before hashing, and that order
        // differs between types (some put privateKey before PersonalKey, some after), so changing
        // any sequence changes the resulting pkey. For example, SHIXUN with cwID "42", version
        // "3.1" and time T hashes "4213.1" + T + privateKey + PersonalKey.
        switch (type) {
            case SERVICE_LIST:
                pkey = DigestUtil.digest("1" + versionCode + time + privateKey + PersonalKey);
                break;
            case GETVIDEOPOINT:
                String cwID = requestParams.getParams().get("cwID");
                String userType;
                // Registered users get "1" and temporary users "2", and the same value goes into
                // the digest and into the getType parameter.
                if (!AppPreferences.isTemporaryUser()) {
                    userType = "1";
                } else {
                    userType = "2";
                }
                pkey = DigestUtil.digest(userType + AppPreferences.getUserName() + cwID + "1" + versionCode + time + privateKey + PersonalKey);
                params.put("cwID", cwID);
                // Empty strings are still sent so these keys appear in the query; none of them is
                // part of the digest.
                params.put("freeOpenVersion", "");
                params.put("getType", userType);
                params.put("innerCwareID", "");
                params.put("username", AppPreferences.getUserName());
                params.put("cdn", "1");
                params.put("videoType", "0");
                break;
            case LONGTIME:
                String imei = AppInfoUtil.getDeviceId(BaseApplication.context);
                // 构造key
                String sso_private_key = ConfigHelper.getInstance().getProperties().getProperty("SSO_PRIVATE_KEY");
                pkey = DigestUtil.digest("1" + versionCode + time + sso_private_key + imei);
                break;
            case GET_NODE:
                String videoID = requestParams.getParams().get("videoID");
                pkey = DigestUtil.digest(userID + cwareId + videoID + "1" + time + versionCode + PersonalKey + privateKey);
                params.put("userID", userID);
                params.put("nodeID", "");
                params.put("cwareID", cwareId);
                params.put("videoID", videoID);
                break;
            case INSERT_NOTE:

                String nodeID = requestParams.getParams().get("nodeID");
                videoID = requestParams.getParams().get("videoID");
                String nodeContent = requestParams.getParams().get("nodeContent");
                // The fixed title "笔记" is hashed between nodeID and nodeContent and also sent as
                // nodeTitle, so the two must stay equal.
                pkey = DigestUtil.digest(userID + cwareId + videoID + nodeID + "笔记" + nodeContent + "1" + time + versionCode + PersonalKey + privateKey);

                params.put("userID", userID);
                params.put("nodeID", nodeID);
                params.put("cwareID", cwareId);
                // Only the sent videoID is encoded; the digest above uses the raw value.
                params.put("videoID", StringUtil.encode(videoID));
                params.put("nodeTitle", "笔记");
                params.put("nodeContent", nodeContent);

                break;
            case DELETE_NOTE:

                nodeID = requestParams.getParams().get("nodeID");
                videoID = requestParams.getParams().get("videoID");
                pkey = DigestUtil.digest(userID + cwareId + videoID + nodeID + "1" + time + versionCode + PersonalKey + privateKey);

                params.put("userID", userID);
                params.put("nodeID", nodeID);
                params.put("cwareID", cwareId);
                params.put("videoID", videoID);
                break;

            case ZIYUAN:

                pkey = DigestUtil.digest(cwareId + "1" + versionCode + time + privateKey + PersonalKey);

                params.put("cwareID", cwareId);
                break;
            case SHIXUN:
                cwID = requestParams.getParams().get("cwID");
                pkey = DigestUtil.digest(cwID + "1" + versionCode + time + privateKey + PersonalKey);

                params.put("cwID", cwID);
                params.put("flag", "1");
                break;
            case SAVEWZW:
                String questionID = requestParams.getParams().get("questionID");
                pkey = DigestUtil.digest(userID + questionID + "1" + versionCode + time + PersonalKey + privateKey);

                params.put("userID", userID);
                params.put("questionID", questionID);
                break;
            case SHIXUN_FORVIDEO:
                cwID = requestParams.getParams().get("cwID");
                videoID = requestParams.getParams().get("videoID");
                String videoTime = requestParams.getParams().get("videoTime");
                pkey = DigestUtil.digest(cwID + videoID + videoTime + "1" + versionCode + time + privateKey + PersonalKey);

                params.put("cwID", cwID);
                params.put("videoID", videoID);
                params.put("videoTime", videoTime);
                break;
            case ZIYUAN_FORVIDEO:
                videoID = requestParams.getParams().get("videoID");
                videoTime = requestParams.getParams().get("videoTime");
                pkey = DigestUtil.digest(cwareId + videoID + videoTime + "1" + versionCode + time + privateKey + PersonalKey);

                params.put("cwareID", cwareId);
                params.put("videoID", videoID);
                params.put("videoTime", videoTime);
                break;
            case EVALUATE_TEACHER:
                String coursewareID = requestParams.getParams().get("coursewareID");
                // Signed over coursewareID, time and PersonalKey only; the + "" below sends the
                // text "null" when no coursewareID was added.
                pkey = DigestUtil.digest(coursewareID + time + PersonalKey);
                params.put("coursewareID", coursewareID + "");
                break;
            case M3U8:
                cwareId = requestParams.getParams().get("cwareID");
                videoID = requestParams.getParams().get("videoID");
                userID = AppPreferences.getUserId();
                String effectType = requestParams.getParams().get("effectType");
                // Signs with neither time nor version, though both are still added after the
                // switch; "1.0" here matches the speedNum value that is sent.
                pkey = DigestUtil.digest(cwareId + videoID + effectType + "1.0" + userID + PersonalKey);
                params.put("cwareID", cwareId);
                params.put("effectType", effectType);
                params.put("speedNum", "1.0");
                params.put("status", "1");
                params.put("type", "1");
                params.put("userID", userID);
                params.put("videoID", videoID);
                break;
            case POINT_TIME_LIST:
                // Uses the cwareID and videoID the caller already placed in the map. The random
                // value is added after hashing, so it varies each URL without entering pkey.
                pkey = DigestUtil.digest(params.get("cwareID") + params.get("videoID") + "1" + versionCode + time
                        + PersonalKey + privateKey);
                params.put("random", String.valueOf(new Random().nextLong()));
                break;
            case UPLOAD_RECORD:
                // The guid is stored first and then hashed along with the caller's type entry, so
                // the guid sent and the guid signed are the same value; each call makes a new one.
                String guid = new RandomIdGenerator().generate();
                params.put("guid", guid);
                pkey = DigestUtil.digest(userID + "1" + versionCode + time + params.get("type") + guid + PersonalKey + privateKey);
                params.put("uid", userID);
                params.put("userID", userID);
                break;
            case COURSE_HANDOUT_DOWNLOAD:
                // Both handout types put time last in the digest and send only what the caller
                // already added, plus the common fields.
                pkey = DigestUtil.digest(params.get("cwareID") + "1" + versionCode + PersonalKey + privateKey + time);
                break;
            case COURSE_GET_HANDOUT_DOWANLOAD_URL:
                pkey = DigestUtil.digest(params.get("SmallListID") + "1" + versionCode + PersonalKey + privateKey + time);
                break;
            default:
                break;
        }
        // These five puts come after the switch and overwrite any same-named values a caller
        // added; pkey stays empty for a type that has no case.
        params.put("pkey", pkey);
        params.put("ltime", ltime);
        params.put("platformSource", "1");
        params.put("version", versionCode);
        params.put("time", time);
        return params;
    }

}
