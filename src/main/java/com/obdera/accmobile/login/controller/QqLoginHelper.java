/*
 * Runs QQ authorization with the Tencent SDK and turns the result into an app login. login starts
 * the SDK flow, and the host activity must forward onActivityResult so that QqAuthListener
 * receives the outcome. On completion, handleAuthResult reads openid, access_token and expires_in
 * from the JSON, stores them on the Tencent instance and calls fetchUnionId. That method asks QQ's
 * OAuth service for the union id through Volley and passes it to a new LoginManager as type 1.
 * Every failure path calls onUserUpdated(null) and then onError with a message.
 */
package com.obdera.accmobile.login.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description：qq授权的帮助类
 */ 

public class QqLoginHelper {

    private Context context;
    private Tencent tencent;
    private LoginResultListener loginView;
    private String TAG = "QQLoginController";
    private QqAuthListener listener;
    /**
     * Shared by all instances and created on first use from the application context, so one Volley
     * queue serves every union-id request.
     */
    private static RequestQueue sRequestQueue;

    public QqLoginHelper(Context context, LoginResultListener loginView) {
        this.context = context;
        this.loginView = loginView;
        this.listener = new QqAuthListener();
        // The app id comes from the "qqappid" configuration property.
        this.tencent = Tencent.createInstance(ConfigManager.getInstance().getProperties().getProperty("qqappid"), context.getApplicationContext());

    }

    public void login() {
        if (tencent != null) {
            // The stored context is cast to Activity, so this helper must be built with an
            // Activity; "all" is the requested scope.
            tencent.login((Activity) context, "all", listener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding, the SDK result never reaches listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    private void handleAuthResult(JSONObject jsonObject) {
        String openId;
        String access_token;
        String expires_in;
        try {
            // A missing key throws JSONException, which is reported as an authorization error.
            openId = jsonObject.getString("openid");
            access_token = jsonObject.getString("access_token");
            expires_in = jsonObject.getString("expires_in");
            tencent.setAccessToken(access_token, expires_in);
            tencent.setOpenId(openId);
            fetchUnionId(access_token);
        } catch (JSONException e) {
            e.printStackTrace();
            loginView.onUserUpdated(null);
            loginView.onError("QQ授权出错！");
        }
    }

    private void fetchUnionId(String access_token) {
        String uniIdUrl = "https://graph.qq.com/oauth2.0/me?access_token="
                + access_token + "&" + "unionid" + "=" + "1";
        // 日志中不输出access_token
        Logger.log(TAG, "获取qq unionID url = " + "https://graph.qq.com/oauth2.0/me?access_token=***&unionid=1");
        StringRequest request = new StringRequest(uniIdUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.log(TAG, "获取qq unionID= " + s);
                        try {
                            if (s.contains("unionid")) {
                                String[] array = s.split(":");
                                // Takes the text after the last colon and keeps what lies between
                                // its first pair of quotes. For a body ending in "unionid":"ABC"}
                                // ) the last piece is "ABC"} ), and index 1 of its quote split is
                                // ABC. Any parsing failure lands in the catch below.
                                String unionID = array[array.length - 1].split("\"")[1];
                                // In LoginManager, type 1 maps to platform code "qq1"; the
                                // two-argument constructor leaves web auto-login off.
                                new LoginManager(context, loginView).loginByUnionId(unionID, 1);

                            } else {
                                loginView.onUserUpdated(null);
                                loginView.onError("QQ获取信息出错！");
                            }
                        } catch (Exception e) {
                            loginView.onUserUpdated(null);
                            loginView.onError("QQ获取信息出错！");
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loginView.onUserUpdated(null);
                        loginView.onError("QQ获取信息失败！");
                    }
                });

        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        RequestQueue requestQueue = sRequestQueue;
        requestQueue.add(request);

    }

    /**
     * Receives the SDK callbacks; onComplete assumes the result is a JSONObject.
     */
    private class QqAuthListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Logger.verbose(TAG, "授权成功");
            JSONObject response = (JSONObject) o;
            handleAuthResult(response);
        }

        @Override
        public void onError(UiError uiError) {
            Logger.verbose(TAG, "QQ授权出错！");
            loginView.onUserUpdated(null);
            loginView.onError("QQ授权出错！");
        }

        @Override
        public void onCancel() {
            Logger.verbose(TAG, "QQ授权取消！");
            loginView.onUserUpdated(null);
            loginView.onError("QQ授权取消！");
        }
    }
}
