/*
 * Shows a banner link in a plain Android WebView with JavaScript on, under the layout's own title
 * bar, which shows the stored school name. The base title bar, error view and loading view are
 * turned off by returning null. findViews only reads the "url" extra, setListeners binds the
 * views, updateUI wires the clicks and the web client, and initExtra loads the page or shows the
 * offline error layout. Telephone links and links whose last path segment contains ".apk" are
 * handed to other apps instead of loading here.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;

/**
 * Banner界面
 */
public class BannerActivity extends BaseActivity {

    private TextView leftButton; // 退出按钮
    private TextView titleView; // 标题
    private WebView webView; // webview 显示页面
    private String url; // 请求的url
    private LoadingLayout loadingLayout; // 加载画面
    private LoadErrLayout errorLayout; // 无网络连接

    @Override
    protected void init() {
        setContentView(R.layout.activity_banner_layout);
    }

    @Override public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override public LoadingView2 createLoadingView() {
        return null;
    }

    @Override
    protected void findViews() {
        // Only the URL is read here; the views are bound later in setListeners.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void setListeners() {
        leftButton = (TextView) this.findViewById(R.id.leftButton);
        titleView = (TextView) this.findViewById(R.id.titlebarTextView);
        titleView.setText(AppPreferences2.getInstance().getSchoolName());
        // Widens the tap area of the small back button by 100 on each side.
        DensityUtils.expandTouchArea(leftButton, 100, 100, 100, 100);
        findViewById(R.id.rightButton).setVisibility(View.GONE);
        // 设置页面所有控件
        webView = (WebView) findViewById(R.id.webView);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        errorLayout = (LoadErrLayout) findViewById(R.id.LoadErr);

    }

    @Override
    protected void updateUI() {
       leftButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                finish();
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // A failed load only hides the spinner; the error layout with retry is shown only when
            // initExtra finds no network.
            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingLayout.hide();
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingLayout.show();
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingLayout.hide();
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean mark;
                int endFlag = url.lastIndexOf("/");
                String end = url.substring(endFlag + 1, url.length());
                if (url.startsWith("tel:")) {
                    // 处理拨打电话
                    Intent _Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(_Intent);
                    mark = true;
                } else
                // 判断是否为新版本文件
                if (end.contains(".apk")) {
                    // 处理下载
                    Intent _Intent = new Intent();
                    _Intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    _Intent.setData(uri);
                    startActivity(_Intent);
                    mark = true;
                } else {
                    mark = super.shouldOverrideUrlLoading(view, url);
                }
                return mark;
            }
        });
        errorLayout.setRetryClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Retry does nothing while still offline, leaving the error layout in place.
                if (NetworkUtil.isNetworkAvailable(activity))
                    loadPage(url);
            }
        });
    }

    @Override protected void initExtra() {
        webView.getSettings().setJavaScriptEnabled(true);
        if (NetworkUtil.isNetworkAvailable(activity))
            loadPage(url);
        else
            errorLayout.setVisibility(View.VISIBLE);
    }

    private void loadPage(String url) {
        // Hides the error layout before loading, so a successful retry clears it.
        errorLayout.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mark;
        // Back is always consumed: it steps back through web history and closes the screen only at
        // the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack())
                webView.goBack();// 返回前一个页面
            else {
                closeActivity();
            }
            mark = true;
        } else {
            mark = super.onKeyDown(keyCode, event);
        }
        return mark;
    }

    /**
     * 关闭当前activity
     */
    private void closeActivity() {
        finish();
    }

    @Override protected void release() {
        // Release only writes a log line; the web view is not torn down here.
        Logger.info("info", "release " + tag + "'S  request");
    }
}
