/*
 * Callbacks for one login run: a locally loaded user, a remotely updated user, two kinds of error,
 * and completion.
 */
package com.obdera.accmobile.login.util;

import com.obdera.accmobile.login.parser.entity.UserInfo;

/**
 * 登录回调接口
 */
public interface LoginResultListener {
    void onUserLoaded(UserInfo localUser);
    void onUserUpdated(UserInfo remoteUser);
    void onError(String msg);
    void onUpdateError(String message);

    void onCompleted();
}
