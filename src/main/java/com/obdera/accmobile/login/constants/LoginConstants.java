/*
 * Holds a single phone-number error tip, and the private constructor blocks any instance.
 */
package com.obdera.accmobile.login.constants;

/**
 * 注册页用到的常量
 */
public final class LoginConstants {

    public static final String PHONE_ERROR_TIP = "请输入正确的手机号";

    private LoginConstants() {
    }
}
