/*
 * Shows a web page in an X5 web view with a common title bar, taking its URL from the "bannerUrl"
 * intent extra, as set by AccountWebActivity for activity-detail links. The page title is mirrored
 * into the title bar, cut to 16 characters, and the progress bar follows loading.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class CouponActivity extends X5JSWebActivity {

    @Override
    protected void setJSFunction() {
        // The bridge subclass only forwards hashCode to its parent, so it behaves like a plain
        // JsBridge bound to webView.
        jsBridge = new JsBridge(webView) {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        };
    }

    @Override
    public TitleBar createTitleBar() {
        return new CommonTitleBar(this);
    }

    @Override
    protected void onSetView() {
        titleBar.getRight_button().setText("");
        // The right button gets an empty label and a handler that opens the store, and is then
        // hidden.
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponActivity.this, StoreActivity.class);
                startActivity(intent);
            }
        });
        titleBar.getRight_button().setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 限制title最大长度为16
                if (title != null && title.length() > 16) {
                    if (titleBar != null) {
                        // A 25-character title shows as its first 16 characters plus "..."; a null
                        // or empty title clears the text.
                        titleBar.getTitle_text().setText(title.subSequence(0, 16) + "...");
                    }
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        titleBar.getTitle_text().setText(title);
                    } else {
                        titleBar.getTitle_text().setText("");
                    }

                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);// 设置进度值
                // Visible while progress is below 100, hidden at 100.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        // Returns null when the extra is missing.
        return getIntent().getStringExtra("bannerUrl");
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }
}
