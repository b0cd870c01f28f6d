/*
 * Drives login for phone or email credentials and for third-party union ids, reporting to a
 * LoginResultListener that may be null. Public entry points check the input and send a LoginApi
 * request. The callback calls onCompleted, checks that the reply holds a first UserInfo with a
 * code in reserved1, and dispatches on that code. Code "0" goes to saveLoginInfo or saveLoginBean,
 * which show the user, report offline time, save the account and request the login count; some
 * other codes open binding, password-edit or device-reset screens. isWebAutoLogin only affects
 * fetchSidAndLogin.
 */
package com.obdera.accmobile.login.controller;

import android.content.Context;

import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.parser.entity.UserInfo;
import com.obdera.accmobile.login.constants.LoginMessages;
import com.obdera.accmobile.login.ui.LoginBindingActivity;
import com.obdera.accmobile.login.ui.LoginResetDeviceActivity;
import com.obdera.accmobile.login.ui.PasswordEditActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.basemodule.user.User2;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

/**
 * 登录业务控制器
 */

public class LoginManager {

    /**
     * Used to launch the binding, password-edit and device-reset activities from result handlers,
     * and by fetchSidAndLogin to reopen account login.
     */
    private Context context;

    private LoginResultListener loginView;

    /**
     * When true, a successful fetchSidAndLogin also starts the web login through AppUtil.webLogin;
     * the two-argument constructor sets it to false.
     */
    private boolean isWebAutoLogin;

    public LoginManager(Context context, LoginResultListener loginView) {
        this.context = context;
        this.loginView = loginView;
        this.isWebAutoLogin = false;
    }

    public LoginManager(Context context, LoginResultListener loginView,boolean isWebAutoLogin) {
        this.context = context;
        this.loginView = loginView;
        this.isWebAutoLogin = isWebAutoLogin;
    }

    /***
     * 解析登录方式类型
     *
     * @param type 登录方式
     * @return 平台标识
     */
    public static String getPlatformCode(int type) {
        // Type 0 gives "mobile", 1 "qq1", 2 "webchat1" and 3 "weibo"; any other value gives an
        // empty string.
        String platform = "";
        if (type == 0) {
            platform = "mobile";
        } else if (type == 1) {
            platform = "qq1";
        } else if (type == 2) {
            platform = "webchat1";
        } else if (type == 3) {
            platform = "weibo";
        }
        return platform;
    }

    /**
     * 使用unionID登陆
     *
     * @param unionID 使用第三方unionId尝试登陆
     * @param type    登陆类型
     */
    public void loginByUnionId(String unionID, int type) {
        // The id is trimmed before use, so " abc " logs in as "abc"; an id that StringUtil reports
        // as empty only reports UNION_ID_EMPTY.
        if (StringUtil.isNotEmpty(unionID)) {
            loginByPlatform(unionID.trim(), type, false);
        } else {
            if (loginView != null) {
                loginView.onError(LoginMessages.UNION_ID_EMPTY);
            }
        }
    }


    /**
     * 手机号、邮箱登陆
     *
     * @param credential 登陆账号
     * @param passwd     登陆密码
     */
    public void loginByMobile(String credential, String passwd) {
        // The account is checked before the password, so when both are empty only ACCOUNT_EMPTY is
        // reported; loginWithCredentials runs only when both are non-empty.
        if ("".equals(credential) || credential.equals(null)) {
            if (loginView != null) {
                loginView.onError(LoginMessages.ACCOUNT_EMPTY);
            }
        } else if ("".equals(passwd) || passwd.equals(null)) {
            if (loginView != null) {
                loginView.onError(LoginMessages.PASSWORD_EMPTY);
            }
        } else {
            loginWithCredentials(credential, passwd);
        }

    }

