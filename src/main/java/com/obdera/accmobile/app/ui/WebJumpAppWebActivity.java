/*
 * Shows a web page whose URL is handed over once through AppPreferences. onSetView takes the
 * stored jump URL, then clears both the jump URL and the jump action so a later open does not load
 * it again. webUrl returns that URL, or an empty string if none was stored. The title is empty,
 * and the JS bridge is exposed under the name "JavaScriptInterface" with no methods of its own.
 */
package com.obdera.accmobile.app.ui;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.AppTitleBar;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class WebJumpAppWebActivity extends X5JSWebActivity {

    /**
     * Stays empty unless onSetView finds a stored jump URL.
     */
    private String loadedUrl = "";

    @Override
    public TitleBar createTitleBar() {
        return new AppTitleBar(this);
    }

    @Override
    protected void onSetView() {

        if (!TextUtils.isEmpty(AppPreferences.getJumpUrl())) {
            loadedUrl = AppPreferences.getJumpUrl();
            // Clearing here makes the stored URL one-shot, so a second launch without a new jump
            // URL loads "".
            AppPreferences.setJumpUrl("");
            AppPreferences.setJumpAction("");
        }
    }

    @Override
    protected String webUrl() {
        return loadedUrl;
    }

    @Override
    protected String setTitle() {
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        // An anonymous JsBridge with no added methods, built on the inherited webView.
        jsBridge = new JsBridge(webView) {

        };
    }

}
