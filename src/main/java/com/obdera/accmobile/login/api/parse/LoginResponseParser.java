/*
 * Turns the raw response text of a login-module request into a list of results. The request type
 * comes from the inherited params field. parse switches on it to pick one LoginJsonParser method.
 * It marks the DataResult successful only when that list has at least one element, and returns the
 * list, which may be null.
 */
package com.obdera.accmobile.login.api.parse;

import com.obdera.accmobile.login.api.LoginJsonParser;
import com.obdera.accmobile.login.parser.type.LoginRequestType;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 登录模块的数据请求解析类
 */

public class LoginResponseParser<S> extends BaseParser<S> {

    public static final String TAG = LoginResponseParser.class.getSimpleName();


    /**
     * One JSON parser per instance, held through the raw LoginJsonParser type, so each result is
     * assigned to List<S> without a generic check.
     */
    private LoginJsonParser jsonParser = new LoginJsonParser<>();

    @Override
    public List<S> parse(DataResult<S> dataResult, String content) {
        // Stays null for any request type with no case below, which then counts as a failure.
        List<S> list = null;
        // 1.获取传递过来的请求类型
        Logger.log(TAG, "parser: response = " + content);

        // params must already hold a LoginRequestType when parse runs; any other type throws
        // ClassCastException, and a null value makes the switch throw NullPointerException.
        LoginRequestType requestType = (LoginRequestType) params;

        // 2.根据不同请求类型的进行不同的数据解析
        switch (requestType) {
            // 2.1注册登陆手机接口
            case PHONE_NUM_CHECK:
                list = jsonParser.parseCodeResult(content);
                break;
            // 2.2注册登陆接口
            case LOGIN_REGISTER:
                list = jsonParser.parseLoginResult(content);
                break;
            // 2.3第三方登陆绑定用户接口
            case LOGIN_PLATFORM:
            // Falls through on purpose: WeChat auto-login responses use the same bind-result
            // parsing as platform login.
            case AUTOMATIC_WECHAT_LOGIN:
                list = jsonParser.parseBindResult(content);
                break;
            // 2.3完成第三方登陆绑定用户接口
            case LOGIN_PLATFORM_BIND:
                list = jsonParser.parseRefreshLogin(content);
                break;
            // 2.4用户登陆接口
            case USER_LOGIN:
                list = jsonParser.parseLoginWithBind(content);
                break;
            case OFFLINE_TIME:
                list = jsonParser.parseOfflineUseTime(content);
                break;
            case USERNAME_CHECK:
                list = jsonParser.parseSubmitResponse(content);
                break;
        }

        // 3.判断list是否存有数据，存在则为请求成功
        if (null != list && list.size() > 0) {

            // Success here only means the chosen parser produced at least one element; the
            // elements themselves are not checked.
            dataResult.setSuccess(true);
            Logger.log(TAG, "请求：" + params.getDescription() + ", Name: "
                    + params.name() + ", 结果：成功");
        } else {
            dataResult.setSuccess(false);
            Logger.log(TAG, "请求：" + params.getDescription() + ", Name: "
                    + params.name() + ", 结果：失败");
        }
        // 4.返回解析完成的数据
        return list;
    }

}
