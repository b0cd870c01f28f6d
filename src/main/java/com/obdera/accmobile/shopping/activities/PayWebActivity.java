/*
 * Shows an order's checkout page in an X5 web view and carries out whichever payment the page asks
 * for through a JavaScript bridge. start checks the order id and passes it with the amount as
 * extras; initExtra turns them into the page url, builds the bridge and calls onSetView, which
 * loads the page and sends every link the page follows to PayWebH5Activity. Each bridge method
 * hands the work to a pay helper whose results come back through the callbacks below, and those
 * mostly end in postPaySuccess or postPayCanceled. Both post on the "shopping_pay_state" bus tag
 * that onEventMainThread listens to, so a posted result closes this screen.
 */
package com.obdera.accmobile.shopping.activities;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.SessionPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.util.LoginSidRefresher;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.pay.AccountPayChecker;
import com.obdera.accmobile.shopping.pay.AlipayTask;
import com.obdera.accmobile.shopping.pay.StudyCardPayTask;
import com.obdera.accmobile.shopping.pay.UnionPayTask;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.common.device.DeviceHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TextUtil;
import com.obdera.framework.util.ViewUtil;
import com.obdera.pay.RechargeHelper;
import com.obdera.pay.alipay.AlipayChecker;
import com.obdera.pay.checker.PaymentChecker;
import com.obdera.pay.core.PaymentRunner;
import com.obdera.pay.wxpay.WxPayCallback;
import com.obdera.pay.wxpay.WxPayTask;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 使用腾讯X5内核，支付界面，合并html中的金币、学币、支付宝、银联、学生卡等支付方式
 */
