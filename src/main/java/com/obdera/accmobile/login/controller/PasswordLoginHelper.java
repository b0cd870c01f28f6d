/*
 * Registers an account from a credential and password through LoginApi.register, and treats code
 * "1" in the reply as a logged-in user. Input is checked first by validateCredentials. On success
 * the user goes to onUserLoaded, login statistics and the saved account are recorded, and start-up
 * records are created; any other code goes to onUserUpdated, and malformed replies go to onError.
 */
package com.obdera.accmobile.login.controller;

import com.obdera.statistics.StatisticsManager;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.parser.entity.UserInfo;
import com.obdera.accmobile.login.constants.LoginMessages;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.startup.stat.record.AppStartRecord;
import com.obdera.startup.service.stat.AppStartStat;

public class PasswordLoginHelper {
    private static final String TAG = PasswordLoginHelper.class.getSimpleName();
    /**
     * Called without null checks, so it must be non-null.
     */
    private LoginResultListener loginView;


    public PasswordLoginHelper(LoginResultListener loginView) {

        this.loginView = loginView;
    }

    /**
     * 第一次登陆
     *
     * @param credential 注册账号
     * @param password   注册密码
     */
    public void login(String credential, String password) {
        // validateCredentials returns true on an error it has already reported, so nothing is sent
        // in that case.
        if (validateCredentials(credential, password)) {
            return;
        }
        LoginApi.register(credential, password, new DataCallback<UserInfo>() {
            @Override
            public void buildDataCallBack(DataResult<UserInfo> order) {

                if (order.isSuccess() && (order.getData() != null)
                        && (order.getData().size() != 0)) {
                    UserInfo userInfo = order.getData().get(0);
                    if (userInfo != null && userInfo.getReserved1() != null) {
                        // Success here is "1", not the "0" used by the login flows.
                        if ("1".equals(userInfo.getReserved1())) {// 登录成功
                            loginView.onUserLoaded(userInfo);
                            //统计登陆信息
                            StatisticsManager.recordLogin(userInfo.getUserId(), userInfo.getReserved7(), userInfo.getUserName());
                            // 保存登陆账号
                            LoginHelper.saveAccount(userInfo.getUserId(), userInfo.getUserName(), userInfo.getReserved7());
                            // Failures while building the start-up records are logged and
                            // swallowed, so the login still counts as done.
                            try {
                                new AppStartRecord(userInfo.getUserId(), "1");
                                new AppStartStat(userInfo.getUserId(), userInfo.getUserName());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.log("accmobile_log", TAG + "buildDataCallBack: " + e.toString());
                            }

                        } else {// 登录失败
                            loginView.onUserUpdated(userInfo);
                        }
                    } else {
                        loginView.onError("网络错误");
                    }
                } else {
                    loginView.onError("网络错误");
                }
            }
        });
    }

    /**
     * The password length must be 6 to 15 inclusive: "12345" (5 characters) and a 16-character
     * value are rejected, while "123456" passes. An empty password also gets PASSWORD_INVALID.
     */
    private boolean validateCredentials(String mobile, String password) {
        boolean isErrorMsg = true;
        if ("".equals(mobile) || mobile.equals(null)) {
            loginView.onError(LoginMessages.ACCOUNT_EMPTY);
        } else if ("".equals(password) || password.equals(null)) {
            loginView.onError(LoginMessages.PASSWORD_INVALID);
        } else if (password.length() < 6 || password.length() > 15) {
            loginView.onError(LoginMessages.PASSWORD_INVALID);
        } else {
            isErrorMsg = false;
        }
        return isErrorMsg;
    }
}
