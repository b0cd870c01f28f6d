/*
 * Lists login-related requests as RequestParams, each constant carrying the Chinese description
 * that getDescription returns. Each constant also owns a parameter map, created lazily and filled
 * through putParam. Enum constants are single shared instances, so values put for one request stay
 * in that constant's map for later uses unless removed.
 */
package com.obdera.accmobile.login.parser.type;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum LoginRequestType implements RequestParams {
    PHONE_NUM_CHECK("校验手机号是否注册过"),//手机号校验
    USER_LOGIN("用户登录"),
    USERNAME_CHECK("检查用户名"),
    OFFLINE_TIME("离线时长"),
    AUTOMATIC_WECHAT_LOGIN("微信自动登录"),//微信登录
    LOGIN_PLATFORM("第三方登录"),
    LOGIN_PLATFORM_BIND("第三方账号绑定"),
    LOGIN_ACCESS_TOKEN("微信获取access_token"),//微信登录
    LOGIN_GET_WECHAT_USER_MSG("微信登录获取微信用户详细信息"),
    LOGIN_REGISTER("注册"),
    LOGIN_MESSAGE("登录注册获取短信验证码"),//登录注册短信
    USER_LOGIN_TIMES("累计学员登录次数"),
    REGISTER_WEB("注册H5"),
    RE_BACK_PSW("找回密码H5"),
    RESET_DEVICE("注销设备"),//注销设备
    USER_WEARING("账号检测");//账号检测
    /**
     * method holds the description text; extra stays empty because nothing in the enum assigns it.
     */
    private String method = "";
    private String extra = "";
    private Map<String, String> params;

    private LoginRequestType(String method) {
        this.method = method;
    }

    @Override
    public String getDescription() {
        return method;
    }

    @Override
    public Map<String, String> getParams() {
        // Created on first access so callers never receive null.
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }

    @Override
    public void putParam(String key, String value) {
        // Any exception from the map is printed and swallowed, so callers get no error signal.
        try {
            if (params == null) {
                params = new HashMap<>();
            }
            if (params.containsKey(key)) {
                params.remove(key);
            }
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getExtra() {
        return extra;
    }

}
