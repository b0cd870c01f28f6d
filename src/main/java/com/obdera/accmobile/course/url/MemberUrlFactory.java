/*
 * Builds member-center addresses and their signed query maps from MemberRequestType constants.
 * buildUrl picks a memberapi or mobileapi path and appends the result of buildParams. buildPostUrl
 * returns only the base path for the two posting requests. buildParams writes straight into the
 * constant's own parameter map, adding common fields, a computed page end and a pkey digest, so
 * that map ends up holding both the caller's inputs and the generated values. The page bounds live
 * in instance fields of the shared instance between calls.
 */
package com.obdera.accmobile.course.url;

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
import java.util.Map;
import java.util.Random;

/**
 * 个人中心url工厂
 */
public class MemberUrlFactory extends UrlFactory {
    private static MemberUrlFactory instance;
    private static final String TAG = MemberUrlFactory.class.getSimpleName();
    /**
     * Set only when pageNumStart is present; otherwise they keep the values from an earlier call
     * (initially 0), and GET_ERRATA_LIST signs whatever they hold.
     */
    private int pageStart, pageEnd;

    /**
     * Creates the instance lazily; synchronized so concurrent first calls do not create two.
     */
    public static synchronized MemberUrlFactory getInstance() {
        if (instance == null) {
            instance = new MemberUrlFactory();
        }
        return instance;
    }

    /**
     * 拼装超链接
     */
    public String buildUrl(RequestParams type) {
        // GET_EDU_SUBJECT_PROMPT uses the mobileapi host; the other handled constants use
        // memberapi. Constants not handled here, including the two posting ones, leave url empty
        // but still run buildParams.
        String api = properties.getProperty("memberapi");
        String url = "";
        MemberRequestType enType = (MemberRequestType) type;
        switch (enType) {
            case SHARE_PAGE:// 分享功能H5热门视频分享
                url = api + properties.getProperty("SHARE_PAGE");
                break;
            case GET_EDU_SUBJECT_PROMPT:// 获取科目下的提示语
                url = properties.getProperty("mobileapi") + properties.getProperty("GET_EDU_SUBJECT_PROMPT");
                break;
            case GET_APPOINTMENT:// 获取预约列表
                url = api + properties.getProperty("GET_APPOINTMENT");
                break;
            case GET_CLASS_MESSAGE:// 获取班级信息
                url = api + properties.getProperty("GET_CLASS_MESSAGE");
                break;
            case ERRATA_DETAIL_INIT:// 获取勘误详情
                url = api + properties.getProperty("ERRATA_DETAIL_INIT");
                break;
            case GET_ERRATA_LIST:// 获取勘误列表
                url = api + properties.getProperty("GET_ERRATA_LIST");
                break;

            default:
                break;
        }
        return StringUtil.buildUrl(url, this.buildParams(type));
    }

    /**
     * 直接拼装编码超链接
     */
    public String buildPostUrl(RequestParams type) {
        // No parameters are appended and buildParams is not called here, so pkey and the other
        // fields are not produced by this method.
        String api = properties.getProperty("memberapi");
        String url = "";
        MemberRequestType enType = (MemberRequestType) type;
        switch (enType) {
            case UPDATE_ERRATA:// 添加点击勘误次数
                url = api + properties.getProperty("UPDATE_ERRATA");
                break;
            case GET_APPOINTMENT_MESSAGE:// 添加预约
                url = api + properties.getProperty("GET_APPOINTMENT_MESSAGE");
                break;
            default:
                break;
        }
        return url;
    }

