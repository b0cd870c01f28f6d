/*
 * Shows the famous-teacher page for one major in an X5 web view. initView reads the MajorEntity
 * stored under "currentMajor", finds the web view, sets up its settings and clients, and then
 * loads a signed URL when the network is up. Without a network it shows the error view with a
 * retry action instead. While the page loads, the web view is hidden and the loading view is
 * shown, until progress reaches 100. Any non-empty link the page tries to open is sent to
 * FamousTeacherDetailActivity instead of loading in place.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppSettings;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.course.entity.MajorEntity;
import com.obdera.accmobile.home.activities.FamousTeacherDetailActivity;
import com.obdera.accmobile.report.sdk.util.SignedUrlBuilder;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 名师==webview
 * <p>
 */

public class FamousTeacherFragment extends AppBasePageFragment {
    protected X5ProgressWebView webView;
    private MajorEntity major;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initLayout(R.layout.famous_teacher_fragment);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the arguments or this key are missing, major stays null and buildTeacherUrl
            // returns an empty string.
            major = (MajorEntity) arguments.getSerializable("currentMajor");
        }
        // The view must be found before configureWebView uses it, and both clients are set before
        // loadTeacherPage starts loading.
        initWebView();
        configureWebView();
        loadTeacherPage();
    }

    /*********** Initialize ************/

    public void initWebView() {
        webView = (X5ProgressWebView) findView(R.id.wv_teacher_all);
    }

    public void configureWebView() {
        WebSettings settings = webView.x5WebView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持Javascript
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);// 设置支持缩放
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // webViewClient is declared further down, but as a field initializer it is already set
        // before initView runs.
        webView.x5WebView.setWebViewClient(webViewClient);

        // An empty hook for subclasses, called after the WebViewClient is set and before the
        // WebChromeClient is.
        onWebViewReady();

        webView.x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 hides the page behind the loading view, so partly loaded
                // content is never shown.
                if (newProgress == 100) {
                    webView.setVisibility(View.VISIBLE);
                    setLoading(false);
                } else {
                    setLoading(true);
                    webView.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void onWebViewReady() {

    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoadingView();
        } else {
            hideLoadingView();
        }

    }

    private void showRetryView() {
        showErrorView();
        // Retry loads a freshly built URL straight away and does not check the network again.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.x5WebView.loadUrl(buildTeacherUrl());
            }
        });
    }

    private void loadTeacherPage() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // buildTeacherUrl runs twice, once for the log and once to load. Each call stamps the
            // current second into time and pkey, so the logged URL can differ from the one loaded.
            Logger.log("request", "H5 - 链接" + buildTeacherUrl());
            webView.x5WebView.loadUrl(buildTeacherUrl());
        } else {
            showRetryView();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every non-empty URL, including in-page links, opens the detail screen, and returning
            // true keeps this web view on its page.
            if (!TextUtils.isEmpty(url)) {
                openTeacherDetail(view, url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Builds the address from the config's "courseapi" prefix plus its "STAR_TEACHER" suffix, with
     * the query parameters added by SignedUrlBuilder.
     */
    private String buildTeacherUrl() {
        Properties properties = ConfigManager.getInstance().getProperties();
        String urlPrifix = properties.getProperty("courseapi");
        String urlSuffix = properties.getProperty("STAR_TEACHER");
        String url = "";
        if (major != null) {
            String majorId = major.getMajorId();
            // Seconds precision, so two builds within the same second give the same time and pkey.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format.format(new Date());
            //平台source固定为android==1
            String platformSource = "1";
            String appVisonName = PackageUtil.getPackageInfo(getActivity()).versionName;
            Map<String, String> urlPrams = new HashMap<>();
            urlPrams.put("majorID", majorId);
            urlPrams.put("platformSource", platformSource);
            urlPrams.put("time", time);
            urlPrams.put("appVersion", PackageUtil.getPackageInfo(getActivity()).versionName);
            String privatekey = AppSettings.getInstance().getPrivateKey();
            // pkey is the digest of userId, majorId, "1", versionName, time and the private key
            // joined in exactly this order, with no separators; changing the order or any of these
            // values changes pkey.
            urlPrams.put("pkey", DigestUtil.digest(AppPreferences.getUserId() + majorId + platformSource + appVisonName + time + privatekey));
            urlPrams.put("userID", AppPreferences.getUserId());
            url = SignedUrlBuilder.build(urlPrifix + urlSuffix, urlPrams);
        }
        return url;
    }


    /**
     * Opens the detail screen with extras "url", "title" and "shareContent"; the WebView argument
     * is not read.
     */
    public void openTeacherDetail(WebView view, String url) {
        Intent intent = new Intent(getActivity(), FamousTeacherDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "名师详情");
        intent.putExtra("shareContent", "网校名师");
        startActivity(intent);
    }
}
