/*
 * Opens a teacher-evaluation web page for one courseware in an X5 web view and closes itself once
 * the page navigates to a URL containing "submitsuccess". The page address is built by
 * PlayerUrlFactory from the EVALUATE_TEACHER request params, with the courseware id added.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.view.View;

import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.jsbridge.ShouldOverrideUrlLoadingInterface;
import com.tencent.smtt.sdk.WebView;

/**
 * 教师评价
 */

public class TeacherAppiresActivity extends X5JSWebActivity {

    String coursewareId = "";

    @Override
    public TitleBar createTitleBar() {
        setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL is loaded into the same view, and false is returned in both
                // branches.
                if (url.contains("submitsuccess")) {
                    finish();
                } else {
                    view.loadUrl(url);
                }
                return false;
            }

        });
        return new com.obdera.accmobile.app.ui.widget.TitleBar(this);
    }

    @Override
    protected void onSetView() {
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getTitle_text().setText("教师评价");
        // webUrl reads coursewareId, so it gets the intent value only if this method has run
        // first; otherwise it sends the empty default.
        coursewareId = getIntent().getStringExtra("coursewareID");
    }

    @Override
    protected String webUrl() {

        RequestParams params = PlayerApiType.EVALUATE_TEACHER;

        params.addParam("coursewareID", coursewareId);

        return new PlayerUrlFactory().getUrl(params);
    }

    @Override
    protected String setTitle() {
        return "教师评价";
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        // An empty anonymous subclass, so the page gets a bridge with only JsBridge's own
        // behaviour.
        jsBridge = new JsBridge(webView) {
        };
    }
}
