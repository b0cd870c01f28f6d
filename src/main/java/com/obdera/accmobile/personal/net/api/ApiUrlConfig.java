/*
 * Turns an ApiType into a request address. getUrl joins a base from the courseapi or mobileapi
 * property with a per-type path property, then appends the query built by buildParams. getPostUrl
 * returns the bare address for the three POST types. buildParams combines the caller's values from
 * the constant's parameter map with session values (uid, sign key, ltime), the app version and the
 * current time, and adds a pkey digest over a concatenation that differs by type. The static
 * properties field is loaded only by the first getInstance call and by getPostUrl, so one of those
 * must run before getUrl or buildParams.
 */
package com.obdera.accmobile.personal.net.api;

import android.text.TextUtils;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.device.DeviceIdHelper;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.http.api.BaseApiConfig;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * api控制器
 */
public class ApiUrlConfig extends BaseApiConfig {
    /**
     * Set by the constructor as well as by getInstance, so the most recently constructed object is
     * the one returned.
     */
    private static ApiUrlConfig instance;
    /**
     * Shared by getUrl, getPostUrl and buildParams. Creating an object with new sets instance but
     * leaves this null, and after that getInstance no longer loads it.
     */
    private static Properties properties;

    public ApiUrlConfig() {
        instance = this;
    }

    /**
     * Synchronized so that concurrent first calls create one instance and load properties once.
     */
    public synchronized static ApiUrlConfig getInstance() {
        if (instance == null) {
            instance = new ApiUrlConfig();
            properties = ConfigManager.getInstance().getProperties();
        }
        return instance;
    }

    /**
     * Throws ClassCastException for any RequestParams that is not an ApiType. Types with no case
     * here, such as the POST types, leave the address empty, and it is still passed to buildUrl
     * together with their parameters.
     */
    public String getUrl(RequestParams type) {
        ApiType t = (ApiType) type;
        // Both bases are read from fresh properties on each call, while the path keys come from
        // the static field.
        String courseUrl = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        String mobileUrl = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
        String url = "";

        switch (t) {
            case MYINFO_URL:
                url = ConfigManager.getInstance().getProperties().getProperty("mobileapi")
                        + properties.getProperty("MY_HOME_URL");
                break;
            case MYSTATE_URL:
                url = ConfigManager.getInstance().getProperties().getProperty("mobileapi")
                        + properties.getProperty("NEW_STATE_URL");
                break;
            case YZM_URL:
                url = courseUrl + properties.getProperty("USER_GET_VERTIFYCODE");
                break;
            case UserData:
                url = courseUrl + properties.getProperty("USER_DATA");
                break;
            case Get_AreaInfo:
                url = courseUrl + properties.getProperty("GET_AREAINFO");
                break;
            case User_Account:
                url = courseUrl + properties.getProperty("USER_ACCOUNT");
                break;
            case GET_DAY_TASK:
            case GET_RECOMMON_TASK:
            case GET_EXPER_VALUE:
                // The property key is the constant's own name, so renaming GET_DAY_TASK,
                // GET_RECOMMON_TASK or GET_EXPER_VALUE changes which path is read.
                url = mobileUrl + properties.getProperty(t.name());
                break;
            case MUNBERCLUB:
                url = courseUrl + properties.getProperty("USER_MUNBERCLUB");
                break;
            case MUNBERGRADE:
                url = courseUrl + properties.getProperty("USER_SIDE");
                break;
            case NUMBERDETAIL:
                url = courseUrl + properties.getProperty("USER_GRADE_DETAIL");
                break;
            case BINDING_NICK:
                url = courseUrl + properties.getProperty("BINDING_NICK");
                break;
            case GET_INVITE:
                url = courseUrl + properties.getProperty("GET_ACTIVITY_LIST");
                break;
            case GET_TASKS_NOT_FINISH:
                url = ConfigManager.getInstance().getProperties().getProperty("mobileapi") + properties.getProperty("GET_TASKS_NOT_FINISH");
                break;
        }

        // BINDING_NICK gets the bare address with no query. buildParams still builds a full set of
        // parameters for it when called directly.
        if (!ApiType.BINDING_NICK.equals(t)) {// 不要对昵称使用
            url = StringUtil.buildUrl(url, buildParams(t));
        }

        return url;
    }