    /**
     * 通过第三方登陆
     *
     * @param unionID 第三方登陆获取的唯一标识符，需要服务器端验证的
     * @param type    登陆类型
     */
    public void loginByPlatform(final String unionID, final int type, final boolean isFromWeb) {
        // The platform code is computed before the request so that the callback can pass it to
        // handleResultByType.
        final String platform = getPlatformCode(type);
        DataCallback<UserInfo> callback = new DataCallback<UserInfo>() {
            @Override
            public void buildDataCallBack(DataResult<UserInfo> order) {
                // onCompleted fires for every reply, before success or failure is known.
                if (loginView != null) {
                    loginView.onCompleted();
                }
                if (order.isSuccess() && (order.getData() != null)
                        && (order.getData().size() != 0)) {
                    UserInfo userInfo = order.getData().get(0);
                    if (userInfo != null && userInfo.getReserved1() != null) {
                        // Web-originated logins use the smaller code table in
                        // handleResultWithCode; all others go through handleResultByType, which
                        // also needs the platform code.
                        if (isFromWeb){
                            handleResultWithCode(userInfo,type,unionID);
                        }else {
                            handleResultByType(userInfo, type, unionID, platform);
                        }

                    } else {
                        if (loginView != null) {
                            loginView.onError("网络错误");
                        }
                    }
                } else {
                    if (loginView != null) {
                        loginView.onError("网络错误");
                    }
                }
            }
        };
        // onUpdateError is called with an empty string before each request is sent.
        if (loginView != null) {
            loginView.onUpdateError("");
        }
        // Only a web-originated WeChat login (type 2) uses autoWechatLogin, which takes no union
        // id; every other case sends the id and the platform code.
        if (type == 2&&isFromWeb) {
            LoginApi.autoWechatLogin(callback);
        } else {
            LoginApi.loginByPlatform(type, unionID, platform, callback);
        }
    }

    /**
     * 处理第三方登陆结果
     */
    private void handleResultByType(UserInfo userInfo, int type, String unionID, String platform) {
        // "-4" branches on type. Type 0 opens password edit with the identifier and also hands the
        // user to onUserUpdated; other types open account binding with the id and type. "-12" and
        // "-18" both open the device-reset screen with the returned user name, and any other code
        // goes to onUserUpdated.
        switch (userInfo.getReserved1()) {
            case "0": // 登陆成功
                saveLoginInfo(userInfo, type, unionID);
                break;
            case "-4": // 需要绑定帐号
                if (type == 0) {
                    // 密码修改
                    PasswordEditActivity.launch(context, unionID);
                    if (loginView != null) {
                        loginView.onUserUpdated(userInfo);
                    }
                } else {
                    // 跳转到账户绑定的activity
                    LoginBindingActivity.launch(context, unionID, type);
                }
                break;
            case "-12":
            case "-18":
                LoginResetDeviceActivity.launch(context, userInfo.getUserName(), type);
                break;
            default:
                if (loginView != null) {
                    loginView.onUserUpdated(userInfo);
                }
                break;
        }

    }

    /**
     * 处理网页登陆的第三方登陆结果
     */
    private void handleResultWithCode(UserInfo userInfo, int type, String unionID) {
        // Besides "0", only "-26" is handled specially: it reports an expired WeChat authorization
        // and then passes the user to onUserUpdated, as the default case does.
        switch (userInfo.getReserved1()) {
            case "0":
                saveLoginInfo(userInfo, type, unionID);
                break;
            case "-26":
                if (loginView != null) {
                    loginView.onError("微信授权已过期，请重新登录");
                    loginView.onUserUpdated(userInfo);
                }
                break;
            default:
                if (loginView != null) {
                    loginView.onUserUpdated(userInfo);
                }
                break;
        }
    }

    /***
     * 保存登陆数据
     *
     * @param userInfo 登陆成功返回的用户信息
     * @param type     登陆方式
     * @param unionID  第三方登陆的唯一标识
     */
    private void saveLoginInfo(UserInfo userInfo, int type, String unionID) {
        // The login type is stored as the decimal string of type (1 becomes "1"), together with
        // the id, before the user reaches the listener.
        userInfo.setLoginType("" + type);
        userInfo.setUnionId(unionID);
        // For type 0 the identifier is the mobile credential, so it is also saved as the login
        // phone.
        if (type == 0) {
            AppPreferences2.getInstance().setLoginPhone(unionID);
        }
        // 显示用户信息
        if (loginView != null) {
            loginView.onUserLoaded(userInfo);
        }
        // The listener is notified first; the offline-time report, the account save and the
        // login-count request follow.
        clearSession(userInfo);

        // 保存登陆账号
        LoginHelper.saveAccount(userInfo.getUserId(), userInfo.getUserName(), userInfo.getReserved7());
        // 统计登陆次数
        LoginHelper.requestLoginTimes();
    }

