package com.obdera.accmobile.app.session;

import com.obdera.accmobile.course.entity.CourseInfo;

/**
 * 应用偏好设置管理
 */
public class AppPreferences {

    /**
     * Plain static fields start at these defaults each time the process starts; nothing in this
     * class saves them.
     */
    private static String jumpUrl = "";
    private static String jumpAction = "";
    private static String language = "";
    private static String country = "";
    private static boolean debugMode = false;
    private static String cityName = "";
    private static String province = "";
    private static String district = "";
    private static String schoolTeacher = "";
    private static String uid = "";
    private static String phone = "";
    private static String eduSubjectName = "";
    private static String userName = "";
    private static boolean showGuide = true;
    /**
     * token and currentCourse start as null and pendingCount as 0, unlike the string fields above,
     * which start empty.
     */
    private static String token;
    private static CourseInfo currentCourse;
    private static int pendingCount;

    private static boolean patched = false;
    private static boolean wifiOnly = true;
    private static boolean keepScreenOn = false;

    public AppPreferences() {
    }

    /**
     * Stored through AppPreferences2's patched flag.
     */
    public static boolean isPatched() {
        return AppPreferences2.getInstance().isPatched();
    }

    public static void setPatched(boolean patched) {
        AppPreferences2.getInstance().setPatched(patched);
    }

    /**
     * Stored through AppPreferences2's planned flag.
     */
    public static boolean isWifiOnly() {
        return AppPreferences2.getInstance().isPlanned();
    }

    public static void setWifiOnly(boolean wifiOnly) {
        AppPreferences2.getInstance().setPlanned(wifiOnly);
    }

    public static boolean isShowGuide() {
        return AppPreferences.showGuide;
    }

    public static void setShowGuide(boolean showGuide) {
        AppPreferences.showGuide = showGuide;
    }

    public static boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public static void setKeepScreenOn(boolean keepScreenOn) {
        AppPreferences.keepScreenOn = keepScreenOn;
    }

    /** The signed-in user's id: the same value as getUid. */
    public static String getUserId() {
        return getUid();
    }

    public static void setEduSubjectName(String eduSubjectName) {
        AppPreferences.eduSubjectName = eduSubjectName;
    }

    /** The subject the course page opened last (its setEduSubjectName), for the question pages' buy button. */
    public static String getEduSubjectName() {
        return AppPreferences.eduSubjectName;
    }

    public static String getUserName() {
        return AppPreferences.userName;
    }

    public static void setUserName(String userName) {
        AppPreferences.userName = userName;
    }

    public static String getPhone() {
        return AppPreferences.phone;
    }

    public static void setPhone(String phone) {
        AppPreferences.phone = phone;
    }

    public static CourseInfo getCurrentCourse() {
        return AppPreferences.currentCourse;
    }

    public static String getJumpUrl() {
        return AppPreferences.jumpUrl;
    }

    public static void setJumpUrl(String jumpUrl) {
        AppPreferences.jumpUrl = jumpUrl;
    }

    public static String getJumpAction() {
        return AppPreferences.jumpAction;
    }

    public static void setJumpAction(String jumpAction) {
        AppPreferences.jumpAction = jumpAction;
    }

    /**
     * Whether a user is signed in: AppPreferences2's login flag, which setLogin writes.
     */
    public static boolean isLogin() {
        return AppPreferences2.getInstance().isLogin();
    }

    public static void setLogin(Boolean login) {
        AppPreferences2.getInstance().setLogin(login);
    }

    /**
     * Kept in AppPreferences2's schoolTeacher flag: whether the signed-in user is a school teacher.
     */
    public static void setSchoolTeacher(Boolean schoolTeacher) {
        AppPreferences2.getInstance().setSchoolTeacher(schoolTeacher);
    }

    public static boolean isSchoolTeacher() {
        return AppPreferences2.getInstance().isSchoolTeacher();
    }

    /**
     * The signed-in user's uid, kept in AppPreferences2's uusid slot.
     */
    public static String getUid() {
        return AppPreferences2.getInstance().getUusid();
    }