    /**
     * 获取POST请求的url
     *
     * @param type
     * @return
     */
    public String getPostUrl(RequestParams type) {
        // Reloads the shared properties on every call, which also refreshes what getUrl and
        // buildParams read.
        properties = ConfigManager.getInstance().getProperties();
        ApiType t = (ApiType) type;
        String courseUrl = properties.getProperty("courseapi");
        String url = "";
        // Only Modify_UserData, Modify_UserData_ICON and SAVE_DO_TASK_DATA have addresses here.
        // Any other type returns the empty string.
        switch (t) {
            case Modify_UserData:
                url = courseUrl + properties.getProperty("MODIFY_USER_DATA");
                break;
            case Modify_UserData_ICON:
                url = courseUrl + properties.getProperty("USER_UPLOAD_INFO_ICON");
                LogUtil.logError(">>>>>>>>>>>>>>>>>>>post url=" + url);
                break;
            case SAVE_DO_TASK_DATA:
                url = properties.getProperty("mobileapi") + properties.getProperty("SAVE_DO_TASK_DATA");
                LogUtil.logError(">>>>>>>>>>>>>>>>>>>post url=" + url);
                break;
        }
        return url;
    }

    /**
     * Each case reads the caller's values from the constant's parameter map. A missing key yields
     * null: string concatenation turns it into the text "null" inside the digest, while the
     * parameter itself is stored as null. The same now string feeds both the time parameter and
     * the signature, so the two always agree.
     */
    public Map<String, String> buildParams(RequestParams type) {
        Map<String, String> params = new HashMap<String, String>();
        String pKey3 = properties.getProperty("PERSONAL_KEY3");
        String domain = properties.getProperty("domain");
        String random = String.valueOf(new Random().nextLong());
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        String privateKey = AppPreferences2.getInstance().getSignKey();
        String ltime = AppPreferences2.getInstance().getLtime();
        String userUid = AppPreferences.getUid();
        String siteId = AppConfig.getSiteId();
        String now = DateUtil.format(new Date());
        ApiType apiType = (ApiType) type;

        // Every type gets a fresh random long, which may be negative, and appFlag "1". The Modify
        // types put appFlag again with the same value.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "1");
        switch (apiType) {
            case MYINFO_URL:
                // The caller's uid, not the signed-in one, is both signed and sent as userID.
                String userId = apiType.getParams().get("uid");
                String pkey = DigestUtil.digest(userId + AppConfig.getSiteId() + "1" + version + now
                        + privateKey + baseProperties.getProperty("PERSONAL_KEY"));

                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("siteID", AppConfig.getSiteId());
                params.put("time", now);
                params.put("version", version);
                params.put("pkey", pkey);
                params.put("userID", userId);
                break;
            case MYSTATE_URL:
                // A missing or non-numeric start throws NumberFormatException. Pages are fixed at
                // ten: start "20" gives pageNumStart 20 and pageNumEnd 30, and the digest input
                // holds them as the adjacent text "2030".
                int start = Integer.valueOf(apiType.getParams().get("start"));
                int end = start + 10;
                String userId2 = apiType.getParams().get("uid");
                String pkey2 = DigestUtil.digest(AppConfig.getSiteId() + userId2 + start + end + "1" + version
                        + now + privateKey + baseProperties.getProperty("PERSONAL_KEY"));
                params.put("ltime", ltime);
                params.put("pageNumEnd", String.valueOf(end));
                params.put("pageNumStart", String.valueOf(start));
                params.put("siteID", AppConfig.getSiteId());
                params.put("time", now);
                params.put("version", version);
                params.put("pkey", pkey2);
                params.put("platformSource", "1");
                params.put("userID", userId2);
                break;
            case YZM_URL:
                String phone = apiType.getParams().get("phone");
                // The device id is signed but not sent, and the phone is sent but not signed.
                String pkey_yzm = DigestUtil.digest("1" + version + now
                        + DeviceIdHelper.getDeviceId() + AppPreferences2.getInstance().getSignKey());
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("phone", phone);
                params.put("pkey", pkey_yzm);
                params.put("platformSource", "1");
                params.put("time", now);
                params.put("type", "1");
                params.put("version", version);
                break;
            case UserData:
                String um = apiType.getParams().get("uid");
                // Here pKey3 comes before the sign key and the time comes last, unlike most other
                // cases.
                String pkey_acc = DigestUtil.digest(um + "1" + version + pKey3
                        + AppPreferences2.getInstance().getSignKey() + now);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("pkey", pkey_acc);
                params.put("platformSource", "1");
                params.put("time", now);
                params.put("userID", um);
                params.put("version", version);
                break;
            case Get_AreaInfo:
                // Signs only the platform flag, version, time and pKey3, with no user or session
                // key.
                String pkey_area = DigestUtil.digest("1" + version + now + pKey3);
                params.put("pkey", pkey_area);
                params.put("time", now);
                params.put("version", version);
                params.put("platformSource", "1");
                break;
            case User_Account:
                String str = AppPreferences.getLoginSid();
                // Signed with getPrivateKey rather than getTokenKey. The login sid is sent as sid
                // and the signed-in uid as uid.
                String token = DigestUtil.digest(str + "1" + version + AppPreferences2.getInstance().getPrivateKey() + now);
                params.put("pkey", token);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("sid", AppPreferences.getLoginSid());
                params.put("uid", AppPreferences.getUid());
                params.put("time", now);
                params.put("platformSource", "1");
                params.put("duiba", "1");
                params.put("version", version);
                break;
            case GET_DAY_TASK:
            case GET_RECOMMON_TASK:
                String siteidTemp = apiType.getParams().get("siteID");
                // The site id comes from the caller's map rather than from AppConfig, while the
                // uid comes from the session.
                String pkey_task = DigestUtil.digest(siteidTemp + AppPreferences.getUid() + "1"
                        + version + now + AppPreferences2.getInstance().getSignKey()
                        + baseProperties.getProperty("PERSONAL_KEY"));
                params.put("pkey", pkey_task);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("userID", AppPreferences.getUid());
                params.put("time", now);
                params.put("siteID", apiType.getParams().get("siteID"));
                params.put("platformSource", "1");
                params.put("version", version);
                break;
            case GET_EXPER_VALUE:
                String activityNumber = apiType.getParams().get("activityNumber");
                // Signs the caller's siteID and useID around the uid. activityNumber is
                // sent but not signed.
                String pkey_exp = DigestUtil.digest(apiType.getParams().get("siteID")
                        + AppPreferences.getUid() + apiType.getParams().get("useID") + "1"
                        + version + now + AppPreferences2.getInstance().getSignKey()
                        + baseProperties.getProperty("PERSONAL_KEY"));
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("pkey", pkey_exp);
                params.put("time", now);
                params.put("platformSource", "1");
                params.put("version", version);
                params.put("userID", AppPreferences.getUid());
                params.put("siteID", apiType.getParams().get("siteID"));
                params.put("useID", apiType.getParams().get("useID"));
                params.put("activityNumber", apiType.getParams().get("activityNumber"));
                break;
            case MUNBERCLUB:
                String uid = apiType.getParams().get("uid");
                // No session sign key is used. The digest rests on the caller's uid, the version,
                // the time and pKey3.
                String pkey_club = DigestUtil.digest(uid + "1" + version + now + pKey3);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("pkey", pkey_club);
                params.put("platformSource", "1");
                params.put("time", now);
                params.put("userID", uid);
                params.put("version", version);
                break;
            case MUNBERGRADE:
                String uid2 = apiType.getParams().get("uid");
                // Uses the AppConfig site id and the session sign key, followed by pKey3.
                String pkey_grade = DigestUtil.digest(siteId + uid2 + "1" + version + now + privateKey
                        + pKey3);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("pkey", pkey_grade);
                params.put("platformSource", "1");
                params.put("time", now);
                params.put("userID", uid2);
                params.put("siteID", siteId);
                params.put("version", version);
                break;
            case NUMBERDETAIL:
                String appKey = AppInfoUtil.getAppKey(BaseApplication.context);
                // appkey is sent but is not part of the digest.
                String pkey_detail = DigestUtil.digest(siteId + "1" + version + now + privateKey + pKey3);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("pkey", pkey_detail);
                params.put("platformSource", "1");
                params.put("time", now);
                params.put("siteID", siteId);
                params.put("appkey", appKey);
                params.put("version", version);
                break;
            case BINDING_NICK:
                String uid_nick = apiType.getParams().get("uid");
                String alias_nick = apiType.getParams().get("alias");
                String sex_nick = apiType.getParams().get("sex");
                // Unlike the other cases, neither version nor time is signed, and the domain
                // property is. Time and version are still sent.
                String pkey_nick = DigestUtil.digest(uid_nick + alias_nick + sex_nick + domain + pKey3
                        + privateKey);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("pkey", pkey_nick);
                params.put("platformSource", "1");
                params.put("alias", alias_nick);
                params.put("sex", sex_nick);
                params.put("time", now);
                params.put("userID", uid_nick);
                params.put("siteID", siteId);
                params.put("version", version);
                break;
            case GET_INVITE:
                // The last part of the digest is the quoted literal text itself, not a property
                // value.
                String pkey_act = DigestUtil.digest("1" + version + now + privateKey + "ACTIVITY_SIGN_KEY");
                params.put("pkey", pkey_act);
                params.put("time", now);
                params.put("version", version);
                params.put("platformSource", "1");
                params.put("ltime", AppPreferences2.getInstance().getLtime());

                // uid is sent only while a user is signed in and a session exists. It is not
                // signed, so its presence leaves pkey unchanged.
                if (AppPreferences.isLogin() && !TextUtils.isEmpty(AppPreferences.getUid())) {
                    params.put("uid", AppPreferences.getUid());
                }
                break;
            case GET_TASKS_NOT_FINISH:
                String siteid = apiType.getParams().get("siteID");
                // The uid comes before the site id here, the reverse of the daily task
                // signature.
                String pkey_task2 = DigestUtil.digest(AppPreferences.getUid() + siteid + "1"
                        + version + now + AppPreferences2.getInstance().getSignKey()
                        + baseProperties.getProperty("PERSONAL_KEY"));
                params.put("pkey", pkey_task2);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("userID", AppPreferences.getUid());
                params.put("time", now);
                params.put("siteID", apiType.getParams().get("siteID"));
                params.put("platformSource", "1");
                params.put("version", version);
                break;
            case Modify_UserData:
                // type names the column to change and value holds its new value. The value is sent
                // with the column name as its key, so type "alias" with value "abc" adds
                // alias=abc.
                String columnUD = apiType.getParams().get("type");
                String values = apiType.getParams().get("value");
                // For a province change, the city from value1 is added whenever value is
                // non-empty. value1 itself is not checked.
                if ("province".equals(columnUD)) {
                    String city = apiType.getParams().get("value1");
                    if (StringUtil.isNotEmpty(values)) {
                        params.put("city", city);
                    }
                }
                String uidUD = userUid;
                // The user is always the signed-in uid, whatever uid the caller passed.
                String pkey_updata = DigestUtil.digest(uidUD + "1" + version + now + pKey3
                        + AppPreferences2.getInstance().getSignKey());
                params.put("appFlag", "1");
                params.put("pkey", pkey_updata);
                params.put("userID", uidUD);
                params.put("version", version);
                params.put("time", now);
                params.put("platformSource", "1");
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put(columnUD, values);
                break;
            case Modify_UserData_ICON:
                // The image address arrives under the map's value key and is sent as imgurl.
                String values_image = apiType.getParams().get("value");
                String md5_pricatekey_image = DigestUtil.digest(userUid + "1"
                        + version + now + pKey3 + AppPreferences2.getInstance().getSignKey());
                // This pkey places the image address after the uid and the time last. The user is
                // sent under uid rather than userID.
                String pkey_update_image = DigestUtil.digest(userUid
                        + values_image + "1" + version + pKey3
                        + AppPreferences2.getInstance().getSignKey() + now);
                params.put("appFlag", "1");
                params.put("pkey", pkey_update_image);
                params.put("uid", userUid);
                params.put("version", version);
                params.put("time", now);
                params.put("imgurl", values_image);
                params.put("platformSource", "1");
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                break;

            case SAVE_DO_TASK_DATA:
                // This key is read from the shared properties, while the other cases read
                // PERSONAL_KEY from baseProperties.
                String taskKey = properties.getProperty("PERSONAL_KEY");
                String count = apiType.getParams().get("count");
                String isFree = apiType.getParams().get("isFree");
                String taskType = apiType.getParams().get("taskType");
                // Signed order: task type, count, isFree, uid, site id, "1", version,
                // time, private key, task key.
                String pkey_record = DigestUtil.digest(taskType + count + isFree + userUid + siteId + "1" + version + now + privateKey + taskKey);
                params.put("count", count);
                params.put("isFree", isFree);
                params.put("count", count);
                params.put("ltime", AppPreferences2.getInstance().getLtime());
                params.put("pkey", pkey_record);
                params.put("platformSource", "1");
                params.put("siteID", siteId);
                params.put("taskType", taskType);
                params.put("time", now);
                params.put("userID", userUid);
                params.put("version", version);
                break;
        }
        // A new map is returned on each call, and nothing is written back to the constant's
        // parameter map.
        return params;
    }
}
