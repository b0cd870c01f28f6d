/*
 * Stores and reads the app's per-device settings and session values in the key-value preferences
 * store inherited from BasePreference. getInstance lazily creates one shared object for this. Most
 * setters open an editor, put one value under a fixed key and commit it, and the matching getter
 * reads that key with its own default, so callers see the default until the setter has run. A
 * group of domain checks compares BaseApplication.domain against nine fixed domain strings to
 * choose flags, a school name and a default private key. isChinaAccDomain is true only for a
 * domain outside those nine, because each listed domain trips at least one of the four checks it
 * combines. Signing values come from SharedPrefsUtil, ConfigManager properties, AppInfoUtil and
 * AppPreferences rather than from this store.
 */
package com.obdera.accmobile.app.session;

import android.content.SharedPreferences;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.startup.prefs.SharedPrefsUtil;
import com.obdera.framework.preference.BasePreference;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;

/**
 * Every instance method goes through the inherited preferences field, so a call throws
 * NullPointerException if that field is null; the static domain checks read only
 * BaseApplication.domain.
 */
public class AppPreferences2 extends BasePreference {

    /**
     * Set by the first getInstance call and returned by every later one; objects made directly
     * with the public constructor are not stored here.
     */
    protected static AppPreferences2 instance;
    /**
     * Key names are kept in fields so that each setter and its getter use the identical string;
     * renaming one changes the stored entry, and values saved under the old name stop being read.
     */
    private final String joinAdKey = "join_ad";// 是否点击加入广告
    private final String levelKey = "level";// 用户等级
    private final String inMyFirstKey = "is_in_my_first";// 用户是否初次进入我的类
    private final String inMyLoginKey = "is_in_my_login";
    private final String firstLoginKey = "is_first_login";// 当前app是否第一次启动
    private final String adFirstLoginKey = "is_ad_first_login";
    private final String firstAdKey = "is_first_ad";// 应用市场的广告问题是否显示过
    private final String startLoginKey = "is_start_login";// 是否是启动app登录
    private final String recordLogKey = "is_recordlog";
    private final String loginKey = "is_login";
    private final String schoolTeacherKey = "is_school_teacher";
    private final String teacherIdKey = "teacher_id";
    private final String liveGroupCourseEduIdKey = "live_group_course_eduid";
    private final String userNameKey = "userName";
    private final String passwordKey = "passWord";
    private final String txtBookProgressKey = "txt_book_progress";
    private final String uusidKey = "uusid";
    private final String sidKey = "sid";
    /**
     * Used as a suffix, not a whole key: setFreeCount and getFreeCount put the user id in front,
     * so uid "42" gives the key "42free_count" and each user keeps a separate count.
     */
    private final String freeCountKey="free_count";
    private final String searchLocationNameKey="search_location_name";
    private final String searchLocationNameIdKey="search_location_name_id";
    private final String locationCityNameIdKey="location_city_name_id";
    private final String locationCityNameKey="location_city_name";
    private final String famousTeacherKey = "famous_teacher";
    private final String handoutDownloadWifiTipKey = "handout_download_wifi_tip";
    /**
     * Keys are case-sensitive, so this upper-case name must be written exactly this way by both
     * setHomeGetFunction and getHomeGetFunction.
     */
    private final String homeGetFunctionKey = "HOME_GET_FUNCTION";
    private final String regionNameKey = "region_name";
    private final String regionIdKey = "region_id";

    public AppPreferences2() {
    }

    /**
     * Creates the object on the first call and returns that same object afterwards, so every
     * caller of getInstance shares one set of key names and one preferences field.
     */
    public static AppPreferences2 getInstance() {
        if (instance == null) {
            instance = new AppPreferences2();
        }
        return instance;
    }


    /**
     * 是否是区域域名
     */
    public static boolean isRegionalDomain() {
        // The result is true for domains two, three, six, seven, eight and nine, and false for
        // one, four, five and any other value. For example, "@school-six.example" fails the first
        // five tests and stops at the sixth with true. BaseApplication.domain must not be null,
        // because equals is called on it.
        boolean result;
        if (BaseApplication.domain.equals("@school-one.example")) {
            result = false;
        } else if (BaseApplication.domain.equals("@school-two.example")) {
            result = true;
        } else if (BaseApplication.domain.equals("@school-three.example")) {
            result = true;
        } else if (BaseApplication.domain.equals("@school-four.example")) {
            result = false;
        } else if (BaseApplication.domain.equals("@school-five.example")) {
            result = false;
        } else if (BaseApplication.domain.equals("@school-six.example")) {
            result = true;
        } else if (BaseApplication.domain.equals("@school-seven.example")) {
            result = true;
        } else if (BaseApplication.domain.equals("@school-eight.example")) {
            result = true;
        } else if (BaseApplication.domain.equals("@school-nine.example")) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 是否是示例学院一的域名
     */
    public static boolean isSchoolOneDomain() {
        // Only "@school-one.example" sets true; every other branch, and the else, sets false, so
        // the whole chain gives the same result as one equals test.
        boolean isRightDomain;
        if (BaseApplication.domain.equals("@school-one.example")) {
            isRightDomain = true;
        } else if (BaseApplication.domain.equals("@school-two.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-three.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-four.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-five.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-six.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-seven.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-eight.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-nine.example")) {
            isRightDomain = false;
        } else {
            isRightDomain = false;
        }
        return isRightDomain;
    }

    /**
     * The flag is written under "is_planne", the same spelling isPlanned reads, so the two methods
     * stay paired.
     */
    public void setPlanned(boolean isPlanned) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_planne", isPlanned);
        editor.commit();
    }

