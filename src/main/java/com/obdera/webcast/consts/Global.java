/*
 * Holds the live room's current user, course and session in static fields shared by the whole
 * process, so each value stays until the entry page sets it again.
 */
package com.obdera.webcast.consts;

/**
 * 直播间的当前用户和课程：进入直播间前由直播入口页设置，直播页读取
 */
public class Global {
    public static String userName;
    public static String userNick;
    public static String userId;
    public static String course_code;
    public static String sid;
    public static String JSESSIONID;
    /** 设备信息（JSON），直播页面通过接口读取 */
    public static String androidJsonStr;
    /** 直播累计观看秒数 */
    public static long useTotalTime;
    public static final String sharePreferenceName = "webcast";
}
