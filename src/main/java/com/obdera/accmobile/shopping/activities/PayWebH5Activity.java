/*
 * Serves as the web screen that PayWebActivity opens for links its pay page follows: it loads the
 * "url" extra and offers the same "JavaScriptInterface" bridge, so pages shown here can start the
 * same payments. webUrl, jsFunction and setJSFunction fill in the X5JSWebActivity hooks for the
 * url, the bridge name and the bridge object, which is stored in jsInterface. Pay helpers report
 * back through the callbacks below, which clear the shared loading dialog and post 0 or 1 on the
 * "shopping_pay_state" bus tag. onEventMainThread finishes the screen on that tag.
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
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.SessionPreferences;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.pay.AccountPayChecker;
import com.obdera.accmobile.shopping.pay.AlipayTask;
import com.obdera.accmobile.shopping.pay.StudyCardPayTask;
import com.obdera.accmobile.shopping.pay.UnionPayTask;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.common.device.DeviceHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.TextUtil;
import com.obdera.pay.RechargeHelper;
import com.obdera.pay.alipay.AlipayChecker;
import com.obdera.pay.checker.PaymentChecker;
import com.obdera.pay.core.PaymentRunner;
import com.obdera.pay.wxpay.WxPayCallback;
import com.obdera.pay.wxpay.WxPayTask;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PayWebH5Activity extends X5JSWebActivity implements RechargeHelper.RechargeCallback, PaymentChecker.PaymentCallback, PaymentRunner.RunnerCallback, AlipayChecker.AlipayCallback {

    /**
     * Set by startUnoinPay; onActivityResult calls verify on this runner when the returned
     * "pay_result" is "success".
     */
    protected PaymentRunner unionPayer;
    String defaultUrl = "";
    String extraText = "";
    private TitleBar titleBar;
    private WxPayResultReceiver wxPayReceiver;
    /**
     * Set in createTitleBar; showLoading and dismissLoading do nothing while it is null.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private String logTag = PayWebH5Activity.class.getSimpleName();
    /**
     * Records the last argument a bridge method received, whether an amount, order info or order
     * number.
     */
    private String payAmount = "";
    /**
     * Read from the "flag" extra in onSetView, and stays 0 when the extra is absent.
     */
    private int openFlag = 0;

    @Override
    public BaseTitleBar createTitleBar() {
        // onSetView uses titleBar, so it depends on this hook having run first.
        context = PayWebH5Activity.this;
        titleBar = new TitleBar(context);
        return titleBar;
    }

    @Override
    protected void onSetView() {
        // getIntExtra falls back to the field's current value, 0.
        openFlag = getIntent().getIntExtra("flag", openFlag);
        if (TextUtil.isNotEmpty(defaultUrl)) {
            defaultUrl = SessionPreferences.getInstance().getSelectIds();
        }
        // The right button is hidden; the left button steps back through the web history and
        // finishes only when there is none.
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
            }
        });
    }

    @Override
    protected String setTitle() {
        return null;
    }

    private String getUrl() {
        // The url PayWebActivity puts in when its page navigates; Intent returns null if the
        // screen was started without it.
        return getIntent().getStringExtra("url");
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
        postPaySuccess(this);
    }

    @Override
    public void onPaySuccess() {
        dismissLoading();
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.buy_open_course),
                Toast.LENGTH_LONG).show();
        postPaySuccess(this);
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
        postPaySuccess(this);
    }

    @Override
    public void onPayCancelled() {
        dismissLoading();
        // A cancel here posts 0, which also closes this screen.
        postPayCanceled();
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
        postPaySuccess(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history and then finishes without posting a pay state, so leaving by
        // back is not reported as a cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a returned intent with a "pay_result" extra is handled: "success" shows the verify
        // dialog and asks unionPayer to verify, with the outcome arriving through the callbacks;
        // "fail" and "cancel" both go to onPayFailure; any other value only clears the loading
        // dialog.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        if (str != null) {
            dismissLoading();
            if (str.equalsIgnoreCase("success")) {
                showLoading(getResources().getString(R.string.buy_verify_union));
                unionPayer.verify();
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
     * 设置webview提供url
     */
    @Override
    protected String webUrl() {
        // Passes on the url PayWebActivity handed over.
        return getUrl();
    }

    /**
     * js方法的名称
     */
    @Override
    protected String jsFunction() {
        // The same name PayWebActivity registers, so pages written for it call the same methods
        // here.
        return "JavaScriptInterface";
    }

    /**
     * js方法的实现
     */
    @Override
    public void setJSFunction() {
        // Page script calls these on the bridge thread. They mirror PayWebActivity's bridge,
        // except that startWXPay here starts the task without refreshing the login sid and reads
        // PERSONAL_KEY, and there is no startCMBPay.
        jsInterface = new JsBridge(webView) {
            /**
             * web调用这里使用金币支付
             */
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startAccountPay() {
                showLoading(getResources().getString(R.string.global_loading));
                PaymentChecker checker = new PaymentChecker(new AccountPayChecker(
                        AppPreferences.getUid(), context));
                checker.setCallback(PayWebH5Activity.this);
                checker.check();
            }

            /**
             * web调用，使用银联支付
             */
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startUnoinPay(String payInfo) {
                // payAmount is written before the empty check, so even an empty call overwrites
                // it.
                payAmount = payInfo;
                if (TextUtil.isNotEmpty(payInfo)) {
                    showLoading(getResources().getString(R.string.global_loading));
                    unionPayer = new PaymentRunner(PayWebH5Activity.this, new UnionPayTask(getApplicationContext(),
                            AppPreferences.getLoginSid(), "", payInfo));
                    unionPayer.setCallback(PayWebH5Activity.this);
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
                RechargeHelper rechargeHelper = new RechargeHelper(PayWebH5Activity.this,
                        new StudyCardPayTask());
                rechargeHelper.setCallback(PayWebH5Activity.this);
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
                payAmount = orderInfo;
                Logger.info(logTag, "支付宝支付,正在获取签名...");
                if (TextUtil.isNotEmpty(orderInfo)) {
                    AlipayChecker alipayChecker = new AlipayChecker(PayWebH5Activity.this,
                            new AlipayTask(PayWebH5Activity.this, "", orderInfo,
                                    0));
                    alipayChecker.setCallback(PayWebH5Activity.this);
                    alipayChecker.check();
                }
            }

            /**
             * web调用，微信支付
             */
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startWXPay(final String orderNo) {
                payAmount = orderNo;
                // No sid refresh runs first here, so the task uses whatever login sid is stored;
                // the receiver is registered before the task starts, so it is listening when the
                // result is broadcast.
                if (!TextUtils.isEmpty(orderNo)) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(getPackageName() + ".action.WXPayResult");
                    wxPayReceiver = new WxPayResultReceiver();
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .registerReceiver(wxPayReceiver, intentFilter);
                    String wxAppIdStr = ConfigManager.getInstance().getProperties().getProperty("wxappid");
                    String courseApiStr = ConfigManager.getInstance().getProperties().getProperty("courseapi");
                    String wxRequestStr = ConfigManager.getInstance().getProperties().getProperty("WX_PAY_REQUEST");
                    String personalKeyStr = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY");
                    // The task's start and finish toggle the same shared loading dialog.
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
                    String machineId = DeviceHelper.getMachineId(PayWebH5Activity.this.context);
                    String appId = SessionPreferences.getInstance().getAppId();
                    String appSecret = SessionPreferences.getInstance().getAppSecret();
                    // Ten positional strings in the same order as PayWebActivity's WeChat call;
                    // only the key property differs.
                    new WxPayTask(getApplicationContext(), wxAppIdStr, wxp)
                            .execute(courseApiStr + wxRequestStr, personalKeyStr, wxAppIdStr,
                                    AppPreferences.getLoginSid(), orderNo, "1", appSecret, "1", machineId, appId);
                }
            }

            /**
             * web调用，花呗支付完成
             */
            @JavascriptInterface
            public void huabeiPayFinished(String payInfo) {
                try {
                    // Malformed text or a missing "selectedTimes" or "orderMoney" key throws
                    // JSONException, which is only printed; payAmount changes only after both keys
                    // have been read.
                    JSONObject jsonObject = new JSONObject(payInfo);
                    String qs = jsonObject.getString("selectedTimes");
                    String price = jsonObject.getString("orderMoney");
                    payAmount = price;
                    AlipayChecker alipayChecker = new AlipayChecker(PayWebH5Activity.this,
                            new AlipayTask(PayWebH5Activity.this, qs, price,
                                    1));
                    alipayChecker.setCallback(PayWebH5Activity.this);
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
                payAmount = payInfo;
                // Only the exact string "ok" posts success; other values leave the screen open.
                if (TextUtil.isNotEmpty(payInfo) && "ok".equals(payInfo)) {
                    postPaySuccess(PayWebH5Activity.this);
                }
            }
        };
    }


    /**
     * 关闭loading
     */
    private void dismissLoading() {
        // Runs on the caller's thread and does nothing until createTitleBar has set context.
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
                // Cancels any dialog still shown, so repeated calls replace the dialog rather than
                // stack another one.
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                progressDialog = LoadingDialog.create(PayWebH5Activity.this,
                        tip);
                progressDialog.show();
            }
        });
    }

    public void postPaySuccess(Context ctx) {
        // 1 is the success code on "shopping_pay_state"; the cart is cleared after the post.
        EventBus.getDefault().post(Integer.valueOf(1), "shopping_pay_state");
        CartManager.clearCart();
    }

    private void postPayCanceled() {
        // 0 is the cancel code on the same tag.
        EventBus.getDefault().post(Integer.valueOf(0), "shopping_pay_state");
    }


    /**
     * 关闭当前页面
     */
    @Subscriber(tag = "shopping_pay_state")
    public void onEventMainThread(int resultCode) {
        // Finishes on any value posted to the tag while this instance is registered with the
        // default bus, including the posts this screen makes itself.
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
                postPaySuccess(PayWebH5Activity.this);
            } else {
                dismissLoading();
                postPayCanceled();
            }
            // Unregisters after the first result, so each registration from startWXPay handles one
            // payment result.
            if (wxPayReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .unregisterReceiver(wxPayReceiver);
            }
        }
    }
}
