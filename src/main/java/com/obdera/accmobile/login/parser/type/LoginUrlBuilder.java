/*
 * Turns a login-related request type into a request URL or a parameter map for the login,
 * registration, device and third-party sign-in calls. The request object is always cast to
 * LoginRequestType, and each type selects a base address from the inherited properties plus the
 * form fields and a pkey digest. getUrl serves one group of types and appends the parameters
 * itself, while getLoginUrl serves another group and returns only the base address. getParams
 * backs both and reads device, version, time and stored-key values fresh on every call.
 */
package com.obdera.accmobile.login.parser.type;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.codec.UrlHelper;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.log.Logger;
import com.obdera.framework.http.url.BaseUrlBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.prefs.SharedPrefsUtil;
import com.obdera.startup.util.VersionUtil;
import com.tencent.qalsdk.service.QalService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Resolves URLs from the inherited properties lookup, whose keys combine a host entry such as
 * courseapi or mobileapi with an endpoint entry.
 */
public class LoginUrlBuilder extends BaseUrlBuilder {

    private static final String logTag = LoginUrlBuilder.class
            .getSimpleName();

    /**
     * Lazily created shared builder; it is written only inside the synchronized getInstance.
     */
    private static LoginUrlBuilder instance;

    /**
     * Synchronized so two threads calling at once cannot each see null and create separate
     * instances.
     */
    public static synchronized LoginUrlBuilder getInstance() {
        if (instance == null) {
            instance = new LoginUrlBuilder();
        }
        return instance;
    }

    /**
     * Builds a full URL (base plus query parameters from getParams) and logs it; the params
     * argument must be a LoginRequestType or the cast throws.
     */
    @Override
    public String getUrl(RequestParams params) {
        LoginRequestType type = (LoginRequestType) params;

        String baseUrl = "";
        // Types not listed here, such as USER_LOGIN or OFFLINE_TIME, leave baseUrl as "" and still
        // get their parameters appended below.
        switch (type) {
            case USERNAME_CHECK:
                // Unlike the other cases, this base is a fixed address that already has getParams
                // applied to it, and it is passed through buildUrl again after the switch.
                baseUrl = StringUtil.buildUrl("http://portal.learning.example/api/index.php", getParams(type));
                break;
            case PHONE_NUM_CHECK:
                baseUrl = properties.getProperty("mobileapi")
                        + properties.getProperty("PHONE_NUM_CHECK");
                break;
            case LOGIN_ACCESS_TOKEN:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("LOGIN_ACCESS_TOKEN");
                break;
            case RE_BACK_PSW:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("USER_FINDPASSWORD_INDEX");
                break;
            case LOGIN_GET_WECHAT_USER_MSG:
                // Uses a complete address from properties with no host prefix, unlike the other
                // cases.
                baseUrl = properties.getProperty("LOGIN_GET_WECHAT_USER_MSG");
                break;
            case LOGIN_MESSAGE:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("LOGIN_MESSAGE");
                break;
            case USER_LOGIN_TIMES:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("USER_LOGIN_TIMES");
                break;
            case REGISTER_WEB:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("USER_REGISTER");
                break;
            case RESET_DEVICE:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("USER_RESET_DEVICE");
                break;
            case USER_WEARING:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("USER_WEARING");
                break;
        }

        // getParams runs here for every type, so each call recomputes the time and, for
        // USER_LOGIN-style types, any random value.
        String url = StringUtil.buildUrl(baseUrl, getParams(params));
        Logger.log("accmobile_log", logTag + "getUrl: " + url);
        return url;
    }

