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
    public static void checkPhoneRegistered(String phone, DataCallback cb) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.PHONE_NUM_CHECK, cb, 0);
        api.getRequest().getParams().clear();
        api.getRequest().addParam("mobilePhone", phone);
        api.execute();

    }

    /**
     * 快速注册
     */
    public static void register(String mobile, String passwd, DataCallback cb) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.LOGIN_REGISTER, cb, 1);
        api.getRequest().getParams().clear();

        if (!StringUtil.isNotEmpty(mobile)) {
            Logger.log("LOGIN_LOG_TAG", logTag + "postRegister: mobile不可以为空");
            return;
        }

        if (!StringUtil.isNotEmpty(passwd)) {
            Logger.log("LOGIN_LOG_TAG", logTag + "postRegister: passwd不可以为空");
            return;
        }

        api.getRequest().addParam("mobile", mobile.trim());
        api.getRequest().addParam("passwd", passwd.trim());
        api.execute();
    }



    /**
     * 登陆请求
     */
    public static void login(String userName, String psw, DataCallback cb) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.USER_LOGIN, cb, 1);
        api.getRequest().getParams().clear();
        api.getRequest().addParam("userName", userName);//登陆名
        api.getRequest().addParam("userPsw", psw);
        api.execute();
        LoginStubsKt.trackLoginSuccess();

    }

    /**
     * 绑定第三方账号
     */
    public static void bindPlatformAccount(String loginType, String unionId, String mobile, String passwd, String type, DataCallback callBack) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.LOGIN_PLATFORM_BIND, callBack, 1);
        api.getRequest().getParams().clear();
        api.getRequest().addParam("loginType", loginType);
        if ("webchat1".equals(loginType)) {
            api.getRequest().addParam("wxcode", unionId);
        } else {
            api.getRequest().addParam("unionID", unionId);
        }
        api.getRequest().addParam("mobile", mobile);
        api.getRequest().addParam("passwd", passwd);
        api.getRequest().addParam("type", type);
        api.execute();
    }

    /**
     * 第三方帐号登录，微信登录时传wxcode，其它平台传unionID
     */
    public static void loginByPlatform(int platformType, String platformUserID, String loginType, DataCallback callBack) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.LOGIN_PLATFORM, callBack, 1);
        api.getRequest().getParams().clear();
        if (platformType == 0) {
            api.getRequest().addParam("phone", platformUserID);
        }
        api.getRequest().addParam("loginType", loginType);
        if ("webchat1".equals(loginType)) {
            api.getRequest().addParam("wxcode", platformUserID);
        } else {
            api.getRequest().addParam("unionID", platformUserID);
        }
        api.execute();

        if (platformType == 0) {
            LoginStubsKt.trackLoginEvent(platformUserID);
        } else {
            LoginStubsKt.trackLogoutEvent(loginType);
        }
    }


    /**
     * 静默登陆接口
     */
    public static void autoWechatLogin(DataCallback cb) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.AUTOMATIC_WECHAT_LOGIN, cb, 1);
        api.getRequest().getParams().clear();
        api.execute();
    }


    /**
     * 上报用户下线时间
     */
    public static void reportOfflineTime(String uid) {
        LoginTaskAdapter adapter = new LoginTaskAdapter(LoginRequestType.OFFLINE_TIME, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // 这个接口不关注返回
            }
        }, 1);
        adapter.getRequest().getParams().clear();
        if (StringUtil.isNotEmpty(uid)) {
            adapter.getRequest().addParam("uid", uid);//上传uid
            adapter.execute();
        }
    }


    /**
     * 检测用户名是否存在
     */
    public static void checkUsername(String userName, DataCallback callBack) {
        LoginTaskAdapter api = new LoginTaskAdapter(LoginRequestType.USERNAME_CHECK, callBack, 0);
        api.getRequest().getParams().clear();
        if (StringUtil.isNotEmpty(userName)) {
            api.getRequest().addParam("userName", userName);
            api.execute();
        }
    }


}
