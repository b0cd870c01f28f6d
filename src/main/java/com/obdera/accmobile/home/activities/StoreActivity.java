/*
 * Hosts a web store page in an X5 WebView, loading either a url passed in the intent or an address
 * fetched from a server request built from the user's login state. A WebViewClient sends every
 * navigation through handleUrl, which reacts to special paths and marker words in the URL by
 * dialling, sharing, logging in, opening a nested store screen or closing one or more screens.
 * Each instance pushes itself onto a static stack in findViews and leaves it in finishActivity or
 * onDestroy, so back-to-root markers can finish every screen above the oldest. A login_success
 * event requests the store address again for the page currently shown.
 */
package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.misc.ShareUtils;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.accmobile.home.plagiarism.CallbackStringRequest;
import com.obdera.accmobile.home.widget.callback.WebViewActionCallback;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.config.StartupConfig;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The type parameter S only flows into dataCallback and the CallbackStringRequest in
 * requestLoginUrl; nothing else in the class reads it.
 */
public class StoreActivity<S> extends BaseModelActivity implements View.OnClickListener {
    protected String url;
    /**
     * Set on the oldest screen by a dbbackrootrefresh navigation so that its onResume reloads
     * once; onActivityResult also clears it when a child hands back a url.
     */
    protected Boolean needReload = false;
    public static String indexPath = "/chome/index";
    /**
     * Static, so every live instance shares it in creation order; index 0 is the oldest screen,
     * which finishToRoot keeps and dbbackrootrefresh marks for reload.
     */
    private static Stack<StoreActivity> activityStack;
    private X5ProgressWebView webView;
    private String currentUrl;
    private String bannerUrl;
    private JsBridge jsBridge;
    /**
     * Built by the first instance from the WebView's default agent plus a suffix, then reused by
     * every later instance, so the suffix is appended only once.
     */
    private static String userAgent;
    private String redirectUrl;
    /**
     * Filled from a /client/dbshare URL and passed to the share popup when the right title-bar
     * button is tapped.
     */
    private NewsItem shareHelper = new NewsItem();
    /**
     * Serves both as the request code for nested screens and as the result code a child returns
     * with a url; onActivityResult tests resultCode against the same value 100.
     */
    private int requestCode = 100;

    /**
     * Handles the response to requestLoginUrl. On success the message is the page address; storing
     * it in url lets handleUrl recognise later loads of it. On failure the message is shown in the
     * error view under the fixed store title.
     */
    private DataCallback<S> dataCallback = new DataCallback<S>() {
        @Override
        public void buildDataCallBack(DataResult<S> result) {
            if (result.isSuccess()) {
                url = result.getMessage();
                webView.x5WebView.loadUrl(url);
            } else {
                errorView.setErrorText(result.getMessage());
                titleBar.getTitle_text().setText("金币商城");
                showErrorView();
            }

        }
    };