    /***
     * 邮箱、手机登陆
     * @param credential 手机、邮箱号
     * @param passwd     密码
     */
    private void loginWithCredentials(String credential, final String passwd) {
        if (loginView != null) {
            loginView.onUpdateError("");
        }
        // The password is captured so it can be attached to the returned user, and the credential
        // is saved as the login account before dispatch.
        LoginApi.login(credential, passwd, new DataCallback<UserInfo>() {

            @Override
            public void buildDataCallBack(DataResult<UserInfo> order) {
                loginView.onCompleted();
                if (order.isSuccess() && (order.getData() != null)
                        && (order.getData().size() != 0)) {
                    UserInfo userInfo = order.getData().get(0);
                    // Unlike the platform path, an empty code string is also treated as a network
                    // error here.
                    if (userInfo != null && StringUtil.isNotEmpty(userInfo.getReserved1())) {
                        userInfo.setUserPsw(passwd);
                        AppPreferences2.getInstance().setLoginAcc(credential);
                        handleLoginResult(userInfo);

                    } else {
                        if (loginView != null) {
                            loginView.onError("网络错误");
                        }
                    }
                } else {
                    if (loginView != null) {
                        loginView.onError("网络错误");
                    }
                }
            }
        });
    }

    /***
     * 统一处理登陆结果
     *
     * @param userInfo 用户登陆信息
     */
    private void handleLoginResult(UserInfo userInfo) {
        // "-12" and "-18" open the device-reset screen with the fixed type 111 instead of a
        // platform type; codes other than "0" go to onUserUpdated.
        switch (userInfo.getReserved1()) {
            case "0":// 登陆成功
                saveLoginBean(userInfo);
                break;
            case "-12":
            case "-18":
                LoginResetDeviceActivity.launch(context, userInfo.getUserName(), 111);
                break;
            default:
                // 显示用户信息
                if (loginView != null) {
                    loginView.onUserUpdated(userInfo);
                }
                break;
        }

    }

    /***
     * 保存登陆信息
     *
     * @param userInfo 登陆返回的用户信息
     */
    private void saveLoginBean(UserInfo userInfo) {
        // 显示用户信息
        if (loginView != null) {
            // Takes the same steps as saveLoginInfo, but without setting the login type, union id
            // or login phone.
            loginView.onUserLoaded(userInfo);
        }

        clearSession(userInfo);

        // 保存登陆账号
        LoginHelper.saveAccount(userInfo.getUserId(), userInfo.getUserName(), userInfo.getReserved7());
        // 统计登陆次数
        LoginHelper.requestLoginTimes();
    }

    private void clearSession(User2 userInfo) {
        // Its only step is sending the user's id to LoginApi.reportOfflineTime.
        LoginApi.reportOfflineTime(userInfo.getUserId());
    }


    /***
     * 获取sid
     *
     * @param username 用户名
     * @param callback 获取sid后的回调
     */
    public void fetchSid(String username, DataCallback<UserInfo> callback) {
        // Only forwards to LoginApi.checkUsername; the caller's callback receives the reply
        // directly and no listener is notified.
        LoginApi.checkUsername(username, callback);

    }

    /***
     * 登陆的服务接口，
     * @param username  用户名
     * @param password 密码
     */
    public void fetchSidAndLogin(String username, final String password){
        // On a reply with a non-empty code, the sid is stored through AppPreferences.setUserName.
        // Any failure, an empty code included, logs out and reopens account login. The password is
        // not attached to the returned user on this path.
        LoginApi.login(username, password, new DataCallback<UserInfo>() {

            @Override
            public void buildDataCallBack(DataResult<UserInfo> order) {

                if (loginView != null) {
                    loginView.onCompleted();
                }
                if (order.isSuccess() && (order.getData() != null)
                        && (order.getData().size() != 0)) {
                    UserInfo user = order.getData().get(0);

                    if (user != null && StringUtil.isNotEmpty(user.getReserved1())) {
                        // 获取到SID,保存本地
                        AppPreferences.setUserName(user.getSid());
                        if(isWebAutoLogin){
                            Logger.info("网页自动登陆","开始走网页自动登陆逻辑");
                            AppUtil.webLogin();

                        }

                    } else {
                        Logger.info("获取sid失败","User==null||user.getCode()==null");
                        LoginHelper.logout();
                        LoginHelper.openAccountLogin(context, true);
                    }
                } else {
                    Logger.info("获取sid失败","请求失败，order.getState()为false||order.getData() == null || order.getData().size() == 0");
                    LoginHelper.logout();
                    LoginHelper.openAccountLogin(context, true);
                }
            }

        });
    }
}
