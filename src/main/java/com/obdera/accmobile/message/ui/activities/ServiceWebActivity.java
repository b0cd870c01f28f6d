/*
 * Displays one service message in an X5 web view and controls whether page scripts get the app's
 * JavaScript bridge. setListeners finds the view and adds the bridge under the name
 * "JavaScriptInterface". initExtra must run after it: it reads the message and removes that bridge
 * unless the message's remark points at a host from the inherited properties. It then either
 * renders the message title as inline HTML or loads the remark as a URL. Both the back key and the
 * title-bar back button step back through web history before closing the activity, while the close
 * view always closes it.
 */
package com.obdera.accmobile.message.ui.activities;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.message.entity.ChatMessage;
import com.obdera.web.callback.X5WebViewCallBack;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

public class ServiceWebActivity extends BaseModelActivity {
    private ChatMessage message;
    private X5ProgressWebView webView;


    @Override
    protected void init() {
        setContentView(R.layout.activity_service_web);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        webView = (X5ProgressWebView) findViewById(R.id.xpw_msgweb);
        webView.setX5WebViewCallBack( new X5WebViewCallBack()
        {   @Override
            public void onPageFinished(String url) {
                // This can fire before initExtra has set message, hence the null check. Once both
                // exist, the title is reset to the message's link after every page load.
                super.onPageFinished(url);
                if (titleBar != null&&message!=null) {
                    ((TitleBar) titleBar).setTitle(""+message.getLink());
                }
            }
        });

        webView.x5WebView.getSettings().setDefaultFontSize(30);
        // The interface name here must match the one passed to removeJavascriptInterface in
        // initExtra.
        webView.x5WebView.addJavascriptInterface(new JsBridge(webView.x5WebView) {
        }, "JavaScriptInterface");


    }

    @Override
    protected void updateUI() {

    }


    @Override
    protected void initExtra() {
        message = (ChatMessage) getIntent().getSerializableExtra("snMessage");
        // The bridge is removed for an empty remark, for a remark whose host matches none of the
        // properties' http addresses, and therefore whenever the title is shown as inline HTML.
        if (!isAppPage(message.getRemark())) {
            webView.x5WebView.removeJavascriptInterface("JavaScriptInterface");
        }
        if (TextUtils.isEmpty(message.getRemark())) {
            // With no remark, the title text itself is rendered as UTF-8 HTML.
            webView.x5WebView.loadData(message.getTitle(), "text/html; charset=UTF-8", null);
        } else {
            if (message.getRemark().startsWith("http")) {
                webView.x5WebView.loadUrl(message.getRemark());
            } else {
                webView.x5WebView.loadUrl("http://"+message.getRemark());
            }
        }

        titleBar.getTitle_text().setText(message.getLink());
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.x5WebView.canGoBack()) {
                    webView.x5WebView.goBack(); //后退
                } else {
                    finish();
                }
            }
        });

        ((TitleBar)titleBar).closeView.setVisibility(View.VISIBLE);
        ((TitleBar)titleBar).getRightButton().setVisibility(View.GONE);

        ((TitleBar)titleBar).closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


    }

    /**
     * Whether the message links to a page on one of the app's own hosts (those of the settings'
     * addresses): only such a page keeps the script bridge, not the message's own markup or
     * another site's page.
     */
    private boolean isAppPage(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        String host = Uri.parse(link.startsWith("http") ? link : "http://" + link).getHost();
        // Only property values beginning with "http" are compared, by host and ignoring case. A
        // null host never matches.
        for (Object value : properties.values()) {
            if (host != null && value.toString().startsWith("http")
                    && host.equalsIgnoreCase(Uri.parse(value.toString()).getHost())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监听back是否被按下
            if (webView.x5WebView.canGoBack()) {
                webView.x5WebView.goBack(); //后退
            } else {
                finish();
            }
            // Returning true consumes the back key even when it only navigates web history.
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
