/*
 * Opens the user account page in an X5 web view with a closable title bar, taking its URL from the
 * API config for User_Account. Link taps are routed three ways: one fixed address opens the store
 * screen, and activity-detail links under the configured course API open CouponActivity, which
 * reads back the "bannerUrl" extra set here. Every other link loads in place. The page title is
 * copied into the title bar, cut to 16 characters, and the progress bar tracks loading.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AccountWebActivity extends X5JSWebActivity {

    @Override
    protected void setJSFunction() {
        jsBridge = new JsBridge(webView) {};
    }

    @Override
    public TitleBar createTitleBar() {
        return new WebTitleBar(this);
    }

    @Override
    protected void onSetView() {
        titleBar.getTitle_text().setText("");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An exact match opens the store with an empty banner URL; the second test needs a
                // non-empty URL that contains the course API base followed by the activity-detail
                // path and its query.
                if ("http://points-store.example/".equals(url)) {
                    Intent intent = new Intent(AccountWebActivity.this, StoreActivity.class);
                    intent.putExtra("bannerUrl", "");
                    startActivity(intent);
                } else if (StringUtil.isNotEmpty(url) && url.contains(ConfigManager.getInstance().getProperty("courseapi") +
                        "/mobilewap/wap/version40/myinfo/activity/getActivityDetail.shtm?")) {
                    Intent intent = new Intent(AccountWebActivity.this, CouponActivity.class);
                    intent.putExtra("bannerUrl", url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true means the web view does not load the URL by itself, which is why
                // the last branch calls loadUrl explicitly.
                return true;// 返回true
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 限制title最大长度为16
                if (title != null && title.length() > 16) {
                    if (titleBar != null) {
                        // A 20-character title becomes its first 16 characters plus "...", 19
                        // characters shown; a null or empty title clears the text.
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
                // The bar stays visible for any progress below 100 and is hidden once loading
                // reaches 100.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        (((WebTitleBar) titleBar)).closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountWebActivity.this.finish();
			}
		});

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow steps back through web history first and falls through to
				// onBackPressed only when there is none.
				if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                }else {
                    onBackPressed();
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
        ApiType re = ApiType.User_Account;
        return ApiUrlConfig.getInstance().getUrl(re);
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }
}