public class PayWebActivity extends BaseModelActivity implements
        RechargeHelper.RechargeCallback, PaymentChecker.PaymentCallback,
        PaymentRunner.RunnerCallback, AlipayChecker.AlipayCallback {

    /**
     * The checkout page; onSetView loads payUrl into it and attaches jsBridge under the name the
     * page's scripts call.
     */
    private X5WebView webView;
    private ImageView closeButton;
    public JsBridge jsBridge;
    private String logTag = PayWebActivity.class.getSimpleName();
    /**
     * Holds the receiver from the latest startWXPay call, so the receiver can unregister itself
     * once a WeChat result arrives.
     */
    private WxPayResultReceiver wxPayReceiver;
    /**
     * Set only in createTitleBar; showLoading and dismissLoading return at once while it is still
     * null.
     */
    private Context context;
    /**
     * The one loading dialog this screen tracks; showLoading cancels any existing dialog before
     * making a new one, and dismissLoading clears the field.
     */
    private ProgressDialog progressDialog;
    /**
     * Runner for the union pay task; startUnoinPay replaces it on each call with a non-empty
     * payInfo.
     */
    protected PaymentRunner unionPayer;
    private RelativeLayout container;
    /**
     * Built once by buildPayUrl in initExtra, after orderId and payMoney have been read and
     * defaulted.
     */
    private String payUrl;
    private String orderId;
    private String payMoney;

    /**
     * An empty order id only shows a toast and starts nothing, while payMoney is passed on as
     * given, even when null.
     */
    public static void start(Context ctx, String orderId, String payMoney) {
        if (StringUtil.isEmpty(orderId)) {
            Toast.makeText(ctx, "订单信息有误", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(ctx, PayWebActivity.class);
            intent.putExtra("orderID", orderId);
            intent.putExtra("payMoney", payMoney);
            ctx.startActivity(intent);
        }
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // The only place context is assigned, so the loading helpers depend on this hook having
        // run before any payment starts.
        context = PayWebActivity.this;
        return null;
    }

    @Override
    protected void init() {
        // Registers this instance so onEventMainThread receives the "shopping_pay_state" posts;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_web);
        webView = (X5WebView) findViewById(R.id.wv_pay);
        closeButton = (ImageView) findViewById(R.id.iv_pay_close);
        container = (RelativeLayout) findViewById(R.id.rl_shopping_container);
        // 为关闭按钮扩大点击区域
        ViewUtil.expandTouchArea(closeButton, 50, 50, 50, 50);
    }

    @Override
    protected void initExtra() {
        orderId = getIntent().getStringExtra("orderID");
        payMoney = getIntent().getStringExtra("payMoney");

        // Missing extras become empty strings, so buildPayUrl never puts a null into the request
        // parameters.
        orderId = orderId == null ? "" : orderId;
        payMoney = payMoney == null ? "" : payMoney;

        // Must come after the defaults above, since the url is read from orderId and payMoney here
        // and is rebuilt only in onPayOpened.
        payUrl = buildPayUrl();
        // Page script calls these methods on the web view's bridge thread, not the main thread;
        // loading is shown through showLoading, which moves the dialog work onto the main thread.
        jsBridge = new JsBridge(webView) {
            /**
             * web调用这里使用金币支付
             */
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startAccountPay() {
                showLoading(getResources().getString(R.string.global_loading));
                // Account pay checks and pays with the current uid; the outcome arrives through
                // the callbacks this activity implements.
                PaymentChecker checker = new PaymentChecker(new AccountPayChecker(
                        AppPreferences.getUid(), context));
                checker.setCallback(PayWebActivity.this);
                checker.check();
            }

            /**
             * web调用，使用银联支付
             */
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startUnoinPay(String payInfo) {
                // An empty payInfo returns without a loading dialog or any reply to the page.
                if (TextUtil.isNotEmpty(payInfo)) {
                    showLoading(getResources().getString(R.string.global_loading));
                    unionPayer = new PaymentRunner(PayWebActivity.this, new UnionPayTask(getApplicationContext(),
                            AppPreferences.getLoginSid(), "", payInfo));
                    unionPayer.setCallback(PayWebActivity.this);
                    unionPayer.start();
                }
            }

            /**
             * web调用，学生卡支付
             */
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startStudyCardPay() {
                // 充值学币，之后支付
                RechargeHelper rechargeHelper = new RechargeHelper(PayWebActivity.this,
                        new StudyCardPayTask());
                rechargeHelper.setCallback(PayWebActivity.this);
                // The card number is asked on the main thread: the page calls this on its bridge thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rechargeHelper.start(AppPreferences.getUid(),
                                AppPreferences.getAccountName());
                    }
                });
            }

            /**
             * web调用，支付宝支付
             */
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startAliPay(String orderInfo) {
                Logger.info(logTag, "支付宝支付,正在获取签名...");
                // Plain Alipay passes an empty second argument, the page's order info and 0, where
                // huabeiPayFinished passes the instalment count, the order money and 1.
                if (TextUtil.isNotEmpty(orderInfo)) {
                    AlipayChecker alipayChecker = new AlipayChecker(PayWebActivity.this,
                            new AlipayTask(PayWebActivity.this, "", orderInfo,
                                    0));
                    alipayChecker.setCallback(PayWebActivity.this);
                    alipayChecker.check();
                }
            }


            /**
             * web调用，微信支付
             */
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startWXPay(final String orderNo) {
                showLoading(getResources().getString(R.string.global_loading));

                // The login sid is refreshed before the WeChat order is made, so the task below
                // reads the fresh AppPreferences.getLoginSid(); a failed refresh only clears the
                // loading dialog.
                LoginSidRefresher.refreshSid(new LoginSidRefresher.RefreshCallback() {
                    @Override
                    public void onSuccess() {
                        if (!TextUtils.isEmpty(orderNo)) {
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction(getPackageName() + ".action.WXPayResult");
                            // The receiver is registered before the task starts, so it is already
                            // listening when the result is broadcast on package name +
                            // ".action.WXPayResult"; each call makes a new receiver.
                            wxPayReceiver = new WxPayResultReceiver();
                            LocalBroadcastManager.getInstance(getApplicationContext())
                                    .registerReceiver(wxPayReceiver, intentFilter);
                            // The request url is courseapi followed by WX_PAY_REQUEST from the app
                            // config, and the key argument comes from the PERSONAL_KEY3 property.
                            String wxAppIdStr = ConfigManager.getInstance().getProperties().getProperty("wxappid");
                            String courseApiStr = ConfigManager.getInstance().getProperties().getProperty("courseapi");
                            String wxRequestStr = ConfigManager.getInstance().getProperties().getProperty("WX_PAY_REQUEST");
                            String personalKeyStr = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
                            // The task's own start and finish toggle the same shared loading
                            // dialog that startWXPay opened.
                            WxPayCallback wxp = new WxPayCallback() {
                                @Override
                                public void onStart() {
                                    showLoading(getResources().getString(R.string.global_loading));
                                }

                                @Override
                                public void onFinish() {
                                    dismissLoading();
                                }
                            };
                            String machineId = DeviceHelper.getMachineId(PayWebActivity.this.context);
                            String appId = SessionPreferences.getInstance().getAppId();
                            String appSecret = SessionPreferences.getInstance().getAppSecret();
                            // Ten positional strings: url, key, app id from config, login sid,
                            // order number, "1", app secret, "1", machine id and session app id;
                            // WxPayTask reads them by position, so their order must not change.
                            new WxPayTask(getApplicationContext(), wxAppIdStr, wxp)
                                    .execute(courseApiStr + wxRequestStr, personalKeyStr, wxAppIdStr,
                                            AppPreferences.getLoginSid(), orderNo, "1", appSecret, "1", machineId, appId);
                        }
                    }

                    @Override
                    public void onFail() {
                        dismissLoading();
                    }
                });
            }

            /**
             * web调用，花呗支付完成
             */
            @JavascriptInterface
            public void huabeiPayFinished(String payInfo) {
                try {
                    // Expects JSON with "selectedTimes" and "orderMoney"; malformed text or a
                    // missing key throws JSONException, which is only printed, so no payment
                    // starts and the page gets no reply.
                    JSONObject jsonObject = new JSONObject(payInfo);
                    String qs = jsonObject.getString("selectedTimes");
                    String price = jsonObject.getString("orderMoney");
                    AlipayChecker alipayChecker = new AlipayChecker(PayWebActivity.this,
                            new AlipayTask(PayWebActivity.this, qs, price,
                                    1));
                    alipayChecker.setCallback(PayWebActivity.this);
                    alipayChecker.check();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * web调用，分期支付完成
             *
             * @param payInfo 完成结果
             */
            @JavascriptInterface
            public void fqPayFinished(String payInfo) {
                // Only the exact string "ok" counts as success; any other value is ignored and the
                // screen stays open.
                if (TextUtil.isNotEmpty(payInfo) && "ok".equals(payInfo)) {
                    postPaySuccess();
                }
            }

            @JavascriptInterface
            public void startCMBPay(final String orderMoneyStr) {
                // Bank pay runs in CmbWebActivity; onActivityResult treats a return with request
                // code 665 and result code 666 as paid.
                Intent intent = new Intent(context, CmbWebActivity.class);
                intent.putExtra("orderMoneyStr", orderMoneyStr);
                startActivityForResult(intent, 665);
            }
        };
        // Runs last so that jsBridge and payUrl both exist when onSetView attaches and loads them.
        onSetView();
    }

    private String buildPayUrl() {
        // Writes orderID and payMoney into the RequestParams object held by
        // OrderApiType.orderNewPay itself, not into a new object, so each call overwrites those
        // two keys before ShopUrlFactory builds the url.
        RequestParams orderNewPay = OrderApiType.orderNewPay;
        orderNewPay.putParam("orderID", orderId);
        orderNewPay.putParam("payMoney", payMoney);
        return ShopUrlFactory.getInstance().getUrl(orderNewPay);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

        // Closing by the button or by a tap on the surrounding container both count as cancel: the
        // screen finishes and 0 is posted on "shopping_pay_state".
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                postPayCanceled();
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                postPayCanceled();
            }
        });
    }

    @Override
    protected void findViews() {
    }

    /** Loads the pay page once initExtra has built its url and bridge. */
    protected void onSetView() {
        // The bridge is registered under "JavaScriptInterface", the same name PayWebH5Activity
        // returns from jsFunction.
        webView.loadUrl(payUrl);
        webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation the pay page starts opens in PayWebH5Activity with the target
                // url, and returning true keeps this web view on the pay page.
                Intent intent = new Intent(context, PayWebH5Activity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);

                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in init, so the bus stops delivering to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history; only when there is none does it close, post a
        // cancel and play the slide-down transition. It returns true in both cases, so the default
        // back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                postPayCanceled();
                overridePendingTransition(R.anim.activity_up_in, R.anim.activity_down_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPayError() {
        dismissLoading();
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.buy_pay_error),
                Toast.LENGTH_LONG).show();
        postPayCanceled();
    }

    @Override
    public void onPayOpened() {
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.buy_open_course),
                Toast.LENGTH_LONG).show();
        dismissLoading();
        webView.loadUrl(buildPayUrl());
    }

    @Override
    public void onPaySuccess() {
        dismissLoading();
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.buy_open_course),
                Toast.LENGTH_LONG).show();
        // Posting 1 clears the cart and, through onEventMainThread, closes this screen.
        postPaySuccess();
    }

    @Override
    public void onPayFailed() {
        dismissLoading();
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.buy_pay_error),
                Toast.LENGTH_LONG).show();
        postPayCanceled();
    }

    @Override
    public void onVerifiedPaid() {
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.buy_open_course),
                Toast.LENGTH_LONG).show();
        dismissLoading();
        postPaySuccess();
    }

    @Override
    public void onPayCancelled() {
        // A cancelled payment only clears the loading dialog; nothing is posted, so the pay page
        // stays open for another choice.
        dismissLoading();
    }

    @Override
    public void onPayFailure() {
        dismissLoading();
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.buy_pay_error),
                Toast.LENGTH_LONG).show();
        postPayCanceled();
    }

    @Override
    public void onOrderPaid() {
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.buy_open_course),
                Toast.LENGTH_LONG).show();
        dismissLoading();
        postPaySuccess();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The CmbWebActivity pair 665/666 is tested before data is read, so it counts as paid even
        // when no result intent comes back.
        if (requestCode == 665 && resultCode == 666) {
            Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(R.string.buy_open_course),
                    Toast.LENGTH_LONG).show();
            dismissLoading();
            postPaySuccess();
            return;
        }
        // Other returns need an intent with a "pay_result" extra: "success" shows the verify
        // dialog and then calls onVerifiedPaid, which clears it and posts success; "fail" and
        // "cancel" both go to onPayFailure; any other value only clears the loading dialog.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        if (str != null) {
            dismissLoading();
            if (str.equalsIgnoreCase("success")) {
                showLoading(getResources().getString(R.string.buy_verify_union));
                onVerifiedPaid();
            } else if (str.equalsIgnoreCase("fail")) {
                onPayFailure();
            } else if (str.equalsIgnoreCase("cancel")) {
                onPayFailure();
            }
        }
    }

    @Override
    public void onPayFailedNotice() {
        dismissLoading();
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.buy_pay_error),
                Toast.LENGTH_LONG).show();
        postPayCanceled();
    }

    /**
     * 关闭loading
     */
    private void dismissLoading() {
        // Runs on the caller's thread, unlike showLoading, and does nothing until createTitleBar
        // has set context.
        if (context == null) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 显示loading
     */
    private void showLoading(final String tip) {
        if (context == null) {
            return;
        }
        // The page's pay calls come on the web view's bridge thread: the dialog is made and shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancels any dialog still shown, so a second call replaces the dialog rather than
                // stacking another one.
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }

                progressDialog = LoadingDialog.create(PayWebActivity.this,
                        tip);
                progressDialog.show();
            }
        });
    }

    private void postPayCanceled() {
        // 0 is the cancel code on the "shopping_pay_state" tag, and every subscriber to that tag
        // receives it, this screen included.
        EventBus.getDefault().post(Integer.valueOf(0), "shopping_pay_state");
    }

    public void postPaySuccess() {
        // 1 is the success code; the cart is cleared right after the post.
        EventBus.getDefault().post(Integer.valueOf(1), "shopping_pay_state");
        CartManager.clearCart();
    }

    /**
     * 关闭当前页面
     */
    @Subscriber(tag = "shopping_pay_state")
    public void onEventMainThread(int resultCode) {
        // Finishes on any posted value, 0 or 1, without reading resultCode; since this screen
        // posts on the same tag, each result it posts also closes it.
        finish();
    }


    /**
     * 微信支付返回
     */
    class WxPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents whose action is not this package's WeChat result action.
            if (intent == null
                    || !intent.getAction().equals(
                    getPackageName() + ".action.WXPayResult")) {
                return;
            }
            // A missing "WXPayResult" extra counts as failure, because the default is false.
            boolean payResult = intent.getBooleanExtra("WXPayResult", false);
            intent.getStringExtra("WXPayResultMsg");
            dismissLoading();
            if (payResult) {
                postPaySuccess();
            } else {
                dismissLoading();
                postPayCanceled();
            }
            // Unregisters after the first result it handles, so each registration receives one
            // payment result.
            if (wxPayReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .unregisterReceiver(wxPayReceiver);
            }
        }
    }
}