    public boolean isPlanned() {
        // Returns false until setPlanned has stored a value.
        return preferences.getBoolean("is_planne", false);
    }

    /**
     * 是否有补丁包
     *
     * @param isPatched
     */
    public void setPatched(boolean isPatched) {
        // Stored under "is_patch"; isPatched returns false until this has run.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_patch", isPatched);
        editor.commit();
    }

    public boolean isPatched() {
        return preferences.getBoolean("is_patch", false);
    }

    /**
     * SharePreference存uu对应的sid
     *
     * @param uusid
     */
    public void setUusid(String uusid) {
        // Written under uusidKey, the key getUusid reads, which returns "" until this setter has
        // run.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(uusidKey, uusid);
        editor.commit();

    }

    /**
     * The value is stored as plain text; getUserSex returns "" when nothing has been saved.
     */
    public void setUserSex(String userSex) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_sex", userSex);
        editor.commit();

    }

    public String getUserSex() {
        return preferences.getString("user_sex", "");
    }

    public void setUserNickName(String userNickName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_nick_name", userNickName);
        editor.commit();

    }

    public String getUserNickName() {
        return preferences.getString("user_nick_name", "");
    }

    /**
     * Stored under "LoginPhone". setLoginAcc uses the separate key "LoginAcc", so the two values
     * do not overwrite each other.
     */
    public void setLoginPhone(String phone) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LoginPhone", phone);
        editor.commit();
    }

    public String getLoginPhone() {
        return preferences.getString("LoginPhone", "");
    }

    /**
     * The parameter is named phone, but it is written under "LoginAcc", which only getLoginAcc
     * reads.
     */
    public void setLoginAcc(String phone) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LoginAcc", phone);
        editor.commit();
    }

    public String getLoginAcc() {
        return preferences.getString("LoginAcc", "");
    }

    // The keys of signed requests. The start-up service gives three values (SharedPrefsUtil): the
    // long-time key ltime (getLtime), the sign key that goes with it, and the personal key; the
    // other names below are the app's identity and site.

    public String getSignKey() { return SharedPrefsUtil.getInstance().getSignKey(); }

    /**
     * Delegates to the SharedPrefsUtil singleton and reads nothing from this class's preferences,
     * so setPrivateKey does not change what this returns.
     */
    public String getPersonalKey() { return SharedPrefsUtil.getInstance().getPersonalKey(); }

    /** The time now in milliseconds, as text. */
    public String getServerTime() { return String.valueOf(System.currentTimeMillis()); }

    /** When the study history was last sent ("" before the first time). */
    public String getLastSyncTime() { return preferences.getString("last_sync_time", ""); }

    /**
     * The app key is looked up by AppInfoUtil with the application context held by
     * BaseApplication.
     */
    public String getAppKey() { return com.obdera.framework.util.AppInfoUtil.getAppKey(BaseApplication.context); }
    /**
     * Reads the "WX_APP_SECRET" property from ConfigManager's loaded properties and returns ""
     * when the property is absent.
     */
    public String getAppSecret() { return ConfigManager.getInstance().getProperties().getProperty("WX_APP_SECRET", ""); }
    /**
     * Both ids delegate to AppPreferences. getSessionId returns AppPreferences.getUid(), so the
     * value it gives is that uid.
     */
    public String getUserId() { return AppPreferences.getUserId(); }
    public String getSessionId() { return AppPreferences.getUid(); }
    /** "1" for the phone app. */
    public String getSource() { return "1"; }
    /** The player the downloads use (0 the default player). */
    public int getPlayerType() { return preferences.getInt("player_type", 0); }
    /**
     * Same as getImageUrl, so the same trimmed key and the same mapping of stored "null" to ""
     * apply, and uid must not be null.
     */
    public String getUserIconUrl(String uid) { return getImageUrl(uid); }

    /** The app's own site, not a school's. */
    public static boolean isChinaAccDomain() { return !isRegionalDomain() && !getInstance().isPrivateDomain() && !isSchoolOneDomain() && !getInstance().isSchoolFiveDomain(); }
    /** A school's site. */
    public boolean isAlternateDomain() { return !isChinaAccDomain(); }

    /**
     * The long-time key the start-up request gave (sent as "ltime").
     */
    public String getLtime() {
        // Delegates to SharedPrefsUtil; the value here changes only when that class stores a new
        // one.
        return SharedPrefsUtil.getInstance().getLtime();
    }

    /**
     * 获取private key
     *
     * @return private key
     */
    public String getPrivateKey() {
        // The lookup falls back in order: a key stored by setPrivateKey, then the "PERSONAL_KEY3"
        // config property, then the domain default. Java evaluates arguments before the call, so
        // both the property lookup and getDefaultPrivateKey run on every call, even when a stored
        // key exists.
        String preKey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3", getDefaultPrivateKey());
        return preferences.getString("preference_private_key", preKey);
    }

    /**
     * 设置privateKey 的值
     */
    public void setPrivateKey(String privateKey) {
        // Once a key is stored here, it takes precedence over both the config property and the
        // domain default in every later getPrivateKey call, until another value is stored.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("preference_private_key", privateKey);
        editor.commit();
    }


    /**
     * 获取存储的uusid
     */
    public String getUusid() {
        // Returns "" until setUusid has stored a value.
        return preferences.getString(uusidKey, "");
    }

    public void setFreeCount(String uid,int count){
        // The key is uid + "free_count" with no trimming, unlike setUserLevel, so "42 " and "42"
        // name different entries. getFreeCount builds the key the same way, so both calls need the
        // same uid text.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(uid+freeCountKey,count);
        editor.commit();
    }

    /**
     * 用户层级
     *
     * @param level
     */
    public void setUserLevel(String uid, String level) {
        // The uid is trimmed first, so " 42" and "42" share the entry "42user_level". A null uid
        // throws NullPointerException at trim.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(uid.trim() + "user_level", level);
        editor.commit();
    }

    public int getFreeCount(String uid){
        // Returns 0 when no count has been saved for this exact uid text.
        return preferences.getInt(uid+freeCountKey, 0);
    }
    /**
     * 用户名
     *
     * @param userName
     */
    public void setUserName(String userName) {
        SharedPreferences.Editor editor = preferences.edit();
        // Written under userNameKey ("userName"). getName reads the separate key "name", so it
        // does not see this value.
        editor.putString(userNameKey, userName);
        editor.commit();

    }

    /**
     * 直播班课程表ID
     *
     * @param eduId
     */
    public void setLiveGroupCourseEduId(String eduId) {
        // Stored as given; getLiveGroupCourseEduId returns "" until this has run.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(liveGroupCourseEduIdKey, eduId);
        editor.commit();
    }


    /**
     * 用户password
     *
     * @param password
     */
    public void setPassword(String password) {
        SharedPreferences.Editor editor = preferences.edit();
        // Stored under passwordKey ("passWord"). getUserPassword reads a different key,
        // "user_password".
        editor.putString(passwordKey, password);
        editor.commit();
    }

    /**
     * 获取直播班课程表ID
     */
    public String getLiveGroupCourseEduId() {
        return preferences.getString(liveGroupCourseEduIdKey, "");
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return preferences.getString(userNameKey, "");
    }

    /**
     * 获取用户的密码
     */
    public String getPassword() {
        return preferences.getString(passwordKey, "");
    }

    /**
     * 记录登录状态
     *
     * @param isLogin
     */
    public void setLogin(boolean isLogin) {
        // The login flag reads as false until this stores true.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(loginKey, isLogin);
        editor.commit();
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        return preferences.getBoolean(loginKey, false);
    }

    /**
     * 标记是否是学校试听账号，true表示登录的是一件试听账号 false表示普通账号 默认false
     *
     * @param isSchoolTeacher true or false
     */
    public void setSchoolTeacher(boolean isSchoolTeacher) {
        // Stored under schoolTeacherKey; isSchoolTeacher returns false when nothing has been
        // stored.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(schoolTeacherKey, isSchoolTeacher);
        editor.commit();
    }

    /**
     * 判断是否是学校试听账号
     *
     * @return true表示登录的是一件试听账号 false表示普通账号
     */
    public boolean isSchoolTeacher() {
        return preferences.getBoolean(schoolTeacherKey, false);
    }

    /**
     * 获取用户等级
     */
    public String getLevel() {
        // The text level under levelKey is separate from the int stored as "My_LV" by setMyLevel
        // and from the per-uid "user_level" entries.
        return preferences.getString(levelKey, "");
    }

    /**
     * 设置用户等级
     *
     * @param level 用户等级
     */
    public void setLevel(String level) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(levelKey, level);
        editor.commit();
    }

    /**
     * 设置sid
     *
     * @param sid
     */
    public void setSid(String sid) {
        // Written under sidKey; getSid returns "" until then.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(sidKey, sid);
        editor.commit();
    }

    /**
     * 获取sid
     */
    public String getSid() {
        return preferences.getString(sidKey, "");
    }

    /*********************域名方法*********************/

    /**
     * 是否是示例学院五的域名
     */
    public boolean isSchoolFiveDomain() {
        // Only "@school-five.example" sets true; every other branch, and the else, sets false.
        boolean isRightDomain;
        if (BaseApplication.domain.equals("@school-one.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-two.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-three.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-four.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-five.example")) {
            isRightDomain = true;
        } else if (BaseApplication.domain.equals("@school-six.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-seven.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-eight.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-nine.example")) {
            isRightDomain = false;
        } else {
            isRightDomain = false;
        }
        return isRightDomain;
    }

    /**
     * 是示例学院一、四或五的域名
     *
     * @return 是 true 否 false
     */
    public boolean isSchoolOneFourOrFiveDomain() {
        // The result is true for one, four and five. For example, "@school-four.example" fails the
        // first three tests and sets true at the fourth; any domain outside the nine listed gives
        // false.
        boolean isRightDomain;
        if (BaseApplication.domain.equals("@school-one.example")) {
            isRightDomain = true;
        } else if (BaseApplication.domain.equals("@school-two.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-three.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-four.example")) {
            isRightDomain = true;
        } else if (BaseApplication.domain.equals("@school-five.example")) {
            isRightDomain = true;
        } else if (BaseApplication.domain.equals("@school-six.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-seven.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-eight.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-nine.example")) {
            isRightDomain = false;
        } else {
            isRightDomain = false;
        }
        return isRightDomain;
    }

    /**
     * 是否是私域域名
     */
    public boolean isPrivateDomain() {
        // The result is true for one, four and nine. Domain nine also counts as regional in
        // isRegionalDomain, so both flags are true for it.
        boolean isRightDomain;
        if (BaseApplication.domain.equals("@school-one.example")) {
            isRightDomain = true;
        } else if (BaseApplication.domain.equals("@school-two.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-three.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-four.example")) {
            isRightDomain = true;
        } else if (BaseApplication.domain.equals("@school-five.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-six.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-seven.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-eight.example")) {
            isRightDomain = false;
        } else if (BaseApplication.domain.equals("@school-nine.example")) {
            isRightDomain = true;
        } else {
            isRightDomain = false;
        }
        return isRightDomain;
    }

    public String getSchoolName() {
        // The name starts as school one's, so "@school-one.example" and any unlisted domain both
        // return it. Each domain matches at most one branch, so the different order of tests here
        // does not change the result.
        String schoolName = "示例学院一";
        if (BaseApplication.domain.equals("@school-one.example")) {
            schoolName = "示例学院一";
        } else if (BaseApplication.domain.equals("@school-two.example")) {
            schoolName = "示例学院二";
        } else if (BaseApplication.domain.equals("@school-nine.example")) {
            schoolName = "示例学院九";
        } else if (BaseApplication.domain.equals("@school-three.example")) {
            schoolName = "示例学院三";
        } else if (BaseApplication.domain.equals("@school-eight.example")) {
            schoolName = "示例学院八";
        } else if (BaseApplication.domain.equals("@school-five.example")) {
            schoolName = "示例学院五";
        } else if (BaseApplication.domain.equals("@school-four.example")) {
            schoolName = "示例学院四";
        } else if (BaseApplication.domain.equals("@school-six.example")) {
            schoolName = "示例学院六";
        } else if (BaseApplication.domain.equals("@school-seven.example")) {
            schoolName = "示例学院七";
        }
        return schoolName;
    }

    /**
     * 按域名获取默认的privateKey
     */
    private String getDefaultPrivateKey() {
        String privateKey;
        // Chooses a built-in key by domain. Domains one and four and any unlisted domain all get
        // the same value. getPrivateKey uses it only when neither a stored key nor the config
        // property exists.
        if (BaseApplication.domain.equals("@school-one.example")) {
            privateKey = "<PRIVATE_KEY_1>";
        } else if (BaseApplication.domain.equals("@school-two.example")) {
            privateKey = "<PRIVATE_KEY_2>";
        } else if (BaseApplication.domain.equals("@school-three.example")) {
            privateKey = "<PRIVATE_KEY_3>";
        } else if (BaseApplication.domain.equals("@school-four.example")) {
            privateKey = "<PRIVATE_KEY_1>";
        } else if (BaseApplication.domain.equals("@school-five.example")) {
            privateKey = "<PRIVATE_KEY_4>";
        } else if (BaseApplication.domain.equals("@school-six.example")) {
            privateKey = "<PRIVATE_KEY_5>";
        } else if (BaseApplication.domain.equals("@school-seven.example")) {
            privateKey = "<PRIVATE_KEY_6>";
        } else if (BaseApplication.domain.equals("@school-eight.example")) {
            privateKey = "<PRIVATE_KEY_7>";
        } else if (BaseApplication.domain.equals("@school-nine.example")) {
            privateKey = "<PRIVATE_KEY_8>";
        } else {
            privateKey = "<PRIVATE_KEY_1>";
        }
        return privateKey;
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int size) {
        // Stored as an int; getTextSize returns 0 until a size has been saved.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("user_text_size", size);
        editor.commit();
    }

    /**
     * 获取字体大小
     */
    public int getTextSize() {
        return preferences.getInt("user_text_size", 0);
    }

    /**
     * 移动网络下播放提示标识
     */
    public int getMediaCheck() {
        // This int is stored under "mediacheck". It is separate from the boolean "playcheck"
        // behind isPlayCheck, even though both have the same doc text.
        return preferences.getInt("mediacheck", 0);
    }

    /**
     * 移动网络下播放提示标识
     */
    public void setMediaCheck(int check) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("mediacheck", check);
        editor.commit();
    }

    public String getSelectIds() {
        // The selection is kept as one string, stored and returned as-is; the default is "".
        return preferences.getString("selectids", "");
    }

    public void setSelectIds(String selectIds) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("selectids", selectIds);
        editor.commit();
    }

    /**
     * 是否点击加入广告
     */
    public boolean isJoinAd() {
        // Returns false until setJoinAd stores true.
        return preferences.getBoolean(joinAdKey, false);
    }

    /**
     * 设置是否点击加入广告
     */
    public void setJoinAd(boolean joinAd) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(joinAdKey, joinAd);
        editor.commit();
    }

    /**
     * 广告连接地址
     */
    public void setAdDetailsUrl(String adDetailsUrl) {
        // Stored as given; getAdDetailsUrl returns "" until this has run.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ad_details_url", adDetailsUrl);
        editor.commit();
    }

    public String getAdDetailsUrl() {
        return preferences.getString("ad_details_url", "");
    }

    /**
     * 是否初次登录
     */
    public boolean isFirstLogin() {
        // A fresh install reads false here, so code that reads true as "first launch" sees false
        // until setFirstLogin(true) has been called.
        return preferences.getBoolean(firstLoginKey, false);
    }

    /**
     * 设置初次登录
     */
    public void setFirstLogin(boolean firstLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(firstLoginKey, firstLogin);
        editor.commit();
    }

    /**
     * 广告是否进入过app
     */
    public boolean isAdFirstLogin() {
        // Defaults to false, so this is true only after setAdFirstLogin(true).
        return preferences.getBoolean(adFirstLoginKey, false);
    }

    /**
     * 设置广告是否进入过app
     */
    public void setAdFirstLogin(boolean adFirstLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(adFirstLoginKey, adFirstLogin);
        editor.commit();
    }

    /**
     * 应用市场第一次显示广告处理
     */
    public boolean isFirstAd() {
        // Defaults to false; only setFirstAd changes this flag.
        return preferences.getBoolean(firstAdKey, false);
    }

    /**
     * 设置应用市场第一次显示广告标记
     *
     * @param isFirstAd
     */
    public void setFirstAd(boolean isFirstAd) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(firstAdKey, isFirstAd);
        editor.commit();
    }

    /**
     * 根据传递过来的key获取值
     */
    public String getValueByKey(String key) {
        // A missing key reads as "0.0", not "". If a key holds a non-string value, for example one
        // written with putBoolean, getString throws ClassCastException.
        return preferences.getString(key, "0.0");
    }

    /** The value stored under key, or defValue when none is. */
    public String getValueByKey(String key, String defValue) {
        // Same lookup as the one-argument form, but the caller chooses the value returned when the
        // key is missing.
        return preferences.getString(key, defValue);
    }

    /**
     * 根据传递过来的key 和value存储值
     */
    public void setValueByKey(String key, String value) {
        // Writes any key, including keys this class reads by name. For example,
        // setValueByKey("sid", x) changes what getSid returns. Writing a string under a key that
        // is read with getBoolean or getInt makes that getter throw ClassCastException.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 是否初次进入我的类
     *
     * @param isFirstIn
     */
    public void setInMyFirst(boolean isFirstIn) {
        // Written under inMyFirstKey ("is_in_my_first").
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(inMyFirstKey, isFirstIn);
        editor.commit();
    }

    /**
     * 获取启动后状态
     */
    public boolean isStartLogin() {
        // Returns false until setStartLogin stores true.
        return preferences.getBoolean(startLoginKey, false);
    }

    public void setStartLogin(boolean isStartLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(startLoginKey, isStartLogin);
        editor.commit();
    }

    /**
     * 设置  代理播放
     */
    public boolean isProxyPlay() {
        // Defaults to true, so proxy play is on until setProxyPlay(false) is stored.
        return preferences.getBoolean("proxy_play", true);
    }

    public void setProxyPlay(boolean isProxyPlay) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("proxy_play", isProxyPlay);
        editor.commit();
    }

    /**
     * 移动网络下播放提示标识
     */
    public void setPlayCheck(boolean playcheck) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("playcheck", playcheck);
        editor.commit();
    }

    /**
     * 移动网络下播放提示标识
     */
    public boolean isPlayCheck() {
        // Defaults to true, so the mobile-network prompt flag is on until setPlayCheck(false).
        return preferences.getBoolean("playcheck", true);
    }

    /**
     * 获取等级信息
     */
    public int getMyLevel() {
        // The default is -1, so an unset level can be told apart from a stored level of 0.
        return preferences.getInt("My_LV", -1);
    }

    /**
     * 设置等级信息
     */
    public void setMyLevel(int level) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("My_LV", level);
        editor.commit();
    }

    public boolean isPlayVitamio() {
        // Reads "play_vitamio". setUseSysMediaPlayer writes the separate key
        // "isUseSysMediaPlayer_new", so that setter does not change this result.
        return preferences.getBoolean("play_vitamio", false);
    }

    public void setUseSysMediaPlayer(boolean isUse) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isUseSysMediaPlayer_new", isUse);
        editor.commit();
    }

    /**
     * 是否开启https
     *
     * @param https
     */
    public void setHttps(Boolean https) {
        // putBoolean takes a primitive, so a null Boolean throws NullPointerException during
        // unboxing.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("set_https", https);
        editor.commit();
    }

    public Boolean getHttps() {
        // The stored primitive, or false, is autoboxed into the Boolean return value.
        return preferences.getBoolean("set_https", false);
    }

    public void setDown(boolean isDown) {
        // Stored under "is_down".
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_down", isDown);
        editor.commit();
    }

    /**
     * 设置播放模式
     */
    public void setPlayMode(int modeType) {
        // The mode is stored as an int under "Play_mode".
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("Play_mode", modeType);
        editor.commit();
    }

    public void setImportPath(String path) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("importpath", path);
        editor.commit();
    }

    /**
     * Returns dftPath when setImportPath has not stored a path.
     */
    public String getImportPath(String dftPath) {
        return preferences.getString("importpath", dftPath);
    }

    public boolean isReadDisturb() {
        // Returns false when "readDisturbCheck" has not been stored.
        return preferences.getBoolean("readDisturbCheck", false);
    }

    public boolean isReceiveMsg() {
        // Defaults to true, so messages are received until setReceiveMsg(false).
        return preferences.getBoolean("is_receive_msg", true);
    }

    // 是否接收消息
    public void setReceiveMsg(boolean isReceive) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_receive_msg", isReceive);
        editor.commit();
    }

    public boolean isReceiveRecommendMsg() {
        // Defaults to true, just as isReceiveMsg does, but it is stored under its own key.
        return preferences.getBoolean("is_receive_recommend_msg", true);
    }

    // 是否接收推荐消息通知
    public void setReceiveRecommendMsg(boolean isReceive) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_receive_recommend_msg", isReceive);
        editor.commit();
    }

    /**
     * 获取扫描过的视频个数
     *
     * @return count
     */
    public int getScanCourseVideoCount() {
        // Returns 0 until a count has been saved.
        return preferences.getInt("scan_course_video_count", 0);
    }

    /**
     * 设置扫描过的视频个数
     *
     * @param count
     */
    public void setScanCourseVideoCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("scan_course_video_count", count);
        editor.commit();
    }


    /**
     * 保存问点购买标记
     *
     * @param pointId
     */
    public void markQuestPointBought(String pointId) {
        SharedPreferences.Editor editor = preferences.edit();
        // The key is "config_quest_point_is_buy" plus pointId, so "9" gives
        // "config_quest_point_is_buy9", and the value is always true. A null pointId becomes the
        // text "null" when the key is built.
        editor.putBoolean("config_quest_point_is_buy" + pointId, true);
        editor.commit();
    }

    /**
     * 保存用户头像URL
     *
     * @param uid
     */
    public void setImageUrl(String uid, String url) {
        // The write happens only when StringUtil.isNotNull accepts url and url is not the text
        // "null"; otherwise the URL saved earlier stays. The key is uid.trim() + "image_url", so
        // uid must not be null.
        if (StringUtil.isNotNull(url) && !"null".equals(url)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(uid.trim() + "image_url", url);
            editor.commit();
        }
    }

    /**
     * 获取用户头像URL
     *
     * @param uid
     */
    public String getImageUrl(String uid) {
        String imageUrl = preferences.getString(uid.trim() + "image_url", "");
        // A stored "null" text and a missing entry both come back as "".
        if ("null".equals(imageUrl)) {
            return "";
        }
        return imageUrl;
    }

    /**
     * 保存用户真名
     *
     * @param uid
     */
    public void setFullName(String uid, String fullname) {
        SharedPreferences.Editor editor = preferences.edit();
        // Unlike setImageUrl, there is no check here, so a "null" text is stored as-is;
        // getFullName later turns it into "".
        editor.putString(uid.trim() + "full_name", fullname);
        editor.commit();
    }

    /**
     * 获取用户真名
     *
     * @param uid
     */
    public String getFullName(String uid) {
        // The key is built with the same trim as in setFullName, so " 42" and "42" read the same
        // entry.
        String fullName = preferences.getString(uid.trim() + "full_name", "");
        if ("null".equals(fullName)) {
            return "";
        }
        return fullName;
    }

    //首页上次专业id
    public void setLastMajorId(String lastMajorId) {
        // Written under "LastMajorId", which getLastMajorId reads. getHomeLastMajorId reads the
        // separate key "HomeLastMajorId".
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LastMajorId", lastMajorId);
        editor.commit();
    }

    public String getHomeLastMajorId() {
        // The result is trimmed, so surrounding spaces are never returned.
        return preferences.getString("HomeLastMajorId", "").trim();
    }

    // 获取教育注册手机验证码
    public String getPhoneCode() {
        // The stored code is returned trimmed, so a code saved as " 1234" reads back as "1234".
        return preferences.getString("phone_code", "").trim();
    }

    //设置教育注册手机验证码
    public void setPhoneCode(String code) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone_code", code);
        editor.commit();
    }

    // 获取教育注册手机验证码时间戳
    public String getPhoneCodeTime() {
        // Kept as text under "phone_code_time". The long under "get_phone_code_time" is a separate
        // entry.
        return preferences.getString("phone_code_time", "").trim();
    }

    //设置教育注册手机验证码时间戳
    public void setPhoneCodeTime(String codeTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone_code_time", codeTime);
        editor.commit();
    }

    //获取请求验证码时间戳
    public long getPhoneCodeRequestTime() {
        // Returns 0 when no request time has been saved.
        return preferences.getLong("get_phone_code_time", 0);
    }

    //设置请求验证码时间戳
    public void setPhoneCodeRequestTime(long codeTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("get_phone_code_time", codeTime);
        editor.commit();
    }

    // 获取登录手机验证码
    public String getLoginVerCode() {
        // Trimmed on read; setLoginVerCode stores the code untrimmed.
        return preferences.getString("login_ver_code", "").trim();
    }

    //设置登录手机验证码
    public void setLoginVerCode(String code) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("login_ver_code", code);
        editor.commit();
    }

    // 获取登录手机号码
    public String getLoginVerPhone() {
        // The key uses a capital P ("login_ver_Phone"), and setLoginVerPhone writes that same
        // spelling.
        return preferences.getString("login_ver_Phone", "").trim();
    }

    //设置登录手机号码
    public void setLoginVerPhone(String ver) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("login_ver_Phone", ver);
        editor.commit();
    }

    // 获取登录手机验证码时间戳
    public String getLoginVerCodeTime() {
        // Kept as text and trimmed on read, like the other code time stamps.
        return preferences.getString("login_ver_code_time", "").trim();
    }

    //设置登录手机验证码时间戳
    public void setLoginVerCodeTime(String codeTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("login_ver_code_time", codeTime);
        editor.commit();
    }

    public String getLastMajorId() {
        // Reads the key written by setLastMajorId, trimmed.
        return preferences.getString("LastMajorId", "").trim();
    }

    /**
     * 是否显示个人信息
     */
    public void setShowPersonInfo(String show) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isShowPersonInfo", show);
        editor.commit();
    }

    public String getShowPersonInfo() {
        // Defaults to "1" and is trimmed, so callers get "1" until setShowPersonInfo stores
        // another value.
        return preferences.getString("isShowPersonInfo", "1").trim();
    }

    /**
     * 设置课程资讯消息已读
     *
     * @param courseId
     */
    public void markNewsRead(String courseId) {
        SharedPreferences.Editor editor = preferences.edit();
        // Marks a course by storing "news_value" under "news_key" + courseId, so course "15" uses
        // "news_key15".
        editor.putString("news_key" + courseId, "news_value");
        editor.commit();
    }

    /**
     * 判断课程资讯消息是否已读
     */
    public boolean isNewsRead(String courseId) {
        // True only when the stored text equals "news_value". A missing entry reads as "" and
        // gives false.
        return "news_value".equals(preferences.getString("news_key" + courseId, ""));
    }

    /**
     * 保存bbs cookie中的userid
     *
     * @param userId
     */
    public void setBbsUserId(String userId) {
        // Stored as given; getBbsUserId returns "" until set.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("bbs_user_id", userId);
        editor.commit();
    }

    /**
     * 获取bbs cookie中的userid
     */
    public String getBbsUserId() {
        return preferences.getString("bbs_user_id", "");
    }

    /**
     * 保存bbs cookie中的userToken
     */
    public void setBbsUserToken(String userToken) {
        // Stored as given; getBbsUserToken returns "" until set.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("bbs_user_token", userToken);
        editor.commit();
    }


    /**
     * 获取bbs cookie中的userToken
     */
    public String getBbsUserToken() {
        return preferences.getString("bbs_user_token", "");
    }

    /**
     * 存储购物车数量
     */
    public void setCartCount(String cartCount) {
        SharedPreferences.Editor editor = preferences.edit();
        // The key starts with AppPreferences.getUid() at the time of the call, so uid "7" uses
        // "7_cart_count". After the uid changes, getCartCount reads a different entry.
        editor.putString(AppPreferences.getUid() + "_cart_count", cartCount);
        editor.commit();
    }

    /**
     * 获取最新的购物车数量
     */
    public String getCartCount() {
        // Builds the same uid-prefixed key as setCartCount and returns "" when that user has no
        // count.
        return preferences.getString(AppPreferences.getUid() + "_cart_count", "");
    }

    /**
     * 设置用户所选城市ID
     */
    public void setLocationCityNameId(String locationCityNameId) {
        // A value StringUtil.isNotNull rejects is replaced with "0", the same as
        // getLocationCityNameId's default, so an unset id and a cleared id read the same.
        if (!StringUtil.isNotNull(locationCityNameId)) {
            locationCityNameId = "0";
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(locationCityNameIdKey, locationCityNameId);
        editor.commit();
    }

    public String getLocationCityNameId() {
        return preferences.getString(locationCityNameIdKey, "0");
    }

    /**
     * 设置用户所选城市名称
     */
    public void setLocationCityName(String locationCityName) {
        // A rejected name is replaced with the same fallback text that getLocationCityName returns
        // as its default.
        if (!StringUtil.isNotNull(locationCityName)) {
            locationCityName = "全国";
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(locationCityNameKey, locationCityName);
        editor.commit();
    }

    public String getLocationCityName() {
        return preferences.getString(locationCityNameKey, "全国");
    }

    /**
     * 设置搜索页面所选城市ID
     */
    public void setSearchLocationNameId(String locationId) {
        // Unlike the city setters, there is no fallback here, and the id is stored exactly as
        // given.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(searchLocationNameIdKey, locationId);
        editor.commit();
    }

    /**
     * 设置搜索页面所选城市名称
     */
    public void setSearchLocationName(String locationName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(searchLocationNameKey, locationName);
        editor.commit();
    }

    /**
     * 扫码登录
     */
    public void setScanToLogin(boolean isScanToLogin) {
        // Stored as a boolean under "scantologin".
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("scantologin", isScanToLogin);
        editor.commit();
    }

    /**
     * 是否记录日志
     *
     * @param recordLog
     */
    public void setRecordLog(boolean recordLog) {
        // Written under recordLogKey; isRecordLog returns false until this stores true.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(recordLogKey, recordLog);
        editor.commit();
    }

    public boolean isRecordLog() {
        return preferences.getBoolean(recordLogKey, false);
    }

    /**
     * 保存名师
     *
     * @param famousTeacher
     */
    public void setFamousTeacher(String famousTeacher) {
        // Stored as given; getFamousTeacher returns "" until set.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(famousTeacherKey, famousTeacher);
        editor.commit();
    }

    public String getFamousTeacher() {
        return preferences.getString(famousTeacherKey, "");
    }

    /**
     * 讲义下载wifi提示
     *
     * @param tip 提示
     */
    public void setHandoutDownloadWifiTip(String tip) {
        // The tip state is kept as text; getHandoutDownloadWifiTip returns "0" until a value has
        // been saved.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(handoutDownloadWifiTipKey, tip);
        editor.commit();
    }

    public String getHandoutDownloadWifiTip() {
        return preferences.getString(handoutDownloadWifiTipKey, "0");
    }

    /**
     * 设置首页获取功能标记
     */
    public void setHomeGetFunction(String type) {
        // Kept as text under the upper-case key; the getter's default is "0".
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(homeGetFunctionKey, type);
        editor.commit();
    }

    public String getHomeGetFunction() {
        return preferences.getString(homeGetFunctionKey, "0");
    }

    /**
     * 设置地区名称
     */
    public void setRegionName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(regionNameKey, name);
        editor.commit();
    }

    public String getRegionName() {
        // Returns a fixed city name until setRegionName stores another one.
        return preferences.getString(regionNameKey, "北京");
    }

    /**
     * 设置地区id
     */
    public void setRegionId(String regionId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(regionIdKey, regionId);
        editor.commit();
    }

    public String getRegionId() {
        // Returns "" until setRegionId stores an id.
        return preferences.getString(regionIdKey, "");
    }

    //试卷正确率字符串
    public void setPaperScoreIdStrings(String strings){
        // The whole string is stored under "paperScoreIDStrings" as one value.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("paperScoreIDStrings", strings);
        editor.commit();
    }

    public String getName(){
        // Reads "name", trimmed, which is a different key from userNameKey ("userName").
        return preferences.getString("name", "").trim();
    }

    //获取用户密码
    public String getUserPassword(){
        // Reads "user_password", which is separate from the "passWord" entry that setPassword
        // writes.
        return preferences.getString("user_password", "");
    }

    public String getPreferenceUid(){
        // Reads "preference_uid" from this store. It is separate from AppPreferences.getUid(),
        // which getSessionId and the cart keys use.
        return preferences.getString("preference_uid","");
    }
}
