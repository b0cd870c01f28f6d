/*
 * Holds one static, non-final page path, so any code may change it at run time.
 */
package com.obdera.webcast.consts;

/**
 * 直播登录后跳转的页面
 */
public class UrlDefine {
    public static String gotoURL = "/live/index.shtm";
}