    public Map<String, String> buildParams(RequestParams type) {

        String pkey = "";
        MemberRequestType enType = (MemberRequestType) type;
        String userid = AppPreferences.getUid();
        String classID, disID, sharedID, currentTime = DateUtil.format(new Date());
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        String deviceKey = AppPreferences2.getInstance().getSignKey();
        String ltime = AppPreferences2.getInstance().getLtime();
        // Generated once per call and sent, but no case signs it.
        String random = String.valueOf(new Random().nextLong());
        // Most cases sign with this private key; GET_EDU_SUBJECT_PROMPT and GET_CLASS_MESSAGE use
        // property keys instead.
        String url_PERSONAL = AppPreferences2.getInstance().getPrivateKey();
        Map<String, String> keyvalue;
        String eduSubjectID;
        // The constant's own map is changed and returned, so random, time, uid, pageNumEnd and
        // pkey remain in it for the next request of the same constant.
        keyvalue = type.getParams();
        keyvalue.put("random", random);
        keyvalue.put("platformSource", "1");
        keyvalue.put("ltime", ltime);
        keyvalue.put("version", version);
        keyvalue.put("time", currentTime);
        // pageNumStart "11" gives pageEnd 11 + 10 - 1 = 20, a ten-item inclusive window sent as
        // pageNumEnd; a non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (keyvalue.get("pageNumStart") != null) {
            pageStart = Integer.parseInt(keyvalue.get("pageNumStart"));
            pageEnd = pageStart + 10 - 1;
            keyvalue.put("pageNumEnd", String.valueOf(pageEnd));
        }
        switch (enType) {
            case SHARE_PAGE:// 分享功能H5热门视频分享
                disID = keyvalue.get("disID");
                sharedID = keyvalue.get("shareID");
                pkey = DigestUtil.digest(disID + sharedID + "1"
                        + version + currentTime
                        + deviceKey + url_PERSONAL);
                break;
            case GET_EDU_SUBJECT_PROMPT:// 获取科目下的提示语
                eduSubjectID = keyvalue.get("eduSubjectID");
                // Signs the site ID, subject, "1", version, time, deviceKey and the PERSONAL_KEY
                // property rather than the private key.
                String pkeyIntegrate = AppConfig.getSiteId() + eduSubjectID + "1"
                        + version + currentTime
                        + deviceKey
                        + properties.getProperty("PERSONAL_KEY");
                pkey = DigestUtil.digest(pkeyIntegrate);
                break;
            case GET_APPOINTMENT:// 获取预约列表
                classID = keyvalue.get("classID");
                keyvalue.put("uid", userid);
                // uid is added to the query, and the digest order is classID, userid, "1",
                // version, key, deviceKey, then time.
                pkey = DigestUtil.digest(classID + userid + "1"
                        + version + url_PERSONAL
                        + deviceKey + currentTime);
                break;
            case GET_CLASS_MESSAGE:// 获取班级信息
                eduSubjectID = keyvalue.get("eduSubjectID");
                keyvalue.put("uid", userid);
                // Uses the PERSONAL_KEY3 property in place of the private key, in the same
                // key-then-deviceKey-then-time order.
                String pkeyIntegrate2 = eduSubjectID + userid + "1"
                        + version
                        + properties.getProperty("PERSONAL_KEY3")
                        + deviceKey + currentTime;
                pkey = DigestUtil.digest(pkeyIntegrate2);
                break;
            case ERRATA_DETAIL_INIT:// 获取勘误详情
                String corrigendumID = keyvalue.get("corrigendumID");
                pkey = DigestUtil.digest(corrigendumID + "1"
                        + version + currentTime
                        + deviceKey + url_PERSONAL);
                break;
            case GET_ERRATA_LIST:// 获取勘误列表
                disID = keyvalue.get("eduSubjectID");
                keyvalue.put("uid", userid);
                // The eduSubjectID input is signed next to userid and the page bounds; userid "5",
                // subject "8", pageStart 11 and pageEnd 20 give a digest input beginning
                // "5811201", followed by version.
                String pkeyINTEGRATE = userid + disID + pageStart
                        + pageEnd + "1" + version
                        + url_PERSONAL + deviceKey + currentTime;
                pkey = DigestUtil.digest(pkeyINTEGRATE);
                break;
            case UPDATE_ERRATA:// 添加勘误次数
                corrigendumID = keyvalue.get("corrigendumID");
                pkey = DigestUtil.digest(corrigendumID + "1"
                        + version + url_PERSONAL
                        + deviceKey + currentTime);
                break;
            case GET_APPOINTMENT_MESSAGE:// 添加预约
                String callType = keyvalue.get("callType");
                classID = keyvalue.get("classID");
                String reserveRemark = keyvalue.get("reserveRemark");
                String reservedDate = keyvalue.get("reservedDate");
                String reservedTime = keyvalue.get("reservedTime");
                keyvalue.put("uid", userid);
                // Signs every appointment field in this exact order; any missing field enters as
                // the text "null".
                pkey = DigestUtil.digest(callType + userid + classID
                        + reserveRemark + reservedDate
                        + reservedTime + "1"
                        + version + url_PERSONAL
                        + deviceKey + currentTime);
                break;
            default:
                break;
        }
        // Put after the switch so every constant gets a pkey; for constants not handled above it
        // stays empty.
        keyvalue.put("pkey", pkey);
        return keyvalue;
    }
}
