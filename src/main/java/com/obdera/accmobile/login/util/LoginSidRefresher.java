/*
 * Re-logs in the saved user and reports the outcome through a RefreshCallback. refreshSid checks
 * the login flag and the network, then loads the user by the saved uid. When that user has both a
 * union id and a login type, they go to LoginManager.loginByPlatform; otherwise the whole user
 * goes to LoginPresenter.login. Neither path stores a sid in this class; that is left to the login
 * classes it calls.
 */
package com.obdera.accmobile.login.util;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.parser.entity.UserInfo;
import com.obdera.accmobile.login.controller.LoginManager;
import com.obdera.accmobile.login.controller.LoginPresenter;
import com.obdera.basemodule.user.LoginUser;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.NetworkUtil;

public class LoginSidRefresher {
    private static String TAG = LoginSidRefresher.class.getSimpleName();

    /**
     * If no user is signed in, the device is offline or no user is saved, this returns without
     * calling the callback.
     */
    public static void refreshSid(final RefreshCallback callback) {
        // 判断时候登录，如果登录信息存在，则尝试更新一下sid
        String uid =
                AppPreferences.getUid();

        if (AppPreferences.isLogin() && NetworkUtil
                .isNetworkAvailable(BaseVolleyApplication.appContext)) {
            LoginUser currentUser = null;
            try {
                // A lookup exception is printed and leaves currentUser null, which ends the
                // refresh without any callback.
                currentUser = UserLoginDao.findUser(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (currentUser != null) {
                // Only null is checked here, so empty strings still take the first path.
                if (currentUser.getUnionId() != null && currentUser
                        .getLoginType() != null) {
                    refreshSidViaPassword(currentUser, callback);
                } else {
                    refreshSidViaThirdParty(currentUser, callback);
                }
            }
        }
    }


    private static void refreshSidViaPassword(final LoginUser currentUser,
                                              final RefreshCallback callback) {
        // The union id serves as the login name, and the login type string is parsed as the
        // platform code.
        String userName = currentUser.getUnionId();
        String password = currentUser.getLoginType();
        int platformCode = 0;
        try {
            // A login type that is not a number prints the stack trace and leaves platformCode at
            // 0.
            platformCode = Integer.parseInt(password);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // True only for platform code 2 with a non-empty union id, e.g. loginType "2" with unionId
        // "abc" gives true, and code 1 gives false.
        boolean isQQLogin = platformCode == 2 && !TextUtils.isEmpty(userName)
                ? true : false;
        // Only onUserLoaded and onUserUpdated reach the callback, as success and failure; the
        // other three methods are empty, so an error reports nothing.
        LoginResultListener loginListener = new LoginResultListener() {
            @Override
            public void onUserLoaded(UserInfo localUser) {
                if (callback != null) {
                    callback.onSuccess();
                }

            }

            @Override
            public void onUserUpdated(UserInfo remoteUser) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onUpdateError(String message) {
            }

            @Override
            public void onCompleted() {

            }
        };
        // A new LoginManager for each refresh, bound to the application context rather than to an
        // activity.
        LoginManager loginManager = new LoginManager(
                BaseVolleyApplication.appContext, loginListener);
        loginManager.loginByPlatform(
                userName, platformCode, isQQLogin);
    }





    private static void refreshSidViaThirdParty(final LoginUser
                                                        currentUser, final RefreshCallback callback) {
        // The presenter's status callbacks map one to one onto the RefreshCallback, and each is
        // logged under TAG.
        LoginPresenter loginPresenter = new LoginPresenter(new LoginStatusListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    Log.d(TAG, "onSuccess: ");
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail() {
                Log.d(TAG, "onFail: ");
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        // The whole saved user is passed, and how it logs in is up to LoginPresenter.
        loginPresenter.login(currentUser);
    }

    /**
     * An abstract class, so callers subclass it and implement both methods.
     */
    public abstract static class RefreshCallback {
        public abstract void onSuccess();

        public abstract void onFail();
    }
}
