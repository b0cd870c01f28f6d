/*
 * Static entry points for the account requests: checking a phone number or user name, registering,
 * logging in by password or third-party identity, binding a third-party account, silent login and
 * reporting an offline time. Each method builds a LoginTaskAdapter for one LoginRequestType and
 * clears any parameters the request type already holds. It then adds only this call's parameters
 * and calls execute, so the reply reaches the given DataCallback. The methods share no state and
 * need no particular call order. Some of them skip the request entirely when a required input is
 * empty.
 */
package com.obdera.accmobile.login.api;

import com.obdera.accmobile.login.parser.adapter.LoginTaskAdapter;
import com.obdera.accmobile.login.parser.type.LoginRequestType;
import com.obdera.accmobile.login.util.LoginStubsKt;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.StringUtil;

public class LoginApi {

    private static final String logTag = LoginApi.class.getSimpleName();


    /**
     * 检测电话号码是否已经注册
     */
    public static void checkPhoneRegistered(String phone, DataCallback callback) {
        // The phone value is sent exactly as given, with no emptiness check or trimming, unlike
        // register.
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.PHONE_NUM_CHECK, callback, 0);
        api.getRequestType().getParams().clear();
        api.getRequestType().addParam("mobilePhone", phone);
        api.execute();

    }

    /**
     * 快速注册
     */
    public static void register(String mobile, String passwd, DataCallback callback) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.LOGIN_REGISTER, callback, 1);
        api.getRequestType().getParams().clear();

        // An empty mobile or password returns here without calling execute, so the callback is
        // never invoked and the caller only gets a log line. Values that pass are trimmed before
        // they are sent.
        if (!StringUtil.isNotEmpty(mobile)) {
            Logger.log("LOGIN_LOG_TAG", logTag + "postRegister: mobile不可以为空");
            return;
        }

        if (!StringUtil.isNotEmpty(passwd)) {
            Logger.log("LOGIN_LOG_TAG", logTag + "postRegister: passwd不可以为空");
            return;
        }

        api.getRequestType().addParam("mobile", mobile.trim());
        api.getRequestType().addParam("passwd", passwd.trim());
        api.execute();
    }



    /**
     * 登陆请求
     */
    public static void login(String userName, String psw, DataCallback callback) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.USER_LOGIN, callback, 1);
        api.getRequestType().getParams().clear();
        api.getRequestType().addParam("userName", userName);//登陆名
        api.getRequestType().addParam("userPsw", psw);
        api.execute();
        // This runs as soon as the request is queued, not from the callback, so it fires whatever
        // the server answers.
        LoginStubsKt.trackLoginSuccess();

    }

    /**
     * 绑定第三方账号
     */
    public static void bindPlatformAccount(String loginType, String unionId, String mobile, String passwd, String type, DataCallback callBack) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.LOGIN_PLATFORM_BIND, callBack, 1);
        api.getRequestType().getParams().clear();
        api.getRequestType().addParam("loginType", loginType);
        // The literal "webchat1" decides the parameter name: the same unionId value is sent as
        // "wxcode" for it and as "unionID" for any other loginType.
        if ("webchat1".equals(loginType)) {
            api.getRequestType().addParam("wxcode", unionId);
        } else {
            api.getRequestType().addParam("unionID", unionId);
        }
        api.getRequestType().addParam("mobile", mobile);
        api.getRequestType().addParam("passwd", passwd);
        api.getRequestType().addParam("type", type);
        api.execute();
    }

    /**
     * 第三方帐号登录，微信登录时传wxcode，其它平台传unionID
     */
    public static void loginByPlatform(int platformType, String platformUserID, String loginType, DataCallback callBack) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.LOGIN_PLATFORM, callBack, 1);
        api.getRequestType().getParams().clear();
        // When platformType is 0 the id is also sent as "phone", in addition to the wxcode or
        // unionID parameter added below.
        if (platformType == 0) {
            api.getRequestType().addParam("phone", platformUserID);
        }
        api.getRequestType().addParam("loginType", loginType);
        if ("webchat1".equals(loginType)) {
            api.getRequestType().addParam("wxcode", platformUserID);
        } else {
            api.getRequestType().addParam("unionID", platformUserID);
        }
        api.execute();

        // For example, loginByPlatform(0, "abc", "qq", cb) tracks "abc", while any nonzero
        // platformType tracks the loginType "qq" instead.
        if (platformType == 0) {
            LoginStubsKt.trackLoginEvent(platformUserID);
        } else {
            LoginStubsKt.trackLoginEvent(loginType);
        }
    }


    /**
     * 静默登陆接口
     */
    public static void autoWechatLogin(DataCallback callback) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.AUTOMATIC_WECHAT_LOGIN, callback, 1);
        api.getRequestType().getParams().clear();
        // The request goes out with no parameters at all after the clear.
        api.execute();
    }


    /**
     * 上报用户下线时间
     */
    public static void reportOfflineTime(String uid) {
        // The reply is deliberately ignored, so callers have no way to learn the outcome.
        LoginTaskAdapter adapter = new LoginTaskAdapter(LoginRequestType.OFFLINE_TIME, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // 这个接口不关注返回
            }
        }, 1);
        adapter.getRequestType().getParams().clear();
        // An empty uid sends nothing.
        if (StringUtil.isNotEmpty(uid)) {
            adapter.getRequestType().addParam("uid", uid);//上传uid
            adapter.execute();
        }
    }


    /**
     * 检测用户名是否存在
     */
    public static void checkUsername(String userName, DataCallback callBack) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.USERNAME_CHECK, callBack, 0);
        api.getRequestType().getParams().clear();
        // An empty user name sends nothing, and the callback is never called.
        if (StringUtil.isNotEmpty(userName)) {
            api.getRequestType().addParam("userName", userName);
            api.execute();
        }
    }


}
