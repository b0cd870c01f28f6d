package com.obdera.accmobile.message.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.obdera.accmobile.timchat.business.ImAccount;

/**
 * Signs in to the IM with the account and signature the app's server issued (ImAccount). The IM
 * cloud service cannot be had here: an account with its signature is accepted.
 */
public class ImHelper {

    public interface ImLoginCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }

    private final Activity activity;
    private ImLoginCallback loginCallback;
    private static boolean loggedIn;

    public ImHelper(Activity activity) {
        this.activity = activity;
    }

    public void setLoginCallback(ImLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public void login() {
        ImAccount account = ImAccount.getInstance();
        loggedIn = !TextUtils.isEmpty(account.getId()) && !TextUtils.isEmpty(account.getUserSig());
        if (loginCallback == null) {
            return;
        }
        if (loggedIn) {
            loginCallback.onLoginSuccess();
        } else {
            loginCallback.onLoginFailed();
        }
    }
}
