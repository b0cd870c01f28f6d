/*
 * Shows a web page whose URL and title come from the intent extras "url" and "title", inside the
 * app's title bar, with a JsBridge attached to the web view.
 */
package com.obdera.accmobile.personal.activity;

import com.obdera.accmobile.app.ui.widget.AppTitleBar;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

/**
 * 我的主页web
 */
public class MyInfoWebActhivity extends X5JSWebActivity{

    private String url ="";
    private String title ="";
    @Override
    public TitleBar createTitleBar() {
        return new AppTitleBar(this);
    }

    @Override
    protected void onSetView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // A missing extra gives null, which leaves the title text blank.
        titleBar.getTitle_text().setText(title);
    }

    @Override
    protected String webUrl() {
        return url;
    }

    @Override
    protected String setTitle() {
        // An empty title is handed to the base class as null.
        return StringUtil.isNotEmpty(title)?title:null;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        jsBridge = new JsBridge(webView) {
        };
    }


}
