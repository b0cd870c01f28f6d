/*
 * Keeps the logged-in user's ids, name and exam counts both in static fields and in UserPrefs.
 * Each getter reads UserPrefs under a fixed key and passes the matching static field as the second
 * argument. Each setter updates the static field, then writes the same value under that key. All
 * state is static and shared across the process.
 */
package com.obdera.accmobile.jijiao.entity;

import com.obdera.accmobile.jijiao.prefs.UserPrefs;

/**
 * 保存用户当前登录信息的类
 *
 */
public class PageExtra {

    /**
     * 课程科目id
     */
    private static String subjectID = "";
    /**
     * 用户id
     */
    private static String uid = "";
    /**
     * 用户名
     */
    private static String name = "";
    /**
     * 区域id
     */
    private static String areaId = "";
    /**
     * 代理商id
     */
    private static String agentID = "";

    private static int userExamNum;
    private static int examMaxNum;
    public static String getSubjectID() {
		// The key appends the in-memory uid field, not getUid(), so setUid must run in this
		// process before the subject is read or written. For example, after setUid("42") the key
		// is jijiao_subjectID42, but before it the key is just jijiao_subjectID.
		return UserPrefs.getInstance().getString("jijiao_subjectID" + uid, subjectID);
    }

    public static void setSubjectID(String subject) {
    	subjectID = subject;
		UserPrefs.getInstance().putString("jijiao_subjectID" + uid, subject);
    }

    public static String getUid() {
		return UserPrefs.getInstance().getString("jijiao_uid", uid);
    }

    public static void setUid(String id) {
    	uid = id;
		UserPrefs.getInstance().putString("jijiao_uid", id);
    }

    public static String getName() {
		return UserPrefs.getInstance().getString("jijiao_name", name);
    }

    public static void setName(String nm) {
    	name = nm;
		UserPrefs.getInstance().putString("jijiao_name", nm);
    }

    public static String getAreaId() {
		return UserPrefs.getInstance().getString("jijiao_areaId", areaId);
    }

    public static void setAreaId(String area) {
    	areaId = area;
		UserPrefs.getInstance().putString("jijiao_areaId", area);
    }

    public static String getAgentID() {
		return UserPrefs.getInstance().getString("jijiao_agentID", agentID);
    }

    public static void setAgentID(String agentID) {
    	PageExtra.agentID = agentID;
		UserPrefs.getInstance().putString("jijiao_agentID", agentID);
    }
    
    public static int getUserExamNum() {
		return UserPrefs.getInstance().getInt("jijiao_userExamNum", userExamNum);
    }

    public static void setUserExamNum(int num) {
    	userExamNum = num;
		UserPrefs.getInstance().putInt("jijiao_userExamNum", num);
    }

    public static int getExamMaxNum() {
		return UserPrefs.getInstance().getInt("jijiao_examMaxNum", examMaxNum);
    }

    public static void setExamMaxNum(int num) {
    	examMaxNum = num;
		UserPrefs.getInstance().putInt("jijiao_examMaxNum", num);
    }


}
