/*
 * Hosts the order confirmation H5 page and links it to native screens through a JavaScript bridge.
 * When the page asks to pay, change an address or delivery method, top up or pick a voucher, the
 * bridge opens the matching activity with the orderId read when the page URL was built. Those
 * screens answer through EventBus tags: the handlers here either pass the chosen data back by
 * calling a page JavaScript function, or reload the page. A payment of zero is confirmed in a
 * dialog and checked against the account balance, and either outcome leaves for the order page.
 * Leaving the confirmation URL, by the title back button or the back key, first shows an abandon
 * dialog.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.personal.view.CallConfirmDialog;
import com.obdera.accmobile.shopping.bean.OrderInfoBean;
import com.obdera.accmobile.shopping.bean.SkuInfoBean;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisPickUpEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetSendWayEntity;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.pay.AccountPayChecker;
import com.obdera.accmobile.shopping.pay.StudyCardPayTask;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.pay.RechargeHelper;
import com.obdera.pay.checker.PaymentChecker;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 订单确认页面(H5)
 */
public class ConfirmOrderH5Act extends X5JSWebActivity implements
        RechargeHelper.RechargeCallback {
    // 订单id
    private String orderId;
    public static final String TAG = ConfirmOrderH5Act.class.getSimpleName();
    /**
     * The confirmation page address without its query; onSetView and onKeyDown compare the
     * stripped current URL with it to decide whether to show the abandon dialog.
     */
    public static final String CONFIRM_ORDER_URL = ConfigManager.getInstance().getProperty(
            "courseapi")
            + "/mobilewap/wap/school/orderNew/confirmOrder.shtm";
    private ProgressDialog loadingDialog;
    private boolean firstLoad = true;

    /**
     * Set to 1 once the account payment has been confirmed.
     */
    private int payStatus = -1;

    @Override
    protected void setJSFunction() {
        // Methods marked @JavascriptInterface on this bridge can be called from page JavaScript;
        // each one parses the JSON string argument it receives and opens a native screen.
        jsBridge = new JsBridge(webView) {
            // 去支付
            @JavascriptInterface
            public void pay(String payParm) {
                try {
                    JSONObject jsonObj = new JSONObject(payParm);
                    // optDouble gives NaN for a missing or non-numeric payMoney, and NaN is not
                    // equal to 0. So that case goes to PayWebActivity with the text NaN, and only
                    // an amount of exactly 0 opens the balance dialog.
                    Double payMoney = jsonObj.optDouble("payMoney");
                    String couresMoney = jsonObj.optString("cousesMoney");
                    if (payMoney == 0) {
                        showPaymentConfirm(couresMoney);
                    } else {
                        PayWebActivity.start(ConfirmOrderH5Act.this, orderId,
                                String.valueOf(payMoney));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 添加或修改收货地址
            @JavascriptInterface
            public void addAddress(String address) {
                try {
                    JSONObject addressObj = new JSONObject(address);
                    int flag = addressObj.optInt("flag");
                    String operationType = addressObj
                            .optString("operationType");
                    String postHisId = addressObj.optString("postHisID");
                    String addressType = addressObj.optString("addressType");
                    // An addressType of 2 means customer pick-up and goes to
                    // CustomerPickUpActivity with the phone, name and invoice flag. Other types go
                    // by operationType, where any value other than add or edit does nothing.
                    // optString never returns null, so the equals calls are safe on missing keys.
                    if ("2".equals(addressType)) {
                        String phone = addressObj.optString("mobile");
                        String userName = addressObj.optString("fullName");
                        String isInvoce = addressObj
                                .optString("payedOrderApplyInvoice");// 是否开发票
                        CustomerPickUpActivity.start(orderId, isInvoce,
                                String.valueOf(flag), phone, userName,
                                ConfirmOrderH5Act.this);
                    } else {
                        if (operationType.equals("add")) {
                            AddressEditActivity.launch(ConfirmOrderH5Act.this,
                                    orderId, postHisId, flag);
                        } else if (operationType.equals("edit")) {
                            AddressListActivity.launch(ConfirmOrderH5Act.this,
                                    orderId, postHisId, flag);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 添加或修改配送方式
            @JavascriptInterface
            public void addPostType(String postType) {
                try {
                    JSONObject typeObj = new JSONObject(postType);
                    int flag = typeObj.optInt("flag");
                    String sendTypeID = typeObj.optString("sendTypeID");
                    String isInvoice = typeObj.optString("isInvoice");
                    String postHisId = typeObj.optString("postHisID");
                    MailTypeActivity.start(ConfirmOrderH5Act.this, orderId,
                            sendTypeID, flag, isInvoice, postHisId);
                } catch (Exception e) {
                    Logger.error("wangxiao", TAG + e);
                }

            }

            // 充值
            @JavascriptInterface
            public void recharge() {
                // The outcome arrives in onPaySuccess or onPayFailed, which reload the
                // page or show a toast.
                RechargeHelper helper = new RechargeHelper(
                        ConfirmOrderH5Act.this, new StudyCardPayTask());
                // The helper is built fresh on each call and is given the stored uid and account
                // name.
                helper.setCallback(ConfirmOrderH5Act.this);
                helper.start(AppPreferences.getUid(),
                        AppPreferences.getAccountName());
            }

            // 使用代金券
            @JavascriptInterface
            public void voucher() {
                CouponChooseActivity.start(ConfirmOrderH5Act.this, orderId);
            }
        };

    }

    /**
     * Checks the network first and then the orderId; either failure shows a short toast (duration
     * 0 is Toast.LENGTH_SHORT) and starts nothing. The id travels as the orderID extra, which
     * getConfirmOrderUrl reads back.
     */
    public static void start(Context context, String orderId) {
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            Toast.makeText(context, "暂无网络", 0).show();
        } else if (StringUtil.isEmpty(orderId)) {
            Toast.makeText(context, "订单信息有误", 0).show();
        } else {
            Intent intent = new Intent(context, ConfirmOrderH5Act.class);
            intent.putExtra("orderID", orderId);
            context.startActivity(intent);
        }
    }

    @Override
    public TitleBar createTitleBar() {
        // Registration happens when the title bar is created and is undone in onDestroy; the
        // @Subscriber methods below receive events only in between.
        EventBus.getDefault().register(this);
        WebTitleBar titleBar = new WebTitleBar(this);
        // The close button finishes at once, without the abandon dialog.
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return titleBar;
    }

    @Override
    protected void onSetView() {
        // The title starts empty, and setTitle also supplies null.
        titleBar.getTitle_text().setText(null);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the confirmation page the abandon dialog is shown; on pages reached from it,
                // the button steps back through WebView history and finishes only when there is
                // none. stripQuery returns null for a URL without a query, so a match needs a
                // query to be present.
                String strippedUrl = stripQuery(webView.getUrl());
                if (CONFIRM_ORDER_URL.equals(strippedUrl)) {
                    showAbandonDialog();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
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
        return getConfirmOrderUrl();
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    /**
     * Any dialog still held is cancelled before a new one is created, so at most one loading
     * dialog is referenced.
     */
    private void showLoading(String text) {
        if (null != loadingDialog) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.create(this, text);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in createTitleBar, so EventBus stops
        // delivering to this activity.
        EventBus.getDefault().unregister(this);
        if (null != webView)
            webView.setVisibility(View.GONE);
        super.onDestroy();
    }

    public String getConfirmOrderUrl() {
        // orderId is assigned only here, so the bridge callbacks and payState rely on webUrl
        // having been called first. The id is put on the MAKE_SURE_ORDER_H5 constant before
        // ShopUrlFactory builds the URL from it.
        firstLoad = false;
        orderId = getIntent().getStringExtra("orderID");
        OrderApiType api = OrderApiType.MAKE_SURE_ORDER_H5;
        api.putParam("orderID", orderId);
        return ShopUrlFactory.getInstance().getUrl(api);
    }

    /**
     * 充值成功
     * */
    @Override
    public void onPaySuccess() {
        Toast.makeText(getApplicationContext(), "充值成功", Toast.LENGTH_LONG)
                .show();
        hideLoading();
        if (null != webView) {
            // The page is requested again after a successful top-up.
            webView.reload();
        }
    }

    /**
     * 充值失败
     */
    @Override
    public void onPayFailed() {
        hideLoading();
        Toast.makeText(getApplicationContext(), "充值失败", Toast.LENGTH_LONG)
                .show();
    }

    /**
     * 完成支付
     */
    private void showPaymentConfirm(String cousesMoney) {
        final CallConfirmDialog callConfirmDialog = new CallConfirmDialog(this);
        callConfirmDialog.show();
        CallConfirmDialog.CallDialogViews views = callConfirmDialog.getViews();
        // For example, cousesMoney 99 gives a message saying 99 yuan will be taken from the
        // balance and 0 will actually be paid; the whole text is then set to 18 sp.
        String message = "您需要支付的" + cousesMoney
                + "元将通过账户余额扣除，实际支付金额为0元。";
        SpannableString spanMsg = new SpannableString(message);
        spanMsg.setSpan(
                new AbsoluteSizeSpan(18 /* sp */, true),
                0,
                message.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        views.messageText.setText(spanMsg);
        views.confirmButton.setText("完成支付");
        views.cancelButton.setText("取消");
        views.cancelButton.setTextColor(Color.parseColor("#000000"));
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callConfirmDialog.cancel();
                // Cancelling does not stay on this page: payState(0) finishes it and opens the
                // order page.
                payState(0);
            }
        });
        callConfirmDialog
                .setOnConfirmListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callConfirmDialog.cancel();
                        // Confirming starts the balance payment check, which shows its own loading
                        // dialog.
                        startPay();
                    }
                });
    }

    /**
     * 放弃购买弹框
     */
    private void showAbandonDialog() {
        final CallConfirmDialog callConfirmDialog = new CallConfirmDialog(this);
        callConfirmDialog.show();
        CallConfirmDialog.CallDialogViews views = callConfirmDialog.getViews();
        String message = null;
        // Both the message and the button labels depend on BaseApplication.domain; the same
        // comparison is used in both places, so the two always pick matching texts.
        if (BaseApplication.domain.equals("@health-academy.example")) {
            message = "学习不能打退堂鼓哦！";
        } else {
            message = "优惠不等人，请三思而行";
        }
        SpannableString spanMsg = new SpannableString(message);
        spanMsg.setSpan(
                new AbsoluteSizeSpan(18 /* sp */, true),
                0,
                message.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        views.messageText.setText(spanMsg);
        if (BaseApplication.domain.equals("@health-academy.example")) {
            views.confirmButton.setText("我再想想");
            views.cancelButton.setText("去意已决");
        } else {
            views.confirmButton.setText("继续购买");
            views.cancelButton.setText("返回购物车");
        }
        views.cancelButton.setTextColor(Color.parseColor("#000000"));
        // Cancel leaves the screen, while confirm only dismisses the dialog and stays on the page.
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callConfirmDialog.cancel();
                finish();
            }
        });
        callConfirmDialog
                .setOnConfirmListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callConfirmDialog.cancel();
                    }
                });
    }

    /**
     * 支付
     */
    private void startPay() {
        showLoading(getResources().getString(R.string.global_loading));
        // The loading dialog stays up until one of the two callbacks hides it.
        PaymentChecker checker = new PaymentChecker(new AccountPayChecker(
                AppPreferences.getUid(), this));
        checker.setCallback(new PaymentChecker.PaymentCallback() {
            @Override
            public void onOrderPaid() {
                hideLoading();
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.buy_pay_success),
                        Toast.LENGTH_LONG).show();
                // Only the success path moves to the UI thread before finishing; the failure path
                // calls payState(0) on whatever thread the callback runs on.
                runOnUiThread(new Runnable() {
                    public void run() {
                        payStatus = 1;
                        payState(1);
                    }
                });
            }

            @Override
            public void onPayFailure() {
                hideLoading();
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.buy_pay_error),
                        Toast.LENGTH_LONG).show();
                payState(0);
            }
        });
        checker.check();
    }

    /**
     * Two handlers share this tag and are told apart by payload type. A SkuInfoBean is copied into
     * a RetSendWayEntity (price to money, spec text to send-type ID, image URL to send-type name)
     * and handed to the page function retSendWay; a String payload reloads the page instead.
     */
    @Subscriber(tag = "shopping_Mail_type")
    private void selectedMailType(SkuInfoBean skuInfoBean) {
        if (null != webView) {
            RetSendWayEntity retSendWayEntity = new RetSendWayEntity();
            retSendWayEntity.setMoney(skuInfoBean.getPrice());
            retSendWayEntity.setSendTypeID(skuInfoBean.getSpecText());
            retSendWayEntity.setSendTypeName(skuInfoBean.getImageUrl());
            String infoString = new Gson().toJson(retSendWayEntity);
            // The Gson output is placed directly as the argument of the JavaScript call, so the
            // page receives it as an object literal.
            webView.loadUrl("javascript:retSendWay(" + infoString + ")");
        }
    }

    @Subscriber(tag = "shopping_Mail_type")
    private void selectedMailType(String address) {
        if (null != webView) {
            webView.reload();
        }
    }

    @Subscriber(tag = "shopping_MailAddress")
    private void selectedMailAddress(OrderInfoBean bean) {
        if (null != webView) {
            RetPostHisEntity postHisEntity = new RetPostHisEntity();
            postHisEntity.setAddress(bean.getPostCode());
            postHisEntity.setPhone(bean.getInvoiceContent());
            postHisEntity.setPostHisID(bean.getReceiverPhone());
            postHisEntity.setUseName(bean.getPayType());
            String infoString = new Gson().toJson(postHisEntity);
            webView.loadUrl("javascript:retPostHis(" + infoString + ")");
        }
    }

    @Subscriber(tag = "shopping_curstomer_pick_up")
    private void editNamePhone(RetPostHisPickUpEntity entity) {
        if (null != webView) {
            String infoString = new Gson().toJson(entity);
            webView.loadUrl("javascript:retPostHis(" + infoString + ")");
        }
    }

    @Subscriber(tag = "shopping_curstomer_pick_up")
    private void editNamePhone(String address) {
        if (null != webView) {
            webView.reload();
        }
    }

    @Subscriber(tag = "shopping_MailAddress")
    private void selectedMailAddress(String address) {
        if (null != webView) {
            webView.reload();
        }
    }

    @Subscriber(tag = "shopping_Coupon")
    private void selectedCoupon(String money) {
        if (null != webView) {
            webView.reload();
        }
    }

    @Subscriber(tag = "shopping_pay_state")
    private void payState(int state) {
        switch (state) {
        case 0:
            finish();
            OrderCommonWebActivity.startOrderPage(this, orderId);
            break;
        case 1:
            openOrderCommon();
            break;
        default:
            break;
        }
    }

    private void openOrderCommon() {
        finish();
        OrderCommonWebActivity.startWithBackTarget(this, orderId, 2);
    }

    /**
     * 重写onKeyDown点击退出的值
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back on the confirmation page shows the abandon dialog and returns false without calling
        // the superclass, so the superclass's back handling is skipped. Every other key, and back
        // on any other page, goes to the superclass.
        String strippedUrl = stripQuery(webView.getUrl());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CONFIRM_ORDER_URL.equals(strippedUrl)) {
                showAbandonDialog();
                flag = false;
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // 去掉url中的参数部分，没有参数时返回null
    public String stripQuery(String url) {
        // A null or empty input gives an empty string. A URL with a non-empty part before ? gives
        // that part, so page.shtm?orderID=5 gives page.shtm. page.shtm? with nothing after it also
        // gives null, because split drops trailing empty strings.
        if (StringUtil.isNotEmpty(url)) {
            String[] spliteUrl = url.split("[?]");
            if (url.length() > 0 && spliteUrl.length > 1 && spliteUrl[0] != null) {
                url = spliteUrl[0];
            } else {
                url = null;
            }
        } else {
            url = "";
        }
        return url;
    }
}
