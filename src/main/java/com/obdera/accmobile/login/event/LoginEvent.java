/*
 * Carries one flag, login or logout, and setLogin returns this so creating and setting chain.
 */
package com.obdera.accmobile.login.event;

/**
 * 登录/退出事件，以 "tag_login_and_logout" 发送
 */
public class LoginEvent {

    private boolean login;

    public LoginEvent setLogin(boolean login) {
        this.login = login;
        return this;
    }

    public boolean isLogin() {
        return login;
    }
}
