/*
 * Opens a web page whose URL carries the uid and username from the starting intent. The page sits
 * under an AppTitleBar with its right button hidden, and a JsBridge is exposed under the name
 * JavaScriptInterface.
 */
package com.obdera.accmobile.login.ui;

import android.view.View;

import com.obdera.accmobile.app.ui.widget.AppTitleBar;
import com.obdera.accmobile.login.parser.type.LoginRequestType;
import com.obdera.accmobile.login.parser.type.LoginUrlBuilder;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

/**
 * 违规用户界面
 * 
 */
public class UserWarnActivity extends X5JSWebActivity {
    private String userId;
    private String userName;

    @Override
    public TitleBar createTitleBar() {
        return new AppTitleBar(this);
    }

    @Override
    protected void onSetView() {
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected String webUrl() {
        RequestParams type = LoginRequestType.USER_WEARING;
        // The params held by USER_WEARING are cleared first, so only the uid and userName below go
        // into the URL. A missing extra is put as null, since getStringExtra returns null when the
        // key is absent.
        type.getParams().clear();
        userId = getIntent().getStringExtra("uid");
        userName = getIntent().getStringExtra("username");
        type.putParam("uid", userId);
        type.putParam("userName", userName);
        return LoginUrlBuilder.getInstance().getUrl(type);
    }

    @Override
    protected String setTitle() {
        // No title text is supplied here.
        return null;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        // The bridge overrides nothing, so pages get only JsBridge's default behavior.
        jsBridge = new JsBridge(webView) {


        };
    }

}
