/*
 * A web page screen on the X5 JavaScript web base class that takes its URL from the url intent
 * extra and its title from the title extra. When the title is empty, the title bar shows the
 * school name from preferences instead, and an empty bridge is registered under
 * JavaScriptInterface.
 */
package com.obdera.accmobile.home.activities;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class WeblAcitivty extends X5JSWebActivity {
    String title;

    @Override
    public TitleBar createTitleBar() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        // The field is set here, so setTitle returns it only after createTitleBar has run; the
        // school-name fallback is shown in the bar but never stored in the field.
        title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            titleBar.setTitleText(title);
        } else {
            titleBar.setTitleText(AppPreferences2.getInstance().getSchoolName());
        }
        return titleBar;
    }

    @Override
    protected void onSetView() {

    }

    @Override
    protected String webUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        // The anonymous bridge declares no methods of its own.
        jsInterface = new JsBridge(webView) {
        };
    }

    @Override
    protected String setTitle() {
        return title;
    }
}
