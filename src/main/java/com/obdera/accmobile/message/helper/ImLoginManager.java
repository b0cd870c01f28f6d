/*
 * Runs IM login as a chain of asynchronous steps. start sends the member-import request; on
 * success it registers user-status listeners and requests a TLS signature. loginTencent stores the
 * returned account and signature in ImAccount, and loginIm then asks ImHelper to log in,
 * forwarding the outcome to the callback given to setCallback. A failure at the import or
 * signature step only shows a toast and logs, so the outer callback hears only the final ImHelper
 * result. Forced offline and signature expiry both restart the whole chain through retryLogin.
 */
package com.obdera.accmobile.message.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.entity.gson.GsonTlsSigRes;
import com.obdera.accmobile.message.net.request.MessageRequest;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.accmobile.timchat.business.ImAccount;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

/**
 * 描    述： IM 登录管理器
 */
public class ImLoginManager<S> {
    private static final String TAG = ImLoginManager.class.getSimpleName();
    private Context context;
    /**
     * Counts restarts; it is read only for the log line, so it places no cap on how often login is
     * retried.
     */
    private int retryTimes = 0;
    private ImHelper imHelper;
    /**
     * Outer listener for the final login result; it may be null and is checked before each use, so
     * it can be set any time before the result arrives.
     */
    private ImHelper.ImLoginCallback callback;

    private Context getContext() {
        return context;
    }

    /**
     * context is used for toasts and string lookup; the activity goes only to the ImHelper created
     * here.
     */
    public ImLoginManager(Context context, Activity activity) {
        this.context = context;
        imHelper = new ImHelper(activity);
    }


    /**
     * The single entry point of the chain, also re-entered by retryLogin.
     */
    public void start() {
        importMembers();
    }