    public static void setUid(String uid) {
        AppPreferences2.getInstance().setUusid(uid);
    }

    /**
     * The signed-in account's name, kept in AppPreferences2's userName slot; getUserName above
     * reads the separate static field, not this one.
     */
    public static String getAccountName() {
        return AppPreferences2.getInstance().getUserName();
    }

    public static void setAccountName(String accountName) {
        AppPreferences2.getInstance().setUserName(accountName);
    }

    /**
     * The sid the log-in gave, kept in AppPreferences2's sid slot (getSid below reads it too).
     */
    public static String getLoginSid() {
        return AppPreferences2.getInstance().getSid();
    }

    public static void setLoginSid(String loginSid) {
        AppPreferences2.getInstance().setSid(loginSid);
    }

    public static String getLanguage() {
        return AppPreferences.language;
    }

    public static void setLanguage(String language) {
        AppPreferences.language = language;
    }

    public static String getCountry() {
        return AppPreferences.country;
    }

    public static boolean isDebugMode() {
        return AppPreferences.debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        AppPreferences.debugMode = debugMode;
    }

    public static String getCityName() {
        return AppPreferences.cityName;
    }

    public static void setCityName(String cityName) {
        AppPreferences.cityName = cityName;
    }

    public static void setProvince(String province) {
        AppPreferences.province = province;
    }

    public static void setDistrict(String district) {
        AppPreferences.district = district;
    }

    /**
     * The user's sex and nickname are held in AppPreferences2's userSex and userNickName slots.
     */
    public static String getUserSex() {
        return AppPreferences2.getInstance().getUserSex();
    }

    public static void setUserSex(String userSex) {
        AppPreferences2.getInstance().setUserSex(userSex);
    }

    public static String getUserNickName() {
        return AppPreferences2.getInstance().getUserNickName();
    }

    public static void setUserNickName(String userNickName) {
        AppPreferences2.getInstance().setUserNickName(userNickName);
    }

    /**
     * Not kept in AppPreferences2: this value lives only in the static field.
     */
    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppPreferences.token = token;
    }

    public static int getPendingCount() {
        return pendingCount;
    }

    public static void setPendingCount(int pendingCount) {
        AppPreferences.pendingCount = pendingCount;
    }

    /**
     * The live group courses the user closed, comma-joined, kept in AppPreferences2's
     * liveGroupCourseEduId slot.
     */
    public static void setClosedLiveGroupCourses(String closedLiveGroupCourses) {
        AppPreferences2.getInstance().setLiveGroupCourseEduId(closedLiveGroupCourses);
    }

    public static String getClosedLiveGroupCourses() {
        return AppPreferences2.getInstance().getLiveGroupCourseEduId();
    }

    /** The settings kept in the preferences file (see AppPreferences2). */
    public static AppPreferences2 getInstance() {
        return AppPreferences2.getInstance();
    }

    /** Whether the user has bought a course (the level the server gave is not "0" or empty). */
    public static boolean isBuyCourse() {
        String level = AppPreferences2.getInstance().getLevel();
        return level != null && level.length() > 0 && !"0".equals(level);
    }

    public static boolean isTemporaryUser() {
        return !isBuyCourse();
    }

    public static String getSid() {
        return AppPreferences2.getInstance().getSid();
    }

    public static String getDomain() {
        return com.obdera.baseui.activity.BaseApplication.domain;
    }

    public static String getVersionNameCode() {
        return com.obdera.framework.util.AppInfoUtil.getVersionName(com.obdera.baseui.activity.BaseApplication.context);
    }

    /** The current course's ids ("" when none is chosen). */
    public static String getCourseId() {
        return currentCourse == null ? "" : currentCourse.getCourseId();
    }

    public static String getSubjectId() {
        return currentCourse == null ? "" : currentCourse.getSubjectId();
    }

    public static String getMajorId() {
        return currentCourse == null ? "" : currentCourse.getEduSubjectId();
    }

    public static String getMajorName() {
        return currentCourse == null ? "" : currentCourse.getEduSubjectName();
    }
}
