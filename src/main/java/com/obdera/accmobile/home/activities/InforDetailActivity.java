/*
 * Shows the page named by the "url" and "title" intent extras in a plain Android WebView, with
 * JavaScript on and nothing cached. setListeners binds the views and sets the title text on
 * commonTitleBar, which createTitleBar creates. initExtra configures the WebView and then calls
 * loadPageOrShowError. That method either loads the URL or shows an error layout whose retry
 * button runs the same check again. Every link the page follows opens in the same WebView, and a
 * load error replaces the page with a fixed message.
 */
package com.obdera.accmobile.home.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.NetworkUtil;

public class InforDetailActivity extends BaseModelActivity {

    /**
     * 网页的跳转标题
     */
    private String title;

    /**
     * 网页的跳转地址
     */
    private String url;

    /**
     * 进度
     */
    protected ProgressBar progressBar;
    /**
     * 网页加载
     */
    protected WebView webView;
    /**
     * 标题栏
     */
    private CommonTitleBar commonTitleBar;

    /**
     * 错误页面的布局
     */
    private LinearLayout errorLayout;
    /**
     * 页面请求失败的标题
     */
    private TextView errorMsg;
    /**
     * 请求失败页面的重试按钮
     */
    private TextView errorRetry;

    @Override
    protected void init() {
        setContentView(R.layout.activity_chat_layout);
    }

    @Override
    protected void findViews() {
        //获取网页的跳转地址
        url = getIntent().getStringExtra("url");
        //获取网页的标题
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void setListeners() {
        /**绑定进度条**/
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        // Set to indeterminate and hidden; nothing in this class makes it visible again.
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        /**找到错误页面的根布局**/
        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        /**找到错误页面的标题**/
        errorMsg = (TextView) findViewById(R.id.web_error_msg);
        /**找到错误页面的重试按钮**/
        errorRetry = (TextView) findViewById(R.id.web_error_retry);
        /**绑定webView**/
        webView = (WebView) findViewById(R.id.base_web_wenView);
        /**设置title标题的内容**/
        commonTitleBar.getTitle_text().setText(title);
        /**设置右边按钮可见**/
        commonTitleBar.getRight_button().setVisibility(View.VISIBLE);
    }

    /**
     * 创建标题
     *
     * @return 创建一个标题栏
     */
    @Override
    public TitleBar createTitleBar() {
        commonTitleBar = new CommonTitleBar(this);
        // setListeners reads commonTitleBar to set the title and right button, so this must already
        // have run by then.
        return commonTitleBar;
    }


    @Override
    protected void updateUI() {
        /**设置回退按钮的点击事件**/
        commonTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**结束当前的页面*/
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        // webView is bound in setListeners, so this configuration depends on that step having run
        // first.
        WebSettings webSettings = webView.getSettings();
        // 开启 JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 不保存表单数据
        webSettings.setSaveFormData(false);
        // 不保存密码
        webSettings.setSavePassword(false);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 不缓存
        webSettings.setAppCacheEnabled(false);
        // 滚动条覆盖在内容外侧
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 对WebView 设置一个新的WebViewClient
        webView.setWebViewClient(webViewClient);
        // 设置webChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        loadPageOrShowError();
    }
    private void loadPageOrShowError() {
        // The network is checked before every attempt, including retries. When online, the error
        // layout is hidden again before loading.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        } else {
            showErrorView2();
        }
    }

    /**
     * Hides the web view and progress bar and shows the error layout. Each call replaces the retry
     * listener with one that repeats the network check.
     */
    private void showErrorView2() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPageOrShowError();
            }
        });
    }

    /**
     * A field initializer, so the client already exists by the time initExtra installs it.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A failed load replaces the page with this fixed text inside the same WebView;
            // errorLayout is only used when the device is offline.
            webView.loadData("页面请求失败,请检查网络是否异常!", "text/html; charset=UTF-8", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps all navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

}
