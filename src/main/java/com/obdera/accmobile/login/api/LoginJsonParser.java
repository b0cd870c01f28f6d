package com.obdera.accmobile.login.api;

import com.google.gson.Gson;
import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.login.parser.entity.UserInfo;
import com.obdera.framework.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录接口返回的 JSON 解析：code 为 "1" 表示成功。
 * 用户类接口返回 UserInfo，手机号校验返回 [code, msg, 是否已注册]，用户名校验返回 SubmitResponseEntity。
 */
public class LoginJsonParser<T> {

    private static final String TAG = "LoginJsonParser";

    /** 手机号是否注册：["1", msg, "1"(已注册)/"0"]；请求失败时为 [code, msg] */
    public List<String> parseCodeResult(String content) {
        List<String> list = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(content);
            list.add(json.optString("code"));
            list.add(json.optString("msg"));
            if (json.has("isRegister")) {
                list.add(json.optString("isRegister"));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "parseCodeResult: " + e.getMessage());
        }
        return list;
    }

    /** 注册：成功时为新用户 */
    public List<UserInfo> parseLoginResult(String content) {
        return parseUser(content);
    }

    /** 第三方登录（含微信自动登录）：已绑定时为用户，bindCode 为未绑定时的绑定码 */
    public List<UserInfo> parseBindResult(String content) {
        return parseUser(content);
    }

    /** 第三方账号绑定完成：绑定的用户 */
    public List<UserInfo> parseRefreshLogin(String content) {
        return parseUser(content);
    }

    /** 账号密码登录 */
    public List<UserInfo> parseLoginWithBind(String content) {
        return parseUser(content);
    }

    /** 离线时长上报：只看是否成功 */
    public List<String> parseOfflineUseTime(String content) {
        List<String> list = new ArrayList<String>();
        try {
            if ("1".equals(new JSONObject(content).optString("code"))) {
                list.add("1");
            }
        } catch (JSONException e) {
            Logger.error(TAG, "parseOfflineUseTime: " + e.getMessage());
        }
        return list;
    }

    /** 用户名校验：code 与提示 */
    public List<SubmitResponseEntity> parseSubmitResponse(String content) {
        List<SubmitResponseEntity> list = new ArrayList<SubmitResponseEntity>();
        try {
            SubmitResponseEntity entity = new Gson().fromJson(content, SubmitResponseEntity.class);
            if (entity != null) {
                list.add(entity);
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "parseSubmitResponse: " + e.getMessage());
        }
        return list;
    }

    /**
     * 用户类接口：{"code":"1","msg":"","uid":..,"sid":..,"userName":..,"fullName":..,"iconUrl":..,
     * "nickName":..,"mobilePhone":..,"email":..,"sex":..,"schoolId":..,"refreshToken":..,"unionId":..,
     * "loginType":..,"bindCode":..}；code 不为 "1" 时为空列表。
     */
    private List<UserInfo> parseUser(String content) {
        List<UserInfo> list = new ArrayList<UserInfo>();
        try {
            JSONObject json = new JSONObject(content);
            String code = json.optString("code");
            if (!"1".equals(code)) {
                Logger.error(TAG, "login failed: " + json.optString("msg"));
                return list;
            }
            UserInfo user = new UserInfo();
            user.setReserved1(code);
            user.setReserved5(json.optString("msg"));
            user.setUserId(json.optString("uid"));
            user.setSid(json.optString("sid"));
            user.setUserName(json.optString("userName"));
            user.setUserPsw(json.optString("refreshToken"));
            user.setReserved2(json.optString("fullName"));
            user.setReserved3(json.optString("schoolId"));
            user.setReserved4(json.optString("iconUrl"));
            user.setReserved6(json.optString("nickName"));
            user.setReserved7(json.optString("mobilePhone"));
            user.setReserved8(json.optString("email"));
            user.setReserved10(json.optString("sex"));
            user.setUnionId(json.optString("unionId"));
            user.setLoginType(json.optString("loginType"));
            user.setBindCode(json.optString("bindCode"));
            list.add(user);
        } catch (JSONException e) {
            Logger.error(TAG, "parseUser: " + e.getMessage());
        }
        return list;
    }
}
