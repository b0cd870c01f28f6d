/*
 * Static entry points for the login flow: opening the login, phone and register screens, starting
 * the session timer, feeding statistics, logging out, push setup and refreshing the sid. Logout
 * resets stored preferences, the push alias, cookies, the chat login, saved users and cached
 * message user ids, then posts two EventBus events. refreshSid reads the saved LoginUser to choose
 * between a third-party re-login and a name-and-password re-login. On success the new sid is
 * stored in AppPreferences before SidRefreshListener.onRefreshed is called; failures call
 * onRefreshFailed with a message instead.
 */
package com.obdera.accmobile.login.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.misc.CookieHelper;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppConfig;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.jpush.JpushService;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.parser.entity.UserInfo;
import com.obdera.accmobile.login.parser.type.LoginRequestType;
import com.obdera.accmobile.login.parser.type.LoginUrlBuilder;
import com.obdera.accmobile.login.controller.LoginManager;
import com.obdera.accmobile.login.event.LoginEvent;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.ui.LoginPhoneActivity;
import com.obdera.accmobile.login.ui.RegisterMainActivity;
import com.obdera.accmobile.message.helper.ImInitializer;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.basemodule.user.LoginUser;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.jpush.manager.PushManager;
import com.obdera.jpush.util.JpushTagHelper;
import com.obdera.framework.util.VersionUtil;
import com.obdera.startup.core.StartupManager;
import com.obdera.startup.service.stat.AppStartStat;
import com.obdera.statistics.StatisticsManager;
import com.telnofen.questionlibray.common.helper.PageNavigator;

import java.util.HashSet;
import java.util.Set;

import org.simple.eventbus.EventBus;

/**
 * 登录的工具类
 */
public class LoginHelper {
    private final static String TAG = LoginHelper.class.getSimpleName();

    /**
     * 打开普通登录
     */
    public static void openAccountLogin(Context context, boolean isScan) {
        // isScan is handed to LoginAccountActivity.startForScan unchanged.
        LoginAccountActivity.startForScan(context, isScan);
        LoginStubsKt.trackLoginPage(context);
    }

    /**
     * 打开普通登录
     */
    public static void openLoginAccount(Context context) {
        LoginAccountActivity.start(context);
        LoginStubsKt.trackLoginPage(context);
    }

    /**
     * 打开普通登录，带登录类型
     */

    public static void openAccountLoginForResult(Context context, int PlatformCode) {
        // PlatformCode is passed through to the login activity as its login type.
        LoginAccountActivity.startWithLoginType(context, PlatformCode);
        LoginStubsKt.trackLoginPage(context);
    }

