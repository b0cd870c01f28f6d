/*
 * Two-outcome callback that LoginSidRefresher forwards to its RefreshCallback.
 */
package com.obdera.accmobile.login.util;

/**
 * 登录状态监听器
 */
public interface LoginStatusListener {
    void onSuccess();

    void onFail();
}
