/*
 * Shows a web page of the study process for the current area in an X5 WebView, with this app's
 * title bar. The page title from the web content replaces the title bar text, and the progress bar
 * follows the loading progress. The base class takes the URL, default title and JS function name
 * from the overrides here.
 */
package com.obdera.accmobile.jijiao.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 学习流程页面
 */
public class FlowActivity extends X5JSWebActivity {


    @Override
    protected void setJSFunction() {
        // An empty JsBridge subclass, so the page gets the base bridge with no added handlers.
        jsBridge = new JsBridge(webView) {

        };
    }


    @Override
    public BaseTitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.AppTitleBar(this);
    }

    @Override
    protected void onSetView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles longer than 16 characters are cut to the first 16 plus "...". A
                // 20-character title shows characters 0 to 15 followed by the dots.
                if (title != null && title.length() > 16) {
                    if (titleBar != null) {
                        titleBar.getTitle_text().setText(title.subSequence(0, 16) + "...");
                    }
                } else {
                    // A null or empty title falls back to the same default text that setTitle
                    // returns.
                    if (!TextUtils.isEmpty(title)) {
                        titleBar.getTitle_text().setText(title);
                    } else {
                        titleBar.getTitle_text().setText("学习流程");
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while progress is below 100 and is hidden once the page
                // reports 100.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected String setTitle() {
        return "学习流程";
    }

    @Override
    protected String webUrl() {
        // The area id from PageExtra is added as the areaId query parameter, so the page depends
        // on it being set before this screen opens.
        return "http://study.example/m/AppPage/AreaStudyProcess?areaId=" + PageExtra.getAreaId();
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

}
