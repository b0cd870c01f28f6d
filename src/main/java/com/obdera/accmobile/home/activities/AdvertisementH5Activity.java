/*
 * Shows an advertisement web page in an X5 web view. It loads the URL from the "h5Url" intent
 * extra and, when that URL begins with the configured "courseapi" address plus a fixed school
 * activity path, appends a signed query string. Page script can call jumpMyTask through the
 * bridge, which opens the task screen or the login screen and then closes this page. The title bar
 * closes the page, steps back through web history, or shares the page; the chrome client shortens
 * long titles and drives the progress bar. webUrl() stores h5Url, which shareWebPage() checks
 * before doing anything.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.misc.ShareUtils;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;

/** 广告界面*/
public class AdvertisementH5Activity extends X5JSWebActivity {

    /**
     * Holds the URL as loaded, including any appended query string. shareWebPage() shares the
     * URL as passed in the intent, without that query string, and does nothing until webUrl() has run.
     */
    private String h5Url;

    @Override
    protected void setJSFunction() {

        // The anonymous subclass adds jumpMyTask to a bridge built on this page's web view;
        // @JavascriptInterface is what lets page script call it.
        jsBridge = new JsBridge(webView) {

            @JavascriptInterface
            public void jumpMyTask() {
                openActivityIfLoggedIn(MyTaskActivity.class);
            }
        };
    }

    /**
     * The gate is AppPreferences.isLogin(); when it is false, the login screen opens
     * instead. Either way this page finishes.
     */
    private void openActivityIfLoggedIn(Class activityClass) {
        if (AppPreferences.isLogin()) {
            Intent intent = new Intent(this, activityClass);
            // The "from" extra tells the opened screen where it was launched from.
            intent.putExtra("from", "homeRecommentFragment");
            startActivity(intent);
        } else {
            LoginHelper.openLoginAccount(this);
        }
        // Runs on both branches, so the ad page closes whether the user goes on to the task list
        // or to login.
        finish();
    }

    @Override public TitleBar createTitleBar() {
        WebTitleBar titleBar = new WebTitleBar(this);
        // Made visible because the right button serves as the share action wired below.
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                shareWebPage();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                goBackOrFinish();
            }
        });

        return titleBar;
    }

    @Override protected void onSetView() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override public void onReceivedTitle(WebView view, String title) {
                // Titles longer than 16 characters are cut: a 20-character title shows its first
                // 16 characters plus "...". A null or empty title falls through to the fixed
                // fallback text in the last branch.
                if (title != null && title.length() > 16) {
                    if(null != titleBar){
                        titleBar.getTitle_text().setText(title.subSequence(0, 16) + "...");
                    }
                } else if (!TextUtils.isEmpty(title)) {
                    titleBar.getTitle_text().setText(title);
                } else {
                    titleBar.getTitle_text().setText("学习流程");
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while progress is below 100 and is hidden once loading
                // reaches 100.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override protected String setTitle() {
        return "广告界面";
    }


    @Override
    protected String webUrl() {
        h5Url = getIntent().getStringExtra("h5Url");
        String prop = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        // Only URLs matching this prefix get the signed parameters; every other URL loads exactly
        // as passed in.
        if (h5Url.startsWith(prop+"/mobilewap/wap/school/doubleDan/activity.shtm")){
            h5Url=h5Url+getQueryParams();
        }
        return h5Url;
    }

    /**
     * pkey is DigestUtil.digest of userID followed by the SDK version, "1", the app version, the
     * formatted current time, the stored sign key and the PERSONAL_KEY3 property. The same time,
     * userID and version values are also sent in the query, and the "1" matches platformSource=1.
     * A missing user id becomes "-1" in both the digest input and the query.
     */
    public String getQueryParams(){
        String userID = AppPreferences.getUid();
        if(StringUtil.isEmpty(userID)){
            userID="-1";
        }
        String time=DateUtil.format(new Date());
        String ltime= AppPreferences2.getInstance().getLtime();
        String version=AppInfoUtil.getVersionName(BaseApplication.context);
        String  personalKey3=ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String md5Str  = AppConfig.getSdkVersion() +  "1" + version + time
                + AppPreferences2.getInstance().getSignKey() + personalKey3;
        String pkey= DigestUtil.digest(userID + md5Str);

        return "?ltime="+ltime+"&pkey="+pkey+"&platformSource=1&time="+time+"&userID="+userID+"&version="+version;

    }




    @Override protected String jsFunction() {
        return "JavaScriptInterface";
    }

    /**
     * 分享当前界面
     */
    private void shareWebPage() {
        if (h5Url == null || h5Url.length() == 0) {
            return;
        }
        NewsItem newsItem = new NewsItem();
        newsItem.setContent("");
        // The shared title is the web view's current page title, not the fixed title from
        // setTitle().
        newsItem.setTitle(webView.getTitle());
        newsItem.setUrl(getIntent().getStringExtra("h5Url"));
        ShareUtils.showSharePopup(this, newsItem, "share_web");
    }


    /**
     * 按了左上角的回退按钮
     */
    private void goBackOrFinish() {
        // Back first walks the web view's history; the page only closes when there is nothing left
        // to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


}