    /**
     * Returns only the base address for the login-flow types, with no query parameters; any other
     * type yields "".
     */
    public String getLoginUrl(RequestParams params) {
        LoginRequestType type = (LoginRequestType) params;

        String baseUrl = "";
        switch (type) {
            case OFFLINE_TIME:
                baseUrl = properties.getProperty("mobileapi")
                        + properties.getProperty("OFFLINE_USE_TIME");
                break;
            case USER_LOGIN:
                // The stored https preference picks the courseapihttps host instead of courseapi;
                // only USER_LOGIN checks it.
                if (AppPreferences2.getInstance().getHttps()) {
                    baseUrl = properties.getProperty("courseapihttps")
                            + properties.getProperty("USER_LOGIN");
                } else {
                    baseUrl = properties.getProperty("courseapi")
                            + properties.getProperty("USER_LOGIN");
                }
                break;
            case LOGIN_REGISTER:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("LOGIN_REGISTER");
                break;
            case AUTOMATIC_WECHAT_LOGIN:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("AUTOMATIC_WECHAT_LOGIN");
                break;
            case LOGIN_PLATFORM:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("LOGIN_PLATFORM");
                break;
            case LOGIN_PLATFORM_BIND:
                baseUrl = properties.getProperty("courseapi")
                        + properties.getProperty("LOGIN_PLATFORM_BIND");
                break;
        }

        // The caller receives the bare base address; the form fields must be fetched separately
        // through getParams.
        return baseUrl;
    }