    /**
     * 向腾讯云IM导入网校用户信息
     */
    private void importMembers() {
        // If no user has signed in, no request is sent and the login callback is never
        // called.
        if (!AppPreferences.isLogin()) {
            UnreadMessageUtil.showToast(getContext(), "IM 请先登录网校帐号", Toast.LENGTH_SHORT);
            Logger.log(TAG, "imImportMember: IM 请先登录网校帐号");
            return;
        } else {
            UnreadMessageUtil.showToast(getContext(), "IM 开始向腾讯云IM导入网校用户信息", Toast.LENGTH_SHORT);
            Logger.log(TAG, "imImportMember: IM 开始向腾讯云IM导入网校用户信息");
        }
        HttpRequest request = new MessageRequest<>(MessageRequestType.MESSAGE_IMPORT_MEMBER, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult dataresult) {

                GsonCommonRes dataResult = null;
                // The step counts as successful only if the transport succeeded and at least one
                // parsed item exists; only the first item is read.
                if (dataresult.isSuccess() && dataresult.getData() != null && dataresult.getData().size() > 0) {
                    dataResult = (GsonCommonRes) dataresult.getData().get(0);
                    // Codes 0 and 1 are both accepted here, while the signature step accepts only
                    // code 1.
                    if (dataResult.getCode() == 0 || dataResult.getCode() == 1) {
                        UnreadMessageUtil.showToast(getContext(), "IM 导入网校用户信息成功", Toast.LENGTH_SHORT);
                        Logger.log(TAG, "imImportMember: IM 导入网校用户信息成功");
                        //初始化TIM监听器
                        initTimManager();
                        //获取TLS签名
                        fetchTlsSig();
                        return;
                    }
                }

                // Reached on transport failure, empty data or any other code; the logged message
                // reads "is null" when no item was parsed.
                UnreadMessageUtil.showToast(getContext(), "IM 导入网校用户信息失败", Toast.LENGTH_SHORT);
                Logger.log(TAG, "imImportMember: IM 导入网校用户信息失败"
                        + " msg : " + (dataResult == null ? "is null" : dataResult.getMsg()));
            }
        });
        request.execute();
    }

    /**
     * 获取本应用后台的 TLSSIG 签名
     */
    private void fetchTlsSig() {
        UnreadMessageUtil.showToast(getContext(), "IM 开始获取SIG", Toast.LENGTH_SHORT);
        Logger.log(TAG, "imLoginGetTlsSig: IM 开始获取SIG");

        HttpRequest request = new MessageRequest<>(MessageRequestType.MESSAGE_IM_GET_TLSSIG, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult dataresult) {

                GsonTlsSigRes tlsSigResponse = null;
                if (dataresult.isSuccess() && dataresult.getData() != null && dataresult.getData().size() > 0) {
                    tlsSigResponse = (GsonTlsSigRes) dataresult.getData().get(0);
                    // Only code 1 leads to login; any other code falls through to the failure
                    // toast.
                    if (tlsSigResponse.getCode() == 1) {
                        UnreadMessageUtil.showToast(getContext(), "IM 获取SIG成功", Toast.LENGTH_SHORT);
                        Logger.log(TAG, "imLoginGetTlsSig: IM 获取SIG成功.");
                        if (tlsSigResponse != null) {
                            LogUtil.logError(">>>>tlsSigResponse.getLoginAccount() = " + tlsSigResponse.getLoginAccount());
                        }
                        loginTencent(tlsSigResponse.getLoginAccount(), tlsSigResponse.getTlsSig());
                        return;
                    }
                }

                UnreadMessageUtil.showToast(getContext(), "IM 获取SIG失败", Toast.LENGTH_SHORT);
                Logger.log(TAG, "imLoginGetTlsSig: IM 获取SIG失败");
            }
        });
        LogUtil.logError(">>>>loginAccount = " + AppPreferences.getAccountName());
        // The signature is requested for the stored account name, and the parameter is added
        // before execute so it goes out with the request.
        request.getParams().put("loginAccount", AppPreferences.getAccountName());
        request.execute();
    }


    /**
     * 拿到腾讯云签名的信息后登录腾讯云
     *
     * @param userID 登录帐号
     * @param tLsSig 本应用后台返回的 TLSSIG
     */
    private void loginTencent(final String userID, String tLsSig) {
        // ImInitializer.logout later reads this id for TLS logout and then clears it.
        ImAccount.getInstance().setId(userID);
        ImAccount.getInstance().setUserSig(tLsSig);
        UnreadMessageUtil.showToast(getContext(), "IM 帐号开始准备登录", Toast.LENGTH_SHORT);
        Logger.log(TAG, "imLoginToTencent: IM 帐号开始准备登录");
        loginIm();
    }

    public void setCallback(ImHelper.ImLoginCallback callback) {
        this.callback = callback;
    }

    /**
     * IM 登录
     */
    private void loginIm() {
        // A new inner callback is installed on every login attempt, so each result toasts, logs
        // and then forwards to the current outer callback.
        imHelper.setLoginCallback(new ImHelper.ImLoginCallback() {
            @Override
            public void onLoginSuccess() {
                UnreadMessageUtil.showToast(getContext(), "IM 登录成功", Toast.LENGTH_SHORT);
                Logger.log(TAG, "imLoginToTencent: IM 登录成功");
                if (callback != null)
                    callback.onLoginSuccess();
            }

            @Override
            public void onLoginFailed() {
                UnreadMessageUtil.showToast(getContext(), "IM 登录失败", Toast.LENGTH_SHORT);
                Logger.log(TAG, "imLoginToTencent: IM 登录失败");
                if (callback != null)
                    callback.onLoginFailed();
            }
        });

        imHelper.login();
    }


    /**
     * Runs after every successful import, retries included, so the user-status listener is set
     * again on each pass.
     */
    private void initTimManager() {
        Logger.log(TAG, "initTIMManager...");

        //设置IM监听器
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override //被踢下线
            public void onForceOffline() {
                Log.d(TAG, "receive force offline message");
                Logger.log(TAG, "onForceOffline: IM提醒：你被强制下线了，请重新启动应用进行自动登录喽");
                // Clears the start-login flag, tears down the IM session, broadcasts the kick and
                // only then restarts login.
                AppPreferences2.getInstance().setStartLogin(false);

                ImInitializer.logout();
                UnreadMessageUtil.sendKickBroadcast();

                //重试登录
                retryLogin();
            }

            @Override//用户登录票据过期
            public void onUserSigExpired() {

                Logger.log(TAG, "onUserSigExpired: IM提醒：账号登录已过期，请重新启动应用进行自动登录喽");
                retryLogin();
            }
        });
        // Shows which environment the SDK uses: getEnv() of 0 gives env_normal and any other value
        // gives env_test.
        UnreadMessageUtil.showToast(ModelApplication.appContext, context.getString(TIMManager.getInstance().getEnv() == 0 ?
                R.string.env_normal : R.string.env_test), Toast.LENGTH_SHORT);

    }

    private void retryLogin() {
        Logger.log(TAG, "retryLoginIm: retryTimes = " + retryTimes);
        Logger.log(TAG, "retryLoginIm: 重新进行IM登录");
        // start runs before the increment, so the first retry logs retryTimes = 0.
        start();
        retryTimes++;
    }
}
