/*
 * Web page screen on X5JSWebActivity: onSetView reads the "url" and "title" extras, and the base
 * class gets them back through webUrl() and setTitle(). setJSFunction installs a JsBridge over the
 * activity's webView, and jsFunction supplies "JavaScriptInterface" as the interface name.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

/*
* 科目详情界面*/
public class DetailsWebViewActivity extends X5JSWebActivity {
    private Context context;
    private TitleBar titleBar;
    private String webUrl;
    private String title;
    @Override
    protected void setJSFunction() {
        initJsInterface();

    }

    private void initJsInterface()
    {
        // The anonymous subclass has an empty body, so the bridge behaves exactly like the base
        // JsBridge.
        this.jsBridge = new JsBridge(this.webView) {

        };

    }

    @Override
    public com.obdera.baseui.activity.view.TitleBar createTitleBar() {
        context = DetailsWebViewActivity.this;
        titleBar = new TitleBar(context);
        return titleBar;
    }

    @Override
    protected void onSetView(){
        Intent intent = getIntent();
        // Either value is null if the starting intent lacked that extra, and it is passed to the
        // base class as is.
        webUrl = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected String webUrl() {
        return webUrl;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

}