    /**
     * Builds the request fields for the given type, including a pkey digest whose input order
     * differs per case; reordering or changing any concatenated piece produces a different digest.
     */
    @Override
    public Map<String, String> getParams(RequestParams params) {
        // These shared values are read on every call, even for types that never use them.
        String personal_key1 = SharedPrefsUtil.getInstance().getPersonalKey();//personal_key1
        String ltime = SharedPrefsUtil.getInstance().getLtime();
        // One formatted timestamp is used for both the time field and the digest input, so the two
        // always match within a single call.
        String date = DateUtil.format(new Date());
        String appKey = AppInfoUtil.getAppKey(ModelApplication.context);
        String level = AppInfoUtil.getLevel(ModelApplication.context);//level
        String mid = AppInfoUtil.getDeviceId(ModelApplication.context);//mid
        String mname = AppInfoUtil.getDeviceName(ModelApplication.context);//mname
        String mobile_version = VersionUtil.getVersionName(ModelApplication.context);//mobile_version
        // personal_key2 comes from the PERSONAL_KEY3 property, not from a property named after it.
        String personal_key2 = properties.getProperty("PERSONAL_KEY3");//personal_key2
        Map<String, String> map = new HashMap<String, String>();
        // appFlag is the only entry every type gets; an unmatched type returns a map holding just
        // this entry.
        map.put("appFlag", "1");//appFlag
        LoginRequestType type = (LoginRequestType) params;
        // pkey stays "" for cases that never assign it, such as LOGIN_GET_WECHAT_USER_MSG, which
        // sends no pkey at all.
        String pkey = "";
        switch (type) {
            case USERNAME_CHECK:
                // 用户名是否存在
                String userName = type.getParams().get("userName");
                // Expects a non-null userName; the trimmed value is used both in the digest and in
                // the username field so they agree.
                userName = userName.trim();
                // Digest input is personal_key2, time, the command name and the user name, in that
                // order.
                pkey = DigestUtil.digest(personal_key2 + date + "ucChkExist" + userName);

                map.put("cmd", "ucChkExist");
                map.put("username", userName);
                map.put("pkey", pkey);
                map.put("time", date);
                break;
            case PHONE_NUM_CHECK:
                // 手机号是否存在
                String mobilePhone = type.getParams().get("mobilePhone");
                // Digest order here is platform "1", version, time, phone, personal_key1 and a
                // fixed suffix, unlike the key-first order used elsewhere.
                pkey = DigestUtil.digest("1" + mobile_version + date + mobilePhone + personal_key1 + "PKEY_SALT_PLACEHOLDER");
                map.put("ltime", ltime);
                map.put("mobilePhone", mobilePhone);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", mobile_version);
                break;
            case LOGIN_ACCESS_TOKEN:
                String retCode = type.getParams().get("retCode");
                // Digest order is retCode, domain, personal_key2, then personal_key1; the time is
                // sent but not digested.
                pkey = DigestUtil.digest(retCode + properties.getProperty("domain") + personal_key2
                        + personal_key1);
                map.put("ltime", ltime);
                map.put("retCode", retCode);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", mobile_version);
                break;
            case LOGIN_GET_WECHAT_USER_MSG:
                // 微信登录获取微信用户信息
                String access_token = type.getParams().get("access_token");
                String openid = type.getParams().get("openid");

                map.put("access_token", access_token);
                map.put("openid", openid);
                break;
            case RE_BACK_PSW:
                // 找回密码
                pkey = DigestUtil.digest("1" + mobile_version + date + personal_key2);
                map.put("pkey", pkey);
                map.put("platformSource", "1");

                map.put("time", date);
                map.put("version", mobile_version);

                break;
            case LOGIN_MESSAGE:
                // 获取登录消息
                String mobile = type.getParams().get("mobile");
                pkey = DigestUtil.digest(mobile + properties.getProperty("domain") + personal_key2
                        + personal_key1);
                map.put("ltime", ltime);
                map.put("phone", mobile);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", mobile_version);
                break;
            case USER_LOGIN_TIMES:
                // 获取用户登陆次数
                pkey = DigestUtil.digest(AppPreferences.getUid() + "1" + mobile_version + personal_key2 + personal_key1
                        + date);
                // ltime comes from AppPreferences2 here, not from the SharedPrefsUtil value used
                // by the other cases.
                map.put("ltime", AppPreferences2.getInstance().getLtime());//LTime
                map.put("pkey", pkey);//pkey
                map.put("userID", AppPreferences.getUid());//userID
                map.put("time", date);//time
                map.put("platformSource", "1");
                map.put("version", mobile_version);
                break;
            case REGISTER_WEB:
                // The digest starts with flag "1", platform "1" and "android" joined as
                // "11android", then mid, the member key, level, appKey and personal_key2.
                pkey = DigestUtil.digest("11android" + mid + "MEMBER_KEY_PLACEHOLDER"
                        + level + appKey + personal_key2);
                map.put("pkey", pkey);
                map.put("memberlevel", "android");//android
                map.put("memberkey", "MEMBER_KEY_PLACEHOLDER");
                map.put("level", level);
                map.put("appKey", appKey);//appKey
                map.put("platformSource", "1");//1
                map.put("flag", "1");//1
                map.put("mid", mid);
                map.put("mobileFlag", "7");
                break;
            case RESET_DEVICE:
                // 换绑
                String userName1 = type.getParams().get("userName");
                String plateType = type.getParams().get("plateType");
                String ignoreVerify = type.getParams().get("ignoreVerify");// 是否强制换绑
                // Digest order is username, platform "1", version, time and PERSONAL_KEY3 (held in
                // personal_key2).
                String pkey1 = DigestUtil.digest(userName1 + "1" + mobile_version + date + personal_key2);//username+platformSource+version + time + PERSONAL_KEY3
                map.put("appname", BaseApplication.appName);//appname
                map.put("memberkey", "MEMBER_KEY_PLACEHOLDER");
                map.put("memberlevel", "android");//android
                // The device id is looked up again through BaseApplication.context instead of
                // reusing mid.
                map.put("mid", AppInfoUtil.getDeviceId(BaseApplication.context));//mid
                map.put("mname", mname);//mname
                map.put("pkey", pkey1);//pkey
                map.put("platformSource", "1");//1
                map.put("time", date);//time
                map.put("username", userName1);//username
                map.put("plateType", plateType);//plateType
                // The same plateType value is sent under both plateType and loginType.
                map.put("loginType", plateType);//plateType
                map.put("version", mobile_version);//version
                map.put("ignoreVerify", ignoreVerify);//是否强制更换
                // equipmentOutKey is a digest of the device name plus a fixed suffix, independent
                // of the user.
                map.put("equipmentOutKey", DigestUtil.digest(mname + "DEVICE_SALT_PLACEHOLDER"));
                break;
            case USER_WEARING:
                // 站点是否穿戴
                String uid = params.getParams().get("uid");
                String username = params.getParams().get("userName");
                pkey = DigestUtil.digest(uid + "1" + mobile_version + date + personal_key2);
                map.put("pkey", pkey); //pkey
                map.put("time", date);//time
                map.put("version", mobile_version);
                map.put("platformSource", "1");
                map.put("uid", uid);
                map.put("userName", username);
                break;
            case OFFLINE_TIME:
                // 获取离线时长
                String date2 = DateUtil.currentTimeString();
                String offlineUid = type.getParams().get("uid");
                offlineUid = offlineUid.trim();
                // Digest is type "2", time, version, platform "1" and a fixed suffix, and includes
                // no user or key value.
                pkey = DigestUtil.digest("2" + date2 + mobile_version + "1" + "DEVICE_SALT_PLACEHOLDER");
                map.put("time", date2);
                map.put("type", "2");
                map.put("platformSource", "1");
                // The version field is read through AppInfoUtil while the digest uses
                // mobile_version from VersionUtil.
                map.put("version", AppInfoUtil.getVersionName(BaseApplication.context));
                map.put("pkey", pkey);
                map.put("siteID", AppConfig.getSiteId());
                map.put("uid", offlineUid);
                break;
            case USER_LOGIN:
                // 登陆
                String loginUserName = type.getParams().get("userName");
                String passwd = type.getParams().get("userPsw");

                // Missing credentials become "" so the trims below cannot throw; for example, a
                // null password digests as an encoded empty string.
                if (loginUserName == null) {
                    loginUserName = "";
                }
                if (passwd == null) {
                    passwd = "";
                }
                loginUserName = loginUserName.trim();
                passwd = passwd.trim();
                // The password is URL-encoded before hashing and the same encoded form is sent as
                // passwd. For example, userName " bob " becomes "bob", digested as bob + domain +
                // encoded password + "android" + PERSONAL_KEY1 + personal_key1.
                pkey = DigestUtil.digest(loginUserName + properties.getProperty("domain")
                        + UrlHelper.encode(passwd) + "android" + properties.getProperty("PERSONAL_KEY1") + personal_key1);
                map.put("ltime", ltime);//LTime
                map.put("appname", BaseApplication.appName);//appname
                map.put("domain", properties.getProperty("domain"));//domain
                map.put("memberlevel", "android");//memberlevel
                map.put("memberkey", "MEMBER_KEY_PLACEHOLDER");//memberkey
                map.put("mid", AppInfoUtil.getDeviceId(QalService.context));//mid
                map.put("mname", mname);//mname
                map.put("midtype", SharedPrefsUtil.getInstance().getMidType());
                map.put("newVersion", "1");
                map.put("passwd", UrlHelper.encode(passwd));//passwd
                map.put("pkey", pkey);//pkey
                map.put("username", loginUserName);//username
                map.put("version", VersionUtil.getVersionName(QalService.context));//version
                map.put("appkey", AppInfoUtil.getAppKey(QalService.context));//appkey
                // A fresh random long on each call makes every login parameter set unique even
                // when all other values repeat.
                map.put("random", String.valueOf(new Random().nextLong()));//random
                map.put("time", date);//time
                break;
            case LOGIN_REGISTER:
                // 注册
                String registerMobile = type.getParams().get("mobile");
                String pwd = type.getParams().get("passwd");
                // Expects a non-null passwd; the trimmed value goes unencoded into both the digest
                // and the passwd field.
                pwd = pwd.trim();
                String pkey_register = DigestUtil.digest(registerMobile + properties.getProperty("domain") + pwd + "android"
                        + personal_key2 + personal_key1);
                map.put("appkey", appKey);
                map.put("level", level);
                map.put("ltime", ltime);
                map.put("memberkey", "MEMBER_KEY_PLACEHOLDER");
                map.put("memberlevel", "android");
                map.put("mid", mid);
                map.put("mobile", registerMobile);
                map.put("passwd", pwd);
                map.put("pkey", pkey_register);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", mobile_version);
                break;
            case AUTOMATIC_WECHAT_LOGIN:
                // 微信自动登陆接口
                String refresh_token = SharedPrefsUtil.getInstance().getString("REFRESH_TOKEN", "");

                String pkey2 = DigestUtil.digest(refresh_token + properties.getProperty("domain")
                        + personal_key2 + personal_key1);
                map.put("appname", BaseApplication.appName);
                map.put("ltime", ltime);
                map.put("memberkey", "MEMBER_KEY_PLACEHOLDER");
                map.put("memberlevel", "android");
                map.put("mid", mid);
                map.put("mname", mname);
                // muname is always sent empty for this call.
                map.put("muname", "");
                map.put("pkey", pkey2);
                map.put("platformSource", "1");
                map.put("refresh_token", refresh_token);
                map.put("time", date);
                map.put("version", mobile_version);
                break;
            case LOGIN_PLATFORM:
                //第三方登录
                String unionID = type.getParams().get("unionID");
                String webchat = type.getParams().get("wxcode");
                String loginType = type.getParams().get("loginType");

                // A null unionID becomes "" before the type check, so a non-webchat1 request still
                // digests and sends a non-null value.
                if (unionID == null) {
                    unionID = "";
                }
                // For loginType "webchat1", the wxcode replaces unionID in the digest; for
                // example, wxcode "abc" gives the digest input "webchat1" + domain + "abc" + keys.
                if ("webchat1".equals(loginType)) {
                    unionID = webchat;
                }
                // The null-to-"" step runs after the comparison above, which is safe because
                // equals is called on the literal.
                if (loginType == null) {
                    loginType = "";
                }

                String pkey_platform = DigestUtil.digest(loginType + properties.getProperty("domain") + unionID +
                        personal_key2 + personal_key1);
                map.put("appname", BaseApplication.appName);
                map.put("loginType", loginType);
                map.put("ltime", ltime);
                map.put("memberkey", "MEMBER_KEY_PLACEHOLDER");
                map.put("memberlevel", "android");
                map.put("mid", mid);
                map.put("mname", mname);
                map.put("muname", "");
                map.put("platformSource", "1");
                map.put("time", date);
                // webchat1 requests omit unionID and rely on wxcode instead; other types send the
                // unionID.
                if (!"webchat1".equals(loginType)) {
                    map.put("unionID", unionID);
                }
                map.put("version", mobile_version);

                // wxcode is added whenever it is non-empty, whatever the loginType.
                if (!TextUtils.isEmpty(webchat)) {
                    map.put("wxcode", webchat);
                }
                map.put("pkey", pkey_platform);
                break;
            case LOGIN_PLATFORM_BIND:
                //第三方绑定接口
                String mobile_bind = type.getParams().get("mobile");
                String pwd_bind = type.getParams().get("passwd");
                String webchat_bind = SharedPrefsUtil.getInstance().getString("REFRESH_TOKEN", "");

                // Expects a non-null passwd, which is sent trimmed and is not part of the digest.
                pwd_bind = pwd_bind.trim();
                String loginBindType = type.getParams().get("loginType");
                String unionID_bind = type.getParams().get("unionID");
                // For webchat1 bindings the stored refresh token replaces unionID in the digest
                // and is sent as refresh_token instead of unionID.
                if ("webchat1".equals(loginBindType)) {
                    unionID_bind = webchat_bind;
                }
                String pkey3 = DigestUtil.digest(mobile_bind + unionID_bind + properties.getProperty("domain")
                        + personal_key2 + personal_key1);
                map.put("appkey", appKey);
                map.put("level", level);
                map.put("ltime", ltime);
                map.put("memberkey", "MEMBER_KEY_PLACEHOLDER");
                map.put("memberlevel", "android");
                map.put("mid", mid);
                map.put("passwd", pwd_bind);
                map.put("pkey", pkey3);
                map.put("platformSource", "1");
                map.put("time", date);
                map.put("version", mobile_version);
                map.put("type", type.getParams().get("type"));
                map.put("bindType", loginBindType);
                // Exactly one of unionID or refresh_token is sent, matching whichever value went
                // into pkey3.
                if (!"webchat1".equals(loginBindType)) {
                    map.put("unionID", unionID_bind);
                } else {
                    map.put("refresh_token", webchat_bind);
                }
                map.put("userBind", mobile_bind);
                break;
        }
        // A new map is returned on each call, so callers may change it without affecting later
        // calls.
        return map;
    }
}
