/*
 * Starts a WeChat authorization and forwards the returned value to LoginManager. The constructor
 * creates and registers the API only when a context, an app id, an installed client and a high
 * enough supported API level are all present. Each failed check returns early with a log line or a
 * toast, which leaves wxApi null or unregistered. startWeChatLogin subscribes to EventBus, then
 * sends a SendAuth request. The reply arrives as an event tagged "wx_login_code", which
 * unsubscribes the object and calls LoginManager.loginByUnionId with 2.
 */
package com.obdera.accmobile.login.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.obdera.accmobile.login.constants.LoginMessages;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 调微信登录的控制器
 */
public class WXLoginController {
    private String logTag = WXLoginController.class.getSimpleName();

    private Context context;
    private IWXAPI wxApi;
    private LoginResultListener callback;

    public WXLoginController(Context context, LoginResultListener callback) {
        this.context = context;
        this.callback = callback;
        String wxappid = ConfigManager.getInstance().getProperties().getProperty("wxappid");

        // When this check fails, wxApi stays null, so startWeChatLogin must only be called after
        // construction got past this point.
        if (context == null || TextUtils.isEmpty(wxappid)) {
            Logger.log("WXPay", "[WXTask]context==null||TextUtils.isEmpty(mAppId)");
            return;
        }
        // 生成IWXAPI
        wxApi = WXAPIFactory.createWXAPI(context, wxappid);

        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "您尚未安装微信!", Toast.LENGTH_SHORT).show();
            return;
        }
        //判断当前版本
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            Toast.makeText(context, "您的微信版本过低不支持支付功能!", Toast.LENGTH_SHORT).show();
            return;
        }

        // 将appId注册到微信
        wxApi.registerApp(wxappid);
    }

    /**
     * 发送微信登录请求
     */
    public void startWeChatLogin() {
        // 通过EventBus订阅微信登录事件
        EventBus.getDefault().unregister(this);
        // Unregistering just above, before registering, keeps a single subscription when login is
        // tapped repeatedly.
        EventBus.getDefault().register(this);
        // 创建请求数据
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // If the request cannot be sent, no event will come back, so the subscription is dropped
        // at once.
        if (!wxApi.sendReq(req)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 微信登录通过EventBus通知返回code，用来换取token
     */
    @Subscriber(tag = "wx_login_code")
    private void updateAllCourse(String unionID) {
        // Unsubscribing first means each request produces at most one login attempt. An empty or
        // null value is reported through callback.onError instead of logging in.
        EventBus.getDefault().unregister(this);
        if (unionID == null || unionID.length() == 0) {
            callback.onError(LoginMessages.WX_LOGIN_CODE_EMPTY);
            return;
        }
        LoginManager loginManager = new LoginManager(context, callback);
        loginManager.loginByUnionId(unionID, 2);
    }
}
