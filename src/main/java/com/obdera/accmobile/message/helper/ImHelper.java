/*
 * Logs the current ImAccount into TIMManager and reports the outcome through an optional callback.
 * isLoggedIn asks the manager for its login user, independent of any helper instance.
 */
package com.obdera.accmobile.message.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.obdera.accmobile.timchat.business.ImAccount;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * Signs in to the IM (TIMManager) with the account and signature the app's server issued (ImAccount).
 */
public class ImHelper {

    public interface ImLoginCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }

    private final Activity activity;
    private ImLoginCallback loginCallback;

    public ImHelper(Activity activity) {
        this.activity = activity;
    }

    public void setLoginCallback(ImLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * A null or empty login user counts as not logged in.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    public void login() {
        // The id and signature are read when login is called, so ImAccount must hold them by then.
        ImAccount account = ImAccount.getInstance();
        TIMManager.getInstance().login(account.getId(), account.getUserSig(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The callback field is read when the reply arrives, so a callback set after login
                // but before the reply still gets it. With none set the result is dropped. The
                // error code and text are not passed on.
                if (loginCallback != null) {
                    loginCallback.onLoginFailed();
                }
            }

            @Override
            public void onSuccess() {
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess();
                }
            }
        });
    }
}
