/*
 * Builds request URLs and signed query parameters for the calls named by FaceApiAction. buildUrl
 * joins a configured base address with a per-action path and appends the map from buildParams.
 * buildFaceUrl returns only the base-plus-path address for the four face-image calls. buildParams
 * adds shared fields plus a pkey digest whose input order differs per action, so changing any
 * concatenation order changes that digest.
 */
package com.obdera.accmobile.facedetect.api;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.config.SiteConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.api.BaseApi;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.session.ApiConstants;

import java.util.Date;
import java.util.Map;

/**
 * 功能：人脸识别接口地址及参数
 *
 */
public class FaceApiManager extends BaseApi {
    private static final String TAG = FaceApiManager.class.getSimpleName();


    private static FaceApiManager instance;
    // 配置初始化
    private static ConfigManager config;

    public static synchronized FaceApiManager getInstance() {
        if (instance == null) {
            instance = new FaceApiManager();
        }
        return instance;
    }

    /**
     * Every construction, including a direct new, replaces the stored instance and reloads the
     * static config reference.
     */
    public FaceApiManager() {
        instance = this;
        config = ConfigManager.getInstance();
    }

    /**
     * Only the four cases below get an address. Any other action leaves api empty, so the result
     * is just the query built from the parameters. GetBindPhoneCode reads its base and path from
     * properties rather than config.
     */
    public String buildUrl(RequestParams params) {
        FaceApiAction faceApiAction = (FaceApiAction) params;
        String api = "";
        switch (faceApiAction) {
            case GetSupportFaceDetect:
                api = config.getProperty("mobileapi") + config.getProperty("GetSupportFaceDetect");
                break;
            case JudgeRegisteredFace:
                api = config.getProperty("mobileapi") + config.getProperty("JudgeRegisteredFace");
                break;
            case GetUserBindPhone:
                api = config.getProperty("mobileapi") + config.getProperty("GetUserBindPhone");
                break;
            case GetBindPhoneCode:
                api = properties.getProperty("courseapi") + properties.getProperty("LOGIN_MESSAGE_FACE");
                break;
            default:
                break;
        }
        // The parameters, including the computed pkey, are appended to the address, and the full
        // URL is logged.
        Map<String, String> map = buildParams(params);
        api = StringUtil.buildUrl(api, map);
        Logger.log(TAG, params.name() + " url = " + api);
        return api;
    }

    /**
     * 刷脸接口请求地址
     */
    public String buildFaceUrl(RequestParams params) {
        // Returns null for any action outside these four and, unlike buildUrl, appends no
        // parameters.
        FaceApiAction faceApiAction = (FaceApiAction) params;
        String api = null;
        switch (faceApiAction) {
            case FaceRefresh:
                api = config.getProperty("mobileapi") + config.getProperty("FaceRefresh");
                break;
            case FaceRecognition:
                api = config.getProperty("mobileapi") + config.getProperty("FaceRecognition");
                break;
            case RegisterFace:
                api = config.getProperty("mobileapi") + config.getProperty("RegisterFace");
            break;
            case RegisterDetection:
                api = config.getProperty("mobileapi") + config.getProperty("RegisterDetection");
                break;
            default:
                break;
        }
        return api;
    }

    public Map<String, String> buildParams(RequestParams params) {
        FaceApiAction faceApiAction = (FaceApiAction) params;
        // Once the action's map exists, this is the map held on the enum constant, so the shared
        // fields and pkey written below are stored on it too.
        Map<String, String> paramsMap = params.getParams();

        String typeFlag = ApiConstants.TYPE_FLAG;
        String time1 = DateUtil.format(new Date());
        String skey = AppConfig.getInstance().getSkey();
        String ltime = AppConfig.getInstance().getLtime();
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        String userID = AppPreferences.getUid();
        String siteID = SiteConfig.getSiteId();
        String personalKey = config.getProperty("PERSONAL_KEY");
        // Every action gets these six fields, even an action whose digest leaves out the time.
        paramsMap.put("time", time1);
        paramsMap.put("ltime", ltime);
        paramsMap.put("version", version);
        paramsMap.put("typeFlag", typeFlag);
        paramsMap.put("siteID", siteID);
        paramsMap.put("platformSource", "1");
        switch (faceApiAction) {
            case GetSupportFaceDetect:
                // The digest input is plain string concatenation: for example, siteID 7 and
                // version 3.0 start it with 713.0, followed by the time, skey and personal key.
                // The literal 1 matches the platformSource value.
                String pkey1 = DigestUtil.digest(siteID + "1" + version + time1 + skey + personalKey);
                paramsMap.put("pkey", pkey1);
                break;
            case RegisterFace:
            case FaceRefresh:
                String pkey3 = DigestUtil.digest(userID + siteID + "1" + version + time1 + skey + personalKey);
                paramsMap.put("pkey", pkey3);
                paramsMap.put("userID", userID);
                break;
            case FaceRecognition:
                // Unlike the other user calls, this one takes the user id from a userID the caller
                // added. If none was added, get returns null and the text null enters the digest.
                String userId22 = paramsMap.get("userID");
                String pkey22 = DigestUtil.digest(userId22 + siteID + "1" + version + time1 + skey + personalKey);
                paramsMap.put("pkey", pkey22);
                break;
            case RegisterDetection:
                String pkey5 = DigestUtil.digest(siteID + "1" + version + time1 + skey + personalKey);
                paramsMap.put("pkey", pkey5);
                paramsMap.put("userID", userID);
                break;
            case JudgeRegisteredFace:
                String pkey2 = DigestUtil.digest(userID + siteID + "1" + version + time1 + skey + personalKey);
                paramsMap.put("pkey", pkey2);
                paramsMap.put("userID", userID);
                break;
            case GetUserBindPhone:
                // Here the user id follows the time instead of leading, so the same inputs give a
                // different digest than JudgeRegisteredFace.
                String pkey8 = DigestUtil.digest("1" + version + time1 + userID + skey + personalKey);
                paramsMap.put("pkey", pkey8);
                paramsMap.put("userID", userID);
                break;
            case GetBindPhoneCode:
                String phoneNum = paramsMap.get("phoneNum");
                String domain = properties.getProperty("domain");
                // This digest uses no time or version and puts skey last. The phone number is also
                // copied under the key phone.
                String pkey9 = DigestUtil.digest(phoneNum + domain + personalKey + skey);
                paramsMap.put("phone", phoneNum);
                paramsMap.put("pkey", pkey9);
            default:
                break;
        }
        return paramsMap;
    }

}
