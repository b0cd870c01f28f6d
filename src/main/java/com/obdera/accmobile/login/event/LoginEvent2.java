/*
 * Wraps a User2 for the success event, and setUserInfo returns this for chaining. getUserInfo
 * returns null when nothing was set.
 */
package com.obdera.accmobile.login.event;

import com.obdera.basemodule.user.User2;

/**
 * 登录成功事件，以 "login_success" 发送，带登录用户（可为空）
 */
public class LoginEvent2 {

    private User2 userInfo;

    public LoginEvent2 setUserInfo(User2 userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public User2 getUserInfo() {
        return userInfo;
    }

}