    /**
     * The redirect is read into redirectUrl and sent, URL-decoded, as the redirect parameter of
     * the store request; with no url extra the screen always goes through that request.
     */
    public static void startWithRedirect(Context context, String redirect) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra("dbredirect", redirect);
        context.startActivity(intent);
    }

    @Override
    public TitleBar createTitleBar() {
        return new WebTitleBar(this);
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy, so onLoginSuccess receives login_success events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_store);
    }

    @Override
    protected void findViews() {
        new TaskProvider<>("jbsc", null);
        url = getIntent().getStringExtra("url");
        bannerUrl = getIntent().getStringExtra("bannerUrl");
        redirectUrl = getIntent().getStringExtra("dbredirect");
        // The first instance creates the stack; later instances only push onto it.
        if (activityStack == null) {
            activityStack = new Stack<StoreActivity>();
        }
        activityStack.push(this);
    }

    @Override
    protected void setListeners() {
        webView = (X5ProgressWebView) findViewById(R.id.x5_web_store);
        // Methods called from page JavaScript run off the UI thread, so each one posts its work to
        // the WebView's thread before calling actionListener.
        jsBridge = new JsBridge(webView.x5WebView) {
            @JavascriptInterface
            public void login() {
                if (actionListener != null) {
                    StoreActivity.this.webView.x5WebView.post(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.onLogin(StoreActivity.this.webView.x5WebView, StoreActivity.this.webView.x5WebView.getUrl());
                        }
                    });
                }
            }

            @JavascriptInterface
            public void copyCode(final String code) {
                if (actionListener != null) {
                    StoreActivity.this.webView.x5WebView.post(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.onCopyCode(StoreActivity.this.webView.x5WebView, code);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(final String url) {
                if (actionListener != null) {
                    StoreActivity.this.webView.x5WebView.post(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.onLocalRefresh(StoreActivity.this.webView.x5WebView, url);
                        }
                    });
                }
            }
        };
        // A load error replaces the page with the error view, and every navigation goes through
        // handleUrl.
        webView.x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }
        });
        // The bridge with login, copyCode and localRefresh is exposed under one JavaScript name; a
        // second bridge that declares no methods of its own is exposed under another.
        webView.x5WebView.addJavascriptInterface(jsBridge, "duiba_app");
        webView.x5WebView.addJavascriptInterface(new JsBridge(webView.x5WebView) {
        }, "JavaScriptInterface");
        // Reads the default agent before the first setUserAgentString call, so the stored value
        // carries the suffix only once.
        if (userAgent == null) {
            userAgent = webView.x5WebView.getSettings().getUserAgentString() + " Duiba/1.0.7";
        }
        webView.x5WebView.getSettings().setUserAgentString(userAgent);

    }

    /**
     * Returns true when it has handled the navigation itself. URLs that are neither tel: nor
     * http(s) return false and the WebView loads them. The markers are matched with contains, so
     * dbbackrootrefresh must be tested before dbbackroot and both before dbback, which would
     * otherwise match all three. currentUrl records every URL seen here.
     */
    protected boolean handleUrl(WebView view, String url) {
        Uri parse = Uri.parse(url);
        boolean shouldOverride = false;
        currentUrl = url;
        // A navigation to the store address itself is reloaded in the same view. this.url must be
        // non-null by now; it comes from the intent or from dataCallback before any page loads.
        if (this.url.equals(url)) {
            view.loadUrl(url);
            shouldOverride = true;
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, parse);

            startActivity(intent);
            shouldOverride = true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // content holds four parts separated by '|'. Parts 0, 2 and 3 become the share URL,
            // title and text; part 1 is not read. For example "u|x|t|c" sets url u, title t and
            // content c and shows the share button. Any other part count leaves the button as it
            // is, and the navigation is still consumed.
            if ("/client/dbshare".equals(parse.getPath())) {
                String[] split;
                String content = parse.getQueryParameter("content");
                if (actionListener != null) {
                    if (content != null && (split = content.split("\\|")) != null && split.length == 4) {
                        shareHelper.setUrl(split[0]);
                        shareHelper.setTitle(split[2]);
                        shareHelper.setContent(split[3]);
                        titleBar.getRight_button().setVisibility(View
                                .VISIBLE);
                        titleBar.getRight_button().setText("分享");
                        titleBar.getRight_button().setClickable(true);
                        titleBar.getRight_button().setOnClickListener(this);
                    }
                }
                shouldOverride = true;
            } else if ("/client/dblogin".equals(parse.getPath())) {
                if (actionListener != null) {
                    webView.x5WebView.post(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.onLogin(webView.x5WebView, webView.x5WebView.getUrl());
                        }
                    });
                }
                shouldOverride = true;
            } else if (url.contains("dbnewopen")) {
                String newUrl = url.replace("dbnewopen", "none");
                Intent intent = new Intent();
                intent.setClass(this, this.getClass());
                intent.putExtra("navColor", 0xff0000ff);
                intent.putExtra("titleColor", StartupConfig.titleColor);
                intent.putExtra("url", newUrl);
                startActivityForResult(intent, requestCode);
                shouldOverride = true;
            } else if (url.contains("dbbackrefresh")) {
                String newUrl = url.replace("dbbackrefresh", "none");
                Intent intent = new Intent();
                intent.putExtra("url", newUrl);
                intent.putExtra("navColor", 0xff0000ff);
                intent.putExtra("titleColor", StartupConfig.titleColor);

                //返回结果码
                setResult(requestCode, intent);
                finishActivity(this);
                shouldOverride = true;
            } else if ((url.contains("dbbackrootrefresh"))) {
                url.replace("dbbackrootrefresh", "none");
                if (activityStack.size() == 1) {
                    finishActivity(this);
                } else {
                    activityStack.get(0).needReload = true;
                    finishToRoot();
                }
                shouldOverride = true;
            } else if ((url.contains("dbbackroot"))) {
                url.replace("dbbackroot", "none");
                if (activityStack.size() == 1) {
                    finishActivity(this);
                } else {
                    finishToRoot();
                }
                shouldOverride = true;
            } else if (url.contains("dbback")) {
                url.replace("dbback", "none");
                finishActivity(this);
                shouldOverride = true;
            } else {
                // A link ending in ".apk" or containing ".apk?" goes to the system through
                // ACTION_VIEW instead of being loaded in the page.
                if (url.endsWith(".apk") || url.contains(".apk?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }

                shouldOverride = true;
            }
        }
        return shouldOverride;
    }

    @Override
    protected void updateUI() {
        // The back arrow closes with result code 99 and removes this screen from the stack at
        // once. The close button calls finish directly, so the stack is updated only when
        // onDestroy runs.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        ((WebTitleBar) titleBar).closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreActivity.this.finish();
            }
        });
    }

    /**
     * Only onLogin acts; local-refresh and copy-code calls from the page arrive here and have no
     * effect.
     */
    private WebViewActionCallback actionListener = new WebViewActionCallback() {
        @Override
        public void onLocalRefresh(WebView webView, String to) {

        }

        @Override
        public void onLogin(WebView webView, String url) {
            LoginHelper.openAccountLoginForResult(StoreActivity.this, 14);
        }

        @Override
        public void onCopyCode(WebView webView, String code) {

        }
    };

    /**
     * A logged-in user sends uid and user name, with the configured email suffix appended when it
     * matches one of the four listed cases; a logged-out user sends the literal string "null" for
     * both. The level is always sent, and the response goes to dataCallback.
     */
    private void requestLoginUrl() {
        RequestParams params = HomeRequestType.DUIBALOGIN;
        if (AppPreferences.isLogin()) {
            params.addParam("uid", AppPreferences.getUid());
            String userName = AppPreferences.getUserName();
            switch (ModelApplication.emailSuffix) {
                case "@site-one.example":
                    userName = userName + "@site-one.example";
                    break;
                case "@site-two.example":
                    userName = userName + "@site-two.example";
                    break;
                case "@site-three.example":
                    userName = userName + "@site-three.example";
                    break;
                case "@site-four.example":
                    userName = userName + "@site-four.example";
                    break;
                default:
                    break;
            }
            params.addParam("userName", userName);
        } else {
            params.addParam("uid", "null");
            params.addParam("userName", "null");
        }

        // A dbredirect extra takes priority over bannerUrl. It is URL-decoded once; if decoding
        // throws, for example on a malformed % sequence, the bannerUrl fallback is used instead.
        if (!TextUtils.isEmpty(redirectUrl)) {
            try {
                params.addParam("redirect", URLDecoder.decode(redirectUrl, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                params.addParam("redirect", getRedirectUrl());
            }
        } else {
            params.addParam("redirect", getRedirectUrl());
        }

        params.addParam("vip", AppPreferences2.getInstance().getLevel());
        String url = HomeUrlFactory.getInstance().getPayUrl(params);
        CallbackStringRequest<S> request = new CallbackStringRequest<S>(url, HomeUrlFactory.getInstance().buildParams(params), dataCallback);
        request.execute();
    }

    /**
     * Needs the webView created in setListeners. A url extra, as given to nested screens, is
     * loaded directly; otherwise the store address is requested first.
     */
    @Override
    protected void initExtra() {
        webView.setTitle(titleBar.getTitle_text());
        // The retry button is hidden, so a failed request leaves the error view showing until the
        // screen is closed.
        errorView.setRetryVisible(false);
        if (!TextUtils.isEmpty(url)) {
            webView.x5WebView.loadUrl(url);
        } else {
            requestLoginUrl();
        }
    }

    private String getRedirectUrl() {
        String decode = "null";
        if (!StringUtil.isEmpty(bannerUrl)) {
            try {
                if (!"www.duiba.com.cn".equals(bannerUrl)) {
                    decode = URLDecoder.decode(bannerUrl, "UTF-8");
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return decode;
    }

    /**
     * After a login, the page currently shown becomes bannerUrl, so the new store request
     * redirects back to it unless a dbredirect extra is set, which requestLoginUrl prefers.
     */
    @Subscriber(tag = "login_success")
    public void onLoginSuccess(LoginEvent2 loginEvent) {
        bannerUrl = webView.x5WebView.getUrl();
        requestLoginUrl();
    }

    /**
     * Only result code 100, sent by a child's dbbackrefresh branch, is handled here: the returned
     * url replaces the current page and any pending root reload is dropped. A result of 100 must
     * carry an intent, because data is read directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            if (data.getStringExtra("url") != null) {
                String url = data.getStringExtra("url");
                webView.x5WebView.loadUrl(url);
                needReload = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only on a screen flagged by dbbackrootrefresh. It reloads the intent's url, or the
     * current url when the intent has none, and then clears the flag so the reload happens once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            String extraUrl = getIntent().getStringExtra("url");
            if (extraUrl != null) {
                url = extraUrl;
            }
            if (webView.x5WebView != null) {
                webView.x5WebView.loadUrl(url);
                needReload = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters and leaves the stack here as well, because screens closed with plain
        // finish() are not removed anywhere else.
        EventBus.getDefault().unregister(this);
        if (activityStack != null) {
            activityStack.remove(this);
        }
        super.onDestroy();
    }

    /**
     * 任意按键都会带结果关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finishWithResult();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The size is read before the loop because each pop shrinks the stack. Every screen except the
     * oldest is popped and finished; with three screens, two are popped and index 0 stays.
     */
    public void finishToRoot() {
        int length = activityStack.size();
        for (int i = 0; i < length - 1; i++) {
            activityStack.pop().finish();
        }
    }

    /**
     * Removing the screen before finish() updates the stack at once instead of waiting for
     * onDestroy, so a later size check already sees the new count.
     */
    public void finishActivity(Activity act) {
        if (act != null) {
            if (null == activityStack) {
                activityStack = new Stack<StoreActivity>();
            }
            activityStack.remove(act);
            act.finish();
        }
    }

    /**
     * Result code 99 is sent with an empty intent, which a caller can tell apart from the 100 sent
     * by dbbackrefresh.
     */
    protected void finishWithResult() {
        setResult(99, new Intent());
        finishActivity(this);
    }

    /**
     * Only the right title-bar button is handled; it is wired up by the dbshare branch of
     * handleUrl.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_right_btn:
                ShareUtils.showSharePopup(this, shareHelper, "share_web");
                break;
            default:
                break;
        }
    }
}
