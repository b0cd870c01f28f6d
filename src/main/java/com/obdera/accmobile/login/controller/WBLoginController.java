/*
 * Drives login through the Weibo SDK. The constructor reads the app id, redirect URL and scope
 * from configuration and builds the AuthInfo and SsoHandler. startLogin opens authorization, and
 * the host Activity must forward its onActivityResult here so the SDK can finish. On a valid
 * token, AuthListener hands the uid to LoginManager.loginByUnionId with 3, and the result then
 * flows to the supplied LoginResultListener.
 */
package com.obdera.accmobile.login.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.framework.util.ConfigManager;

public class WBLoginController {
    private String logTag = WBLoginController.class.getSimpleName();
    private Context context;
    private LoginResultListener callback;

    private com.sina.weibo.sdk.auth.AuthInfo authInfo;//微博授权信息
    private AuthListener authListener;//微博授权监听器
    private com.sina.weibo.sdk.auth.sso.SsoHandler ssoHandler;//微博授权实例
    private com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken;//微博解析的token

    public WBLoginController(Context context, LoginResultListener callback) {
        this.context = context;
        this.callback = callback;
        //微博登录监听器
        authListener = new AuthListener();
        // 从配置中读取AppID，RedirectURL和Scope 信息.
        String appId = ConfigManager.getInstance().getProperties().getProperty("wbappid");
        String redirectUrl = ConfigManager.getInstance().getProperties().getProperty("wb_redirect_url");
        String scope = ConfigManager.getInstance().getProperties().getProperty("wb_scope");
        authInfo = new com.sina.weibo.sdk.auth.AuthInfo(context, appId, redirectUrl, scope);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        ssoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler((Activity) context, authInfo);
    }

    /**
     * 用微博登录
     */
    public void startLogin() {
        ssoHandler.authorize(authListener);
    }

    /**
     * 接受登录Activity返回的请求
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博登录监听器
     */
    private class AuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
            // For an invalid session, a toast appears only when the bundle carries a "code".
            // Otherwise nothing happens, and the listener is never told in either case.
            if (accessToken.isSessionValid()) {
                LoginManager loginManager = new LoginManager(context, callback);
                loginManager.loginByUnionId(accessToken.getUid(), 3);
            } else {
                String code = values.getString("code");
                if (!TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "签名不正确", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
            // An SDK error or cancellation only shows a toast; the LoginResultListener is not
            // called.
            Toast.makeText(context, "授权异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
        }
    }
}
