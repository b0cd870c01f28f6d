/*
 * Hosts an X5 web view for live pages and routes its navigation, the "我的" (mine) button and WeChat
 * Pay calls from JavaScript. With isInner "1" it loads the intent's "url" by GET. Otherwise it
 * POSTs either the given postParams or parameters built by ApiRequestBuilder to the configured
 * WE_CHAT_ZB_INTERFACE address. setListeners assigns webView, and updateUI and initExtra both use
 * it, so they rely on running after setListeners. startWXPay registers a local broadcast receiver
 * for the pay result before starting WxPayTask. The receiver then tells the page through
 * appPayOverRedirect, and the lifecycle callbacks call HomeTogglePlay in the page.
 */
package com.obdera.accmobile.app.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;
import com.obdera.pay.wxpay.WxPayCallback;
import com.obdera.pay.wxpay.WxPayTask;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.UrlOverrideCallback;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPostActivity extends BaseModelActivity {

    private X5ProgressWebView webView;
    private JsBridge jsBridge;
    /**
     * Read when the activity is constructed. initExtra replaces it with the intent's "url" when
     * isInner is "1".
     */
    private String zbInterfaceUrl = ConfigManager.getInstance().getProperty("WE_CHAT_ZB_INTERFACE");
    private String type;
    private String postParams;
    /**
     * Only the exact value "1" switches loading to a GET of the "url" extra.
     */
    private String isInner;
    /**
     * Matters only when type is "first_page". It lets the first intercepted navigation load in
     * place and flips to false afterwards.
     */
    private boolean firstLoad = true;
    private ProgressDialog progressDialog;
    /**
     * 微信支付的广播接收者
     */
    private WXPayResultReceiver payResultReceiver;

    @Override
    protected void init() {
        setContentView(R.layout.webview_post_activity);
    }

    @Override
    protected void findViews() {
        // Any of these may be null. The checks below call equals on the literal or
        // StringUtil.isEmpty, so null simply selects the default branch.
        type = getIntent().getStringExtra("type");
        postParams = getIntent().getStringExtra("postParams");
        isInner = getIntent().getStringExtra("isInner");
    }

    @Override
    protected void setListeners() {
        webView = (X5ProgressWebView) findViewById(R.id.x5p_wv);
        webView.setTitle(titleBar.getTitle_text());
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow steps back through the web history when there is any, and
                // otherwise closes the page.
                if (webView.x5WebView.canGoBack()) {
                    goBackOrFinish();
                } else {
                    finish();
                }
            }
        });
        titleBar.getRight_button().setText("我的");
    }

    @Override
    public TitleBar createTitleBar() {
        WebTitleBar webTitleBar = new WebTitleBar(this);
        // Unlike back, the close button finishes at once, whatever history the page has.
        webTitleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webTitleBar.getRight_button().setBackgroundDrawable(null);
        return webTitleBar;
    }

    @Override
    protected void updateUI() {
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is logged out, this opens login. When logged in, it opens a new
                // instance of this activity with type "mine" and POST parameters built from
                // IsMyPage=1.
                if (!AppPreferences.isLogin()) {// 未登录
                    LoginHelper.openLoginAccount(WebViewPostActivity.this);
                } else {// 已登录
                    Map<String, String> map = new HashMap<>();
                    map.put("IsMyPage", "1");
                    Intent toMinePage = new Intent(WebViewPostActivity.this, WebViewPostActivity.class);
                    toMinePage.putExtra("type", "mine");
                    toMinePage.putExtra("postParams", ApiRequestBuilder.buildWxLiveUrl(map));
                    startActivity(toMinePage);
                }
            }
        });
        webView.setShouldOverrideUrlLoadingInterface(new UrlOverrideCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every branch returns true, so this code decides every navigation. Example: with
                // type "first_page", the first URL X loads here. A later link Y then opens a new
                // instance with url=Y and isInner "1", or opens login if logged out. That new
                // instance has no type, so its own links load in place.
                if ("first_page".equals(type)) {
                    if (!firstLoad) {
                        if ("mine".equals(type)) {// 我的
                            return true;
                        } else {
                            if (!AppPreferences.isLogin()) {// 未登录
                                LoginHelper.openLoginAccount(WebViewPostActivity.this);
                            } else {// 已登录
                                Intent intent = new Intent(WebViewPostActivity.this, WebViewPostActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("isInner", "1");
                                startActivity(intent);
                            }
                            return true;
                        }
                    } else {
                        firstLoad = false; // 第一次加载在当前页面打开，后面的加载链接都要跳转
                        webView.loadUrl(url);
                        return true;
                    }
                } else {
                    webView.loadUrl(url);
                    return true;
                }
            }
        });
    }

    @Override
    protected void initExtra() {
        String intentName = getIntent().getStringExtra("from");
        String roomId = getIntent().getStringExtra("roomId");
        String topicId = getIntent().getStringExtra("topicId");
        // These defaults are built from a null map and are replaced only for "detail", which adds
        // roomId and topicId. The right button is hidden for "detail" and for type "mine", and
        // shown otherwise.
        String builderParams = ApiRequestBuilder.buildWxLiveUrl(null);
        if ("detail".equals(intentName)) {
            Map<String, String> map = new HashMap<>();
            map.put("roomId", roomId);
            map.put("topicId", topicId);
            builderParams = ApiRequestBuilder.buildWxLiveUrl(map);
            titleBar.getRight_button().setVisibility(View.INVISIBLE);
        } else {
            if (!StringUtil.isEmpty(type) && "mine".equals(type)) {
                titleBar.getRight_button().setVisibility(View.INVISIBLE);
            } else {
                titleBar.getRight_button().setVisibility(View.VISIBLE);
            }
        }
        // For an inner page, the URL is loaded by GET and the right button is hidden. Otherwise
        // the body is POSTed as bytes in the platform default charset: postParams if given, else
        // builderParams.
        if (!StringUtil.isEmpty(isInner) && "1".equals(isInner)) {
            zbInterfaceUrl = getIntent().getStringExtra("url");
            titleBar.getRight_button().setVisibility(View.INVISIBLE);
            webView.x5WebView.loadUrl(zbInterfaceUrl);
        } else {
            if (StringUtil.isEmpty(postParams)) {
                webView.x5WebView.postUrl(zbInterfaceUrl,
                        builderParams.getBytes());
            } else {
                webView.x5WebView.postUrl(zbInterfaceUrl,
                        postParams.getBytes());
            }
        }
        // startWXPay is the only method this bridge adds for the page. The bridge is registered
        // under "JavaScriptInterface".
        jsBridge = new JsBridge(webView.x5WebView) {
            @JavascriptInterface
            public void startWXPay(String param) {
                if(ClickUtil.isFastClick(3000)){return;}
                try {
                    // An empty param does nothing, and malformed JSON is caught and printed.
                    // optString yields "" for a missing bankId or totalFee.
                    if (!TextUtils.isEmpty(param)) {
                        JSONObject jsonObject = new JSONObject(param);
                        String bankId = jsonObject.optString("bankId");
                        String totalFee = jsonObject.optString("totalFee");
                        /**
                         * 注册微信支付广播接收者
                         */
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(getPackageName() + ".action.WXPayResult");
                        // Any earlier receiver is unregistered before the new one is registered,
                        // so a repeat payment does not leave two receivers listening.
                        if (payResultReceiver != null) {
                            LocalBroadcastManager.getInstance(
                                    WebViewPostActivity.this.getApplicationContext())
                                    .unregisterReceiver(payResultReceiver);
                        }
                        payResultReceiver = new WXPayResultReceiver();
                        LocalBroadcastManager.getInstance(
                                WebViewPostActivity.this.getApplicationContext())
                                .registerReceiver(payResultReceiver, intentFilter);
                        String wxAppId = ConfigManager.getInstance().getProperties().getProperty("wxappid");
                        String liveApi = ConfigManager.getInstance().getProperties().getProperty("WX_PAY_LIVE_API");
                        String liveRequestApi = ConfigManager.getInstance().getProperties().getProperty("WX_PAY_REQUEST_LIVE");
                        String apiKey = ConfigManager.getInstance().getProperties().getProperty("JIJIAOAPI_KEY");
                        WxPayCallback payCallback = new WxPayCallback() {
                            @Override
                            public void onStart() {
                                // The dialog shows when the task starts and is dismissed when it
                                // finishes. The result receiver also dismisses it.
                                showProgress(getResources().getString(R.string.global_loading));
                            }

                            @Override
                            public void onFinish() {
                                dismissProgress();
                            }
                        };
                        /**
                         * 发起微信支付请求
                         */
                        WxPayTask wxPayTask = new WxPayTask(getApplicationContext(), wxAppId,
                                payCallback);
                        // The request URL is the two configured parts joined directly. WxPayTask
                        // receives the URL, key, bankId, totalFee and "1" in that order.
                        String live_request_url = liveApi + liveRequestApi;
                        String[] params = {live_request_url, apiKey, bankId,
                                totalFee, "1"};
                        wxPayTask.execute(params);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        webView.x5WebView.addJavascriptInterface(jsBridge,
                "JavaScriptInterface");
    }

    /**
     * 显示progressDialog
     */
    private void showProgress(String showText) {
        // Cancels any dialog already showing, so at most one progress dialog is on screen.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = LoadingDialog.create(this, showText);
        progressDialog.show();
    }

    /**
     * 隐藏progressDialog
     */
    private void dismissProgress() {
        // Safe to call repeatedly. After the first call, the null check makes later calls do
        // nothing.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is always consumed: it steps back in the web history or finishes. For Home, the
        // page is sent HomeTogglePlay('1') before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            goBackOrFinish();
        } else {
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                webView.x5WebView.loadUrl("javascript:HomeTogglePlay ('1')");
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void goBackOrFinish() {
        if (webView.x5WebView.canGoBack()) {
            webView.x5WebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume sends '0' and onUserLeaveHint sends '1', so the page sees each return to the
        // screen and each departure from it.
        webView.x5WebView.loadUrl("javascript:HomeTogglePlay ('0')");
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        webView.x5WebView.loadUrl("javascript:HomeTogglePlay ('1')");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters a receiver left over from an unfinished payment. The web view is then hidden
        // and destroyed.
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
        if (webView != null && webView.x5WebView != null) {
            webView.x5WebView.setVisibility(View.GONE);
            webView.x5WebView.destroy();
        }
    }

    /**
     * 接收微信支付结果广播
     */
    class WXPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must match the one registered in startWXPay, which is built from the same
            // package name.
            if (intent != null
                    && intent.getAction().equals(getPackageName() + ".action.WXPayResult")) {
                // 获取微信支付结果
                boolean isSuccess = intent.getBooleanExtra("WXPayResult", false);
                dismissProgress();
                // Success asks the page to run appPayOverRedirect. Failure only dismisses the
                // dialog.
                if (isSuccess) {
                    webView.x5WebView.loadUrl("javascript:appPayOverRedirect()");
                } else {
                    dismissProgress();
                }
                // 支付结束，取消注册广播接收者
                if (payResultReceiver != null) {
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .unregisterReceiver(payResultReceiver);
                }
            }
        }
    }
}
