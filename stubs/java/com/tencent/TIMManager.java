// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: the manager keeps the listeners the app sets
// and the user signed in with an identifier and the signature the app's server issued, and the
// environment is the normal one (0).
package com.tencent;

import android.content.Context;

import com.tencent.qalsdk.service.QalService;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private TIMOfflinePushListener offlinePushListener;
    private TIMUserStatusListener userStatusListener;
    private boolean crashReport = true;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK for the application; the SDK's service then holds the application context. */
    public void init(Context context) {
        QalService.context = context.getApplicationContext();
    }

    public void disableCrashReport() {
        crashReport = false;
    }

    /** 0 for the normal environment, 1 for the test environment. */
    public int getEnv() {
        return 0;
    }

    /** The signed-in IM user, or "" when none is. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Signs the identifier in; an identifier or signature that is empty is refused. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(6017, "invalid identifier or user signature");
            return;
        }
        loginUser = identifier;
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        loginUser = "";
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        this.offlinePushListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }
}
