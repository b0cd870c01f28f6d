/*
 * Collects the texts shown to users as String constants, and the private constructor keeps the
 * class from being created.
 */
package com.obdera.accmobile.login.constants;

/**
 * 登录、注册、绑定时提示给用户的错误信息
 */
public final class LoginMessages {

    public static final String ACCOUNT_EMPTY = "请输入账号";
    public static final String ACCOUNT_INVALID = "请输入正确的账号";
    public static final String PASSWORD_EMPTY = "请输入密码";
    public static final String PASSWORD_INVALID = "请输入正确的密码";
    public static final String PHONE_EMPTY = "请输入手机号";
    public static final String PHONE_INVALID = "请输入正确的手机号";
    /**
     * INVALID_PHONE and INVALID_PHONE_NUM are aliases of PHONE_INVALID, so editing that one text
     * changes all three.
     */
    public static final String INVALID_PHONE = PHONE_INVALID;
    public static final String INVALID_PHONE_NUM = PHONE_INVALID;
    public static final String PHONE_MISMATCH = "手机号与获取验证码的手机号不一致";
    public static final String PHONE_NOT_VERIFIED = "请先获取验证码";
    public static final String PHONE_NOT_REGISTERED = "该手机号尚未注册";
    public static final String VERIFY_CODE_EMPTY = "请输入验证码";
    public static final String VERIFY_CODE_ERROR = "验证码错误";
    /**
     * INVALID_CODE aliases VERIFY_CODE_ERROR, so both always carry the same text.
     */
    public static final String INVALID_CODE = VERIFY_CODE_ERROR;
    public static final String UNION_ID_EMPTY = "第三方账号信息获取失败";
    public static final String WX_LOGIN_CODE_EMPTY = "微信授权失败";

    private LoginMessages() {
    }
}
