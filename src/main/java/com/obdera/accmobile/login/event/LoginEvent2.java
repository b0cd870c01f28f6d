package com.obdera.accmobile.login.event;

import com.obdera.accmobile.login.parser.entity.UserInfo;

/**
 * 登录成功事件，以 "login_success" 发送，带登录用户（可为空）
 */
public class LoginEvent2 {

    private UserInfo userInfo;

    public LoginEvent2 setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }

}
