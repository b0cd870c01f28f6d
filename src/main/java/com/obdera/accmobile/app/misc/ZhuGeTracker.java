/*
 * Sends user identification and named events, prefixed with "APP-android-", to the call chain on
 * com.i.a.b.a_2, using an application context stored by init. init must run first, since the other
 * methods pass appContext along. Empty names or identifiers are only logged, and exceptions around
 * the calls are caught and printed. The property and map variants build a JSONObject and go
 * through trackEventWithObject.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;

import com.obdera.framework.util.StringUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此为诸葛数据统计及记录方工具类
 */

public class ZhuGeTracker {
    private static Context appContext;

    /**
     * 初始化诸葛引擎方法
     */
    public static void init(Context context) {
        try {
            LogUtil.logError("");
            // Keeping the application context rather than the passed one avoids holding an
            // Activity in this static field.
            appContext = context.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户登录时调用此方法,参数说明：uid 用户注册 ID ，为唯一标识；userName 用户姓名
     */
    public static void identifyUser(String uid, String userName,String sex) {
        try {
            LogUtil.logError(">>>>ZhuGeSDKUtil identify userName = " + userName);
            LogUtil.logError(">>>>ZhuGeSDKUtil identify uid = " + uid);

            // uid is checked before userName; either one empty skips identification with only a
            // log entry.
            if (StringUtil.isEmpty(uid)) {
                LogUtil.logError(">>>>ZhuGeSDKUtil loginUser()中uid不可为空");
            } else if (StringUtil.isEmpty(userName)) {
                LogUtil.logError(">>>>ZhuGeSDKUtil loginUser()中userName不可为空");
            } else {
                JSONObject sexObj = new JSONObject();
                // Only userName goes into the JSON object, which is passed along with appContext
                // and uid.
                sexObj.put("userName", userName);
                com.i.a.b.a_2.a().b(appContext, uid, sexObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 事件跟踪
     * 在事件名称前加前缀"APP-android-"
     */
    public static void trackEvent(String eventName) {
        try {
            LogUtil.logError(">>>>ZhuGeSDKUtil trackEvent eventName = " + eventName);
            if (StringUtil.isEmpty(eventName)) {
                LogUtil.logError(">>>>ZhuGeSDKUtil eventName不可为空");
            } else {
                // For example, eventName "login" is sent as "APP-android-login".
                com.i.a.b.a_2.a().a(appContext, "APP-android-" + eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件跟踪
     * 在事件名称前加前缀"APP-android-"并带有附加属性
     */
    private static void trackEventWithObject(String eventName, JSONObject eventObject) {
        try {
            LogUtil.logError(">>>>ZhuGeSDKUtil trackEvent eventName = " + eventName);
            // An empty name and a null property object are both rejected with only a log entry.
            if (StringUtil.isEmpty(eventName)) {
                LogUtil.logError(">>>>ZhuGeSDKUtil eventName不可为空");

            } else if (eventObject == null) {
                LogUtil.logError(">>>>ZhuGeSDKUtil eventObject不可为空");
            } else {
                com.i.a.b.a_2.a().a(appContext, "APP-android-" + eventName, eventObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件跟踪
     * 在事件名称前加前缀"APP-android-" 并带有一个附加属性
     */
    public static void trackEventWithProperty(String eventName, String attr, String attrValue) {
        try {
            JSONObject object = new JSONObject();
            object.put(attr, attrValue);
            // Reuses trackEventWithObject, so the prefix and the empty-name check apply here too.
            trackEventWithObject(eventName, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件跟踪
     * 在事件名称前加前缀 "APP-android-" 并带有多个附加属性
     */
    public static void trackEventWithMap(String eventName, Map<String, String> map) {
        if (StringUtil.isEmpty(eventName)) {
            LogUtil.logError(">>>>ZhuGeSDKUtil eventName不可为空");
        } else if (map == null || map.size() == 0) {
            // A null or empty map is logged and no event is sent.
            LogUtil.logError("");
        } else {
            try {
                JSONObject eventObject = new JSONObject();
                Iterator iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    // Each entry is copied as a string pair, so {"page":"home"} becomes the
                    // property {"page":"home"}; map keys are unique, so no put overwrites another.
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    String val = (String) entry.getValue();
                    eventObject.put(key, val);
                    LogUtil.logInfo("" + key + ", Value = " + val);
                }
                trackEventWithObject(eventName, eventObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
