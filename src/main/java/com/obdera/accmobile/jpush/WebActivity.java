/*
 * Loads the URL given in the "Url" extra into the X5 web view. The page gets a JsBridge exposed as
 * "JavaScriptInterface", and the screen uses the app title bar.
 */
package com.obdera.accmobile.jpush;

import android.content.Intent;
import android.util.Log;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class WebActivity extends X5JSWebActivity {

    String url = "";

    @Override
    public TitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.AppTitleBar(this);
    }

    @Override
    protected void onSetView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key is the case-sensitive "Url". getStringExtra returns null when it is absent,
            // so url can be null.
            url = intent.getStringExtra("Url");
            Log.v("jpush", "web url is " + url);
        }
    }

    @Override
    protected String webUrl() {
        return url;
    }


    @Override
    protected String setTitle() {
        return null;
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

    /**
     * An empty override, so the system back key neither closes nor navigates this screen.
     */
    @Override
    public void onBackPressed() {

    }


}
