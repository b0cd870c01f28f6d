/*
 * Logs a stored user in: online through LoginApi when the network is available, otherwise by
 * comparing name and password with the row UserLoginDao returns for the user id. Both paths end in
 * handleLoginResult. On code "0" it writes the session and profile to AppPreferences and
 * AppPreferences2, registers the push alias and tag, syncs cookies, saves the account, posts the
 * "login_success" and "tag_login_and_logout" events and calls onSuccess; every other outcome calls
 * onFail.
 */
package com.obdera.accmobile.login.controller;

import com.obdera.accmobile.app.misc.CookieHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.parser.entity.UserInfo;
import com.obdera.accmobile.login.event.LoginEvent;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginStatusListener;
import com.obdera.basemodule.user.LoginUser;
import com.obdera.basemodule.user.User2;
import com.obdera.basemodule.user.codes.StatusCodes;
import com.obdera.basemodule.user.database.UserLoginDao;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.jpush.manager.PushManager;
import com.telnofen.questionlibray.common.helper.PageNavigator;

import org.simple.eventbus.EventBus;

/** 
 * @Description：登陆业务
 */

public class LoginPresenter {


    /**
     * Must be non-null, since onSuccess and onFail are called on it without checks.
     */
    private LoginStatusListener loginView;

    public LoginPresenter(LoginStatusListener view) {

        this.loginView = view;
    }

    /***
     * 决定是否从网络端登陆
     *
     * @param userRecord 本地登陆信息
     *
     */
    public void login(LoginUser userRecord) {
        // Network availability alone decides the path; an offline login never contacts the server.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            requestLogin(userRecord.getUserName(), userRecord.getUserPsw());
        } else {
            loginFromCache(userRecord.getUserId(), userRecord.getUserName(), userRecord.getUserPsw());
        }

    }

    /***
     * 从网络端登陆
     *
     * @param userName     用户名
     * @param userPassword 密码
     */
    private void requestLogin(String userName, final String userPassword) {

        LoginApi.login(userName, userPassword, new DataCallback<UserInfo>() {

            @Override
            public void buildDataCallBack(DataResult<UserInfo> order) {
                // Every failed shape of reply (unsuccessful, empty list, null first element or
                // empty code) ends in showError(-1).
                if (order.isSuccess() && (order.getData() != null)
                        && (order.getData().size() != 0)) {
                    UserInfo bean = order.getData().get(0);
                    if (bean != null && StringUtil.isNotEmpty(bean.getReserved1())) {
                        // The entered password is copied onto the reply so that handleLoginResult
                        // can store it.
                        bean.setUserPsw(userPassword);
                        handleLoginResult(bean);
                    } else if (bean != null) {
                        // 登录出错提示
                        showError(-1);
                    } else {
                        // 登录出错提示
                        showError(-1);
                    }
                } else {
                    // 登录出错提示
                    showError(-1);
                }
            }
        });
    }

    /***
     * 从本地登陆
     *
     * @param userId       用户id
     * @param userName     用户名
     * @param userPassword 密码
     */
    private void loginFromCache(String userId, String userName, String userPassword) {
        User2 cacheUser = null;

        // A lookup exception is printed and treated like a missing user, which gives CODE_3.
        try {
            cacheUser = UserLoginDao.findUser(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cacheUser == null) {
            showError(StatusCodes.CODE_3);
        } else if (userName.equals(cacheUser.getUserName())
                && userPassword.equals(cacheUser.getUserPsw())) {
            // A matching name and password make the cached row look like a successful reply by
            // setting code "0", so it takes the same success path; a mismatch gives CODE_2.
            cacheUser.setReserved1("0");
            handleLoginResult(cacheUser);
        } else {
            showError(StatusCodes.CODE_2);
        }
    }

    /**
     * Takes User2 so that both a server reply and a cached row can be handled.
     */
    public void handleLoginResult(User2 bean) {
        if (bean == null) {
            loginView.onFail();
        } else if ("0".equals(bean.getReserved1())) {// 登录成功
            PageNavigator.onUserLogin(bean.getUserId()); //功能打点
            LoginHelper.startSessionTimer();

            // 写入SharePreferences
            AppPreferences.setLogin(true);
            AppPreferences.setUserName(bean.getSid());
            // setUid must run before the image URL and full name are written, because those two
            // are keyed by AppPreferences.getUid().
            AppPreferences.setUid(bean.getUserId());
            AppPreferences.setUserSex(bean.getReserved10());
            AppPreferences.setUserNickName(bean.getReserved6());

            AppPreferences.setAccountName(bean.getUserName());
            AppPreferences2.getInstance().setUserName(bean.getUserName());
            AppPreferences2.getInstance().setPassword(bean.getUserPsw());
            // 保存登陆用户的头像和姓名
            AppPreferences2.getInstance().setImageUrl(AppPreferences.getUid(), bean.getReserved4());
            AppPreferences2.getInstance().setFullName(AppPreferences.getUid(), bean.getReserved2());

            // 注册极光推送版本tag
            PushManager.getInstance().setAlias(bean.getUserId());
            LoginHelper.registerJpushVersionTag(bean.getUserId());

            // 同步cookie
            CookieHelper.syncAllCookies(ModelApplication.appContext);

            // 保存登陆账号
            LoginHelper.saveAccount(bean.getUserId(), bean.getUserName(), bean.getReserved7());
            // 发送登陆成功的信号
            EventBus.getDefault().post(new LoginEvent2().setUserInfo(bean), "login_success");
            // Both events are posted only after preferences, push registration and cookies are
            // set, and onSuccess comes last.
            EventBus.getDefault().post(new LoginEvent().setLogin(true), "tag_login_and_logout");
            loginView.onSuccess();
        } else {// 登录失败
            loginView.onFail();
        }
    }

    /***
     * 错误处理
     *
     * @param errorCode 错误码
     */
    public void showError(int errorCode) {

        // errorCode is ignored; every error leads only to onFail.
        loginView.onFail();
    }
}
