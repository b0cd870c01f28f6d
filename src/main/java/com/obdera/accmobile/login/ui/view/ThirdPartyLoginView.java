/*
 * Offers WeChat, QQ and Weibo login icons plus an optional terms-of-service link that opens a web
 * page whose URL comes from configuration. Each icon click builds a fresh controller for that
 * platform with the shared listener and starts its login. loginType records the last platform
 * chosen, so that onActivityResult forwards results to the QQ or Weibo controller, while WeChat
 * results are not routed here. Activity results arrive either by direct call or as an event on the
 * bus, and the event path also unregisters this view.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.login.controller.QqLoginHelper;
import com.obdera.accmobile.login.controller.WBLoginController;
import com.obdera.accmobile.login.controller.WXLoginController;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.accmobile.login.util.LoginState;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 第三方登录
 */

public class ThirdPartyLoginView extends ContextRelativeLayout implements
        View.OnClickListener {
    private ImageView ivDlWx;
    private ImageView ivDlQq;
    private ImageView ivDlWb;
    private TextView tvAccService;
    private LoginResultListener callback;
    private QqLoginHelper qqLogin;
    private WXLoginController wechatLogin;
    private WBLoginController weiboLogin;
    private LinearLayout llAccService;
    /**
     * When false the terms row is hidden, though its text view still gets a click listener.
     */
    private boolean showAgreement;
    /**
     * Set in onClick to 0 for QQ, 1 for WeChat and 2 for Weibo, and starts at 0.
     */
    private int loginType = 0;

    public ThirdPartyLoginView(Context context,
                               LoginResultListener mCallback, boolean showAgreement) {
        super(context);
        EventBus.getDefault().register(this);
        callback = mCallback;
        this.showAgreement = showAgreement;
        init(context);
    }

    @Override
    protected void init(Context context) {
        inflateView(context);
        bindListeners();
    }

    @Override
    public void inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.login_view_login_platform, null);
        llAccService = (LinearLayout) view.findViewById(R.id.ll_acc_service);
        ivDlQq = (ImageView) view.findViewById(R.id.iv_dl_qq);
        ivDlWx = (ImageView) view.findViewById(R.id.iv_dl_wx);
        ivDlWb = (ImageView) view.findViewById(R.id.iv_dl_wb);
        tvAccService = (TextView) view.findViewById(R.id.tv_acc_service);
        // Underlines the terms link text through its paint flags.
        tvAccService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (showAgreement) {
            llAccService.setVisibility(View.VISIBLE);
            // The app name is the package manager label returned by getAppName.
            tvAccService.setText("《" + getAppName(this.context) + "服务条款》");
        } else {
            llAccService.setVisibility(View.GONE);
        }
        addView(view);
    }

    @Override
    public void bindListeners() {
        ivDlQq.setOnClickListener(this);
        ivDlWx.setOnClickListener(this);
        ivDlWb.setOnClickListener(this);
        tvAccService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The network check comes before the fast-click guard, so without a network every tap,
        // fast or not, reports an error to the listener.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
            if (!ClickUtil.isFastClick()) {
                switch (v.getId()) {
                    case R.id.tv_acc_service://点中服务条款
                        Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                        intent.putExtra("url", ConfigManager.getInstance().getProperties().getProperty("ACC_SERVICE"));
                        context.startActivity(intent);
                        break;
                    case R.id.iv_dl_wx://点中微信登录
                        loginType = 1;
                        // The previous WeChat controller is taken off the event bus before being
                        // replaced, so an older one stops receiving bus events.
                        if (wechatLogin != null) {
                            EventBus.getDefault().unregister(wechatLogin);
                        }
                        wechatLogin = new WXLoginController(context, callback);
                        wechatLogin.startWeChatLogin();
                        break;
                    case R.id.iv_dl_qq://点中QQ登录
                        // Registers this view on the bus again so the activityresult_callback
                        // event can reach it, since setCallBack unregisters it after each result.
                        EventBus.getDefault().register(this);
                        loginType = 0;
                        qqLogin = new QqLoginHelper(context, callback);
                        qqLogin.login();
                        break;
                    case R.id.iv_dl_wb://点中微博登录
                        EventBus.getDefault().register(this);
                        loginType = 2;
                        weiboLogin = new WBLoginController(context, callback);
                        weiboLogin.startLogin();
                        break;
                    default:
                        break;
                }
            }
        } else {
            callback.onError("网络错误");
        }
    }

    /**
     * Bus events with this and the next two tags replay a tap on the matching icon, passing
     * through the same network and fast-click checks, and the text payload is ignored.
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_WECHAT")
    private void onWeChatClick(String text) {
        if (findViewById(R.id.iv_dl_wx) != null) {
            onClick(findViewById(R.id.iv_dl_wx));
        }
    }

    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_QQ")
    private void onQQClick(String text) {
        if (findViewById(R.id.iv_dl_qq) != null) {
            onClick(findViewById(R.id.iv_dl_qq));
        }
    }

    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_WEIBO")
    private void onWeboClick(String text) {
        if (findViewById(R.id.iv_dl_wb) != null) {
            onClick(findViewById(R.id.iv_dl_wb));
        }
    }

    /**
     * Routes by the last chosen platform, not by requestCode. WeChat (1) and unknown types fall to
     * the default branch and are dropped, and nothing happens if the matching controller was never
     * created.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        switch (loginType) {
            case 0:
                if (qqLogin != null)
                    qqLogin.onActivityResult(requestCode, resultCode, data);
                break;
            case 2:
                if (weiboLogin != null)
                    weiboLogin.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Unpacks the event's status, code and intent as request code, result code and data, then
     * unregisters this view. From then on the reset-tag events above stop arriving until a QQ or
     * Weibo click registers it again.
     */
    @Subscriber(tag = "activityresult_callback")
    private void setCallBack(LoginState loginState) {
        onActivityResult(loginState.getStatus(), loginState.getCode(),
                loginState.getIntent());
        EventBus.getDefault().unregister(this);

    }

    /**
     * Looks up the label of this app's own package through the application context's package
     * manager.
     */
    public String getAppName(Context cont) {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = cont.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(cont.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(applicationInfo);
    }

    /**
     * Must be called when the view is discarded, to undo the constructor's registration and to
     * unregister the last WeChat controller.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (wechatLogin != null) {
            EventBus.getDefault().unregister(wechatLogin);
        }
    }

}
