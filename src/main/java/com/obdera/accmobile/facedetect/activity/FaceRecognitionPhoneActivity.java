/*
 * Shows a web page for binding a mobile number. When the page reports success through the
 * JavaScript bridge, it opens face capture in REGISTER mode and closes itself.
 */
package com.obdera.accmobile.facedetect.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

/**
 * 绑定手机页面，绑定成功后注册人脸
 */

public class FaceRecognitionPhoneActivity extends X5JSWebActivity {
    /**
     * Assigned in createTitleBar, so webUrl returns null if it is called before the title bar is
     * built.
     */
    private String bindPhoneUrl;

    @Override
    protected void setJSFunction() {
        //设置js回调
        setJsInterface();
    }

    @Override
    public TitleBar createTitleBar() {
        WebTitleBar titleBar = new WebTitleBar(this);
        // Built from the memberapi config property, a fixed path, and the current uid as a query
        // parameter.
        bindPhoneUrl = ConfigManager.getInstance().getProperties().getProperty("memberapi") + "/mobilewap/wap/bangding/bindMobile.shtm?uid=" + AppPreferences.getUid();
        titleBar.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Back steps through the page history first, and only finishes when there is none; the
        // close button always finishes.
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
        return titleBar;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FaceRecognitionPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onSetView() {
        titleBar.getTitle_text().setText("绑定手机");
    }

    @Override
    protected String setTitle() {
        return "绑定手机";
    }

    @Override
    protected String webUrl() {
        return bindPhoneUrl;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    private void setJsInterface() {
        // The @JavascriptInterface annotation is what lets page script call bindMobilePhoneSucess
        // on API 17 and later. The method opens CdelFaceDetectActivity for registration and
        // finishes this page, so back does not return to it.
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void bindMobilePhoneSucess() {
                CdelFaceDetectActivity.start(FaceRecognitionPhoneActivity.this, "REGISTER");
                FaceRecognitionPhoneActivity.this.finish();
            }
        };

    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