    /**
     * 通过序号跳转登陆界面
     */
    public static void startAccountLoginActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, LoginAccountActivity.class);
        // The request code travels under the extra key "login", which the activity must read with
        // that same key.
        intent.putExtra("login", requestCode);
        // NEW_TASK lets this start from a context that is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        LoginStubsKt.trackLoginPage(context);
    }

    /**
     * 打开手机注册登录Activity
     */
    public static void openPhoneLogin(Context context) {
        // 转到登录手机号Activity
        LoginPhoneActivity.launch(context);
    }

    /**
     * 打开注册
     */
    public static void openRegister(Context context) {
        RegisterMainActivity.start(context);
        LoginStubsKt.trackLogoutSuccess();
    }

    /**
     * 启动session 计时器
     */
    public static void startSessionTimer() {
        // Requires the application object to be a ModelApplication, or the cast throws
        // ClassCastException.
        StartupManager startupManager = ((ModelApplication) BaseApplication.getInstance()).getStartupManager();
        // 120000 ms is two minutes, and it is set before start so the timer uses it.
        startupManager.setTimeout(120000L);
        String privateKey = AppConfig.getInstance().getPrivateKey();
        // The private key from AppConfig is also set before start is called.
        startupManager.setPrivateKey(privateKey);
        startupManager.start();
    }

    /**
     * 跟踪用户登录
     */
    public static void trackUserLogin(LoginUser loginInfo) {
        // 统计用户信息
        StatisticsManager.setUser(loginInfo.getUserId(), loginInfo.getReserved7(), loginInfo.getUserName());
        // 去启动统计上传
        new AppStartStat(loginInfo.getUserId(), loginInfo.getUserName());

    }


    /**
     * 调用第三方统计
     */
    public static void saveAccount(String name, String thirdAccount, String nickName) {
        StatisticsManager.setAccount(name, thirdAccount);
        // A null or empty nick name becomes "", so identifyUser always receives a non-null name.
        String realName = "";
        if (!TextUtils.isEmpty(nickName)) {
            realName = nickName;
        }
        ZhuGeTracker.identifyUser(name, thirdAccount, realName);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        ((ModelApplication) ModelApplication.getInstance()).releaseStartupManager();
        // Runs after the startup manager that startSessionTimer configured has been released.
        PageNavigator.logout();

        // The account name, nick name, uid and selected ids are reset to empty strings and the
        // login flag to false; refreshSid checks that flag before any refresh.
        AppPreferences.setAccountName("");
        AppPreferences.setUserNickName("");
        AppPreferences.setLogin(false);
        AppPreferences.setUid("");
        AppConfig.getInstance().setSelectIds("");
        // 退出登陆解除极光别名
        PushManager.getInstance().setAlias("");
        // 退出登陆
        CookieHelper.clearAllCookies(BaseApplication.context);
        // The chat signs its user out too, so the next user's log-in signs the chat in as him.
        ImInitializer.logout();

        // Removes the saved users that refreshSid looks up by uid.
        UserLoginDao.clearUsers();
        // Each message request type keeps its params; the user's id goes so the next user's is read.
        for (MessageRequestType type : MessageRequestType.values()) {
            type.getParams().remove("userID");
        }
        // 发送退出登录消息
        EventBus.getDefault().post("退出登录", "loginOut");
        LoginEvent event=new LoginEvent();
        // Posts whatever setLogin(false) returns, under the tag that subscribers must match.
        EventBus.getDefault().post(event.setLogin(false), "tag_login_and_logout");
    }

    public static void requestLoginTimes() {
        LoginRequestType loginTimes = LoginRequestType.USER_LOGIN_TIMES;
        LoginUrlBuilder instance = LoginUrlBuilder.getInstance();
        String loginTimesUrl = instance.getUrl(loginTimes);
        // Volley method 0 is GET; the reply and any error are only logged, and nothing reaches the
        // caller.
        StringRequest request = new StringRequest(0, loginTimesUrl, new Response.Listener() {
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                Logger.log("accmobile_log", TAG + "onResponse: " + response);
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Logger.error("accmobile_log", TAG + "onErrorResponse" + error.toString());
            }
        });

        // Queued on the application's shared Volley queue, so this method returns before the
        // request runs.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 判断字符串
     */
    public static boolean hasText(String text) {
        // Null and "" give false; text made only of whitespace still counts as text.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return true;
    }

    public static String getAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo aInfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            // Looks up the application info of this app's own package, with no flags.
            aInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return (String) pm.getApplicationLabel(aInfo);
    }

    public static void startJpushService() {
        // The push service is started only while a network is available; otherwise the call does
        // nothing.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
            Intent service = new Intent(ModelApplication.context, JpushService.class);
            ModelApplication.context.startService(service);
        }
    }

    public static void registerJpushVersionTag(String userId) {
        // No alias or tags are set for a null or empty user id.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Set<String> setTags = new HashSet<>();
        // One tag built from the app's version code, e.g. code 57 gives "VersionCode_57".
        setTags.add(String.format("VersionCode_%d", VersionUtil.getVersionCode(ModelApplication.context)));
        // The user id becomes the push alias, paired with the version tag.
        JpushTagHelper.getInstance().setAliasAndTags(ModelApplication.context, userId, setTags);
    }

    /**
     * 刷新 sid
     */
    public static void refreshSid(SidRefreshListener listener) {
        // 增加判断时候登录，如果登录信息存在，则尝试更新一下sid
        if (AppPreferences.isLogin()
                && NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
            LoginUser currentUser = null;
            try {
                // A lookup exception is printed and then treated like a missing user, giving the
                // failure message below.
                currentUser = UserLoginDao.findUser(AppPreferences.getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentUser != null) {
                // The union id and login type are checked first, so a user who also has a name and
                // password still takes the third-party path.
                if (!TextUtils.isEmpty(currentUser.getUnionId())
                        && !TextUtils.isEmpty(currentUser.getLoginType())) {
                    refreshSidWithThirdParty(listener, currentUser);
                } else if (!TextUtils.isEmpty(currentUser.getUserName())
                        && !TextUtils.isEmpty(currentUser.getUserPsw())) {
                    refreshSidWithStudentCode(listener, currentUser);
                } else {
                    // Neither credential pair is complete, so there is nothing to re-login with.
                    if (listener != null) {
                        listener.onRefreshFailed("刷新sid失败（记录用户登录信息异常）");
                    }
                }
            } else {
                if (listener != null) {
                    listener.onRefreshFailed("刷新sid失败（获取登录用户信息失败）");
                }
            }
        } else {
            if (listener != null) {
                // One message covers both cases: no signed-in user and no network.
                listener.onRefreshFailed("刷新sid失败（当前非登录状态或无网络）");
            }
        }
    }

    /**
     * 使用第三方账号刷新 sid
     */
    private static void refreshSidWithThirdParty(final SidRefreshListener listener, LoginUser currentUser) {
        // Shared by both third-party calls below; it runs when the login call answers.
        DataCallback callback = new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Only the first element of a successful, non-empty result is used.
                if (dataResult.isSuccess() && dataResult.getData() != null
                        && dataResult.getData().size() != 0) {
                    UserInfo user = (UserInfo) dataResult.getData().get(0);
                    // Third-party refresh also needs reserved1 equal to "0" and a non-empty sid.
                    // That sid is stored with setLoginSid.
                    if (user != null && !TextUtils.isEmpty(user.getReserved1())
                            && user.getReserved1().equals("0")
                            && !TextUtils.isEmpty(user.getSid())) {
                        // Stored before onRefreshed, so the listener can read the new sid at once.
                        AppPreferences.setLoginSid(user.getSid());
                        if (listener != null) {
                            listener.onRefreshed();
                        }
                    } else {
                        if (listener != null) {
                            listener.onRefreshFailed("三方登录获取sid失败");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onRefreshFailed("三方登录获取sid失败");
                    }
                }
            }
        };
        // Login type "2" goes through the WeChat auto-login call, which is given no union id; any
        // other type is parsed as a platform number.
        if ("2".equals(currentUser.getLoginType())) {
            LoginApi.autoWechatLogin(callback);
        } else {
            // A non-numeric login type throws NumberFormatException. Like any other exception from
            // loginByPlatform, it ends in onRefreshFailed rather than propagating.
            try {
                LoginApi.loginByPlatform(Integer.parseInt(currentUser.getLoginType()),
                        currentUser.getUnionId(),
                        LoginManager.getPlatformCode(Integer.parseInt(currentUser.getLoginType())),
                        callback);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onRefreshFailed("三方登录获取sid失败");
                }
            }
        }
    }


    /**
     * 使用学员代码密码刷新 sid
     */
    private static void refreshSidWithStudentCode(final SidRefreshListener listener, LoginUser currentUser) {
        // Re-logs in with the saved user name and password; the callback has the same shape as the
        // third-party one.
        LoginApi.login(currentUser.getUserName(), currentUser.getUserPsw(), new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                if (dataResult.isSuccess() && dataResult.getData() != null
                        && dataResult.getData().size() != 0) {
                    UserInfo user = (UserInfo) dataResult.getData().get(0);
                    // Unlike the third-party path, any non-empty reserved1 is accepted here, not
                    // only "0".
                    if (user != null && !TextUtils.isEmpty(user.getReserved1())
                            && !TextUtils.isEmpty(user.getSid())) {
                        AppPreferences.setLoginSid(user.getSid());
                        if (listener != null) {
                            listener.onRefreshed();
                        }
                    } else {
                        if (listener != null) {
                            listener.onRefreshFailed("刷新sid失败（学员代码密码登录异常）");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onRefreshFailed("刷新sid失败（学员代码密码登录异常）");
                    }
                }
            }
        });
    }

    /**
     * Receives the outcome of refreshSid: onRefreshed after a new sid is stored, or
     * onRefreshFailed with a Chinese message naming the step that failed.
     */
    public interface SidRefreshListener {
        public void onRefreshFailed(String msg);

        public void onRefreshed();
    }
}
