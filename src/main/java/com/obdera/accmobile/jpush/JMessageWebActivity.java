/*
 * Opens, in the X5 web view, the URL of the PushMessage passed in the "msg" extra. The page gets a
 * JsBridge exposed as "JavaScriptInterface", and the screen uses the app title bar.
 */
package com.obdera.accmobile.jpush;

import android.text.TextUtils;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.c.model.PushMessage;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class JMessageWebActivity extends X5JSWebActivity {


    private PushMessage message;

    @Override
    public TitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.AppTitleBar(this);
    }

    @Override
    protected void onSetView() {
        message = (PushMessage) getIntent().getSerializableExtra("msg");


    }

    @Override
    protected String webUrl() {
        // Reads message, which onSetView sets from the intent; a null or empty URL becomes ""
        // rather than null.
        String url = message.getUrl();
        return TextUtils.isEmpty(url) ? "" : url;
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


}
