/*
 * Web page for releasing a device bound to an account, driven through a JavaScript bridge.
 * onSetView reads the user name and origin tag from the intent. webUrl writes them, together with
 * the platform code, into the shared RESET_DEVICE request and builds the page URL. When the page
 * reports a successful clear, an EventBus event is posted with a tag that names the originating
 * login screen, and this page closes. A face-check request starts CdelFaceDetectActivity, and an
 * OK result is reported back to the page by calling faceValidateSuccess().
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.facedetect.activity.CdelFaceDetectActivity;
import com.obdera.accmobile.login.controller.LoginManager;
import com.obdera.accmobile.login.parser.type.LoginRequestType;
import com.obdera.accmobile.login.parser.type.LoginUrlBuilder;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.simple.eventbus.EventBus;

/**
 * 解绑设备的web界面
 */

public class LoginResetDeviceActivity extends X5JSWebActivity {

    private String userName;
    private String plateType;
    /**
     * Defaults to -1 when the extra is missing, which the switch in clearDeviceSucess treats as
     * the bind case.
     */
    private int fromTag;

    @Override
    protected void setJSFunction() {
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void clearDeviceSucess() {
                // 本地移除设备后回到登录页面
                String eventTag = "";
                // The tag decides which login screen's subscriber receives the event. For example,
                // fromTag 111 posts to the account tag, while -1 falls through to the bind tag.
                switch (fromTag) {
                    // 手机号登录
                    case 0:
                        eventTag = "EVENT_TAG_RESET_DEVICE_LOGIN_PHONE_NUM";
                        break;
                    // 账号登录
                    case 111:
                        eventTag = "EVENT_TAG_RESET_DEVICE_LOGIN_ACCOUNT";
                        break;
                    // 绑定登录
                    default:
                        eventTag = "EVENT_TAG_RESET_DEVICE_LOGIN_BIND";
                        break;
                }
                if (!TextUtils.isEmpty(eventTag)) {
                    // 通知登录页面刷新设备移除后的信息
                    EventBus.getDefault().post("解除设备成功", eventTag);
                }

                LoginResetDeviceActivity.this.finish();
            }

            @JavascriptInterface
            public void faceDetectChangeDevice(String userId) {
                // An empty user id is ignored, so neither the face check nor the tracking event
                // fires.
                if (!TextUtils.isEmpty(userId)) {
                    // 人脸检测后启动
                    CdelFaceDetectActivity.startForResult(LoginResetDeviceActivity.this, "DETECT", 1, userId);
                    // 点击 人脸识别（临时）
                    ZhuGeTracker.trackEvent("点击-人脸识别（临时）");
                }
            }
        };

    }

    @Override
    public TitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.AppTitleBar(this);
    }

    @Override
    protected void onSetView() {
        userName = getIntent().getStringExtra("userName");
        int tag = getIntent().getIntExtra("fromTag", -1);
        fromTag = tag;

        // The platform code derived from the tag decides in webUrl whether verification is
        // skipped.
        plateType = LoginManager.getPlatformCode(tag);
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        RequestParams params = LoginRequestType.RESET_DEVICE;
        // RESET_DEVICE is a shared static request, so its old parameters are cleared before this
        // user's values are written. getUrl is then given that same object.
        params.getParams().clear();
        params.putParam("userName", userName);
        params.putParam("plateType", plateType);
        // Only the "mobile" platform code sets ignoreVerify to 1; every other code sends it empty.
        if ("mobile".equals(plateType)) {
            params.putParam("ignoreVerify", "1");
        } else {
            params.putParam("ignoreVerify", "");
        }
        return LoginUrlBuilder.getInstance().getUrl(LoginRequestType.RESET_DEVICE);
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }


    public static void launch(Context context, String userName, int fromTag) {
        Intent intent = new Intent(context, LoginResetDeviceActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("fromTag", fromTag);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with RESULT_OK notifies the page; any other result leaves
        // the page untouched.
        if (requestCode == 1
                && resultCode == RESULT_OK) {
            // 人脸检测后更新web
            if (webView != null) {
                webView.loadUrl("javascript:faceValidateSuccess()");
            }
        }
    }

}
