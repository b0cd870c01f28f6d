/*
 * Holds the current user's login state for the whole process in static fields: the id and three
 * permission flags. saveFlags, loadFlags and clearSession keep the flags in the private
 * preferences file "FirstTimeFile". The id is never written to that file here, though
 * removeSavedFlags deletes a "uid" key from it. checkLoggedIn posts a login event on the EventBus
 * when no id is set.
 */
package com.telnofen.questionlibray.common.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obdera.framework.BaseVolleyApplication;

import org.simple.eventbus.EventBus;

/***
 * 保存当前用户的登录信息与权限标志
 *
 */
public class UserSession {


    public static String userId = null;
    public static boolean isVip = false;//课程权限
    public static boolean isComplete = false;//身份信息的完善状态
    public static boolean isProfessor = false;//是否是教授老师
    /** Whether the user may add to an answer already given; no flag of the session turns it on. */
    public static boolean reanswerEnabled = false;


    public static boolean isLoggedIn() {

        return !TextUtils.isEmpty(userId);
    }

    public static void postLoginEvent() {
        EventBus.getDefault().post("login", "EVENT_BUS_TAG_LOGIN");
    }


    public static boolean checkLoggedIn() {

        // A null or empty id posts the login event and returns false; isLoggedIn makes the same
        // test without posting.
        if (userId == null || TextUtils.isEmpty(userId)) {
            postLoginEvent();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 清除保存的用户标志，并重置内存中的权限状态
     */
    public static void clearSession() {
        removeSavedFlags();
        isVip = false;
        isComplete = false;
        isProfessor = false;
    }


    public static void removeSavedFlags() {

        SharedPreferences settings = BaseVolleyApplication.getInstance().getSharedPreferences("FirstTimeFile", Context.MODE_PRIVATE);
        // Each key is removed in its own commit, a synchronous write made on the calling thread.
        settings.edit().remove("uid").commit();
        settings.edit().remove("isVIP").commit();
        settings.edit().remove("isComplete").commit();
        settings.edit().remove("isProfessor").commit();
    }

    public static void saveFlags(boolean isvip, boolean isComplete, boolean isProfessor) {
        SharedPreferences settings = BaseVolleyApplication.getInstance().getSharedPreferences("FirstTimeFile", Context.MODE_PRIVATE);
        // Three separate synchronous commits; saveFlags does not change the in-memory fields.
        settings.edit().putBoolean("isVIP", isvip).commit();
        settings.edit().putBoolean("isComplete", isComplete).commit();
        settings.edit().putBoolean("isProfessor", isProfessor).commit();

    }


    public static void loadFlags() {
        SharedPreferences settings = BaseVolleyApplication.getInstance().getSharedPreferences("FirstTimeFile", Context.MODE_PRIVATE);

        // Missing keys, as after clearSession, read as false.
        isVip = settings.getBoolean("isVIP", false);
        isComplete = settings.getBoolean("isComplete", false);
        isProfessor = settings.getBoolean("isProfessor", false);

    }

}
