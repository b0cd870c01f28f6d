/*
 * Shows an order flow's H5 pages (finished order, order to pay, logistics, or a given link) in an
 * X5 web view and connects them to native screens. The URL comes from the launch intent's pageFlag
 * through buildUrl, which also records orderId and loadedUrl. The page calls the JsBridge methods
 * to pay, recharge, or open address, pick-up and mail-type screens. Results come back as EventBus
 * events, which either push JSON into page functions or reload the page. loadedUrl is the shared
 * tag that the event handlers compare, so only the instance that opened a screen reacts to its
 * result.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.MainActivity;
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
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.pay.RechargeHelper;
import com.obdera.pay.checker.PaymentChecker;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * H5订单界面
 */
public class OrderCommonWebActivity extends X5JSWebActivity {
    /**
     * Used as a prefix on every log message from this screen.
     */
    public static final String TAG = OrderCommonWebActivity.class.getSimpleName();
    /**
     * Back behaviour: -1 is the default, 1 finishes on back, 2 opens the main tab and finishes. It
     * is set from the intent in buildUrl case 1 and voiceOrderPaySuccess, and forced to 1 by
     * reloadPayedPage.
     */
    private int backToWhere = -1;
    /**
     * Read from the intent by buildUrl, overwritten by the page's pay() call, and passed to every
     * child screen and to startOrderPage when payment fails.
     */
    private String orderId;
    private ProgressDialog progressDialog;
    private WebTitleBar titleBar;
    /**
     * The URL buildUrl returned last (null for an unknown pageFlag). It is the host reference for
     * link interception and the tag that child screens carry back in their events.
     */
    private String loadedUrl;
    /**
     * Only assigned for pageFlag 4.
     */
    private int pageFlag;
    /**
     * Set by pay(); the value "invoiceOrder" makes a confirmed payment close this screen instead
     * of reloading it.
     */
    private String source;

    /**
     * 查看物流
     */
    public static void start(Context context, String orderId) {
        // pageFlag 3 makes buildUrl load the logistics page for this order.
        Intent intent = new Intent(context, OrderCommonWebActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("pageFlag", 3);
        context.startActivity(intent);
    }

    /**
     * 待评价完成界面
     *
     * @param from    告诉界面应该返回到什么地方去
     */
    public static void startWithBackTarget(Context context, String orderId, int from) {
        // pageFlag 1 loads the finished-order page, and from becomes backToWhere; for example 2
        // returns to the main tab on back.
        Intent intent = new Intent(context, OrderCommonWebActivity.class);
        intent.putExtra("backToWhere", from);
        intent.putExtra("orderID", orderId);

        intent.putExtra("pageFlag", 1);
        context.startActivity(intent);
    }

    /**
     * pageFlag 2 loads the order-to-pay page; payState(0) also uses it to reopen the order after a
     * failed payment.
     */
    public static void startOrderPage(Context context, String orderId) {
        Intent intent = new Intent(context, OrderCommonWebActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("pageFlag", 2);
        context.startActivity(intent);
    }

    /**
     * 在web里面点击跳转到某个地址时调用
     */
    public static void startWithUrl(Context context, String url, String orderId) {
        // pageFlag 4 makes buildUrl load url unchanged, with no request parameters added.
        Intent intent = new Intent(context, OrderCommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("orderID", orderId);
        intent.putExtra("pageFlag", 4);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so events reach this instance only while it
        // exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Returning true for every link means the web view never navigates in place. http(s) links
        // on the loaded host open a new instance of this screen (pageFlag 4, same orderId), other
        // links go to the system via ACTION_VIEW, and a link no app can open is only logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("wangxiao", TAG + "new url --> :" + url);
                if (isSameHostAsLoaded(url)) {
                    startWithUrl(OrderCommonWebActivity.this, url, orderId);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Logger.error("wangxiao", TAG + e.toString());
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns false when either URL is empty or the scheme is not http or https, so tel: or
     * mailto: links are sent to the system. Hosts are compared ignoring case, so a link whose host
     * differs only in capitals counts as the same host.
     */
    private boolean isSameHostAsLoaded(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(loadedUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = target.getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(loadedUrl).getHost());
    }

    @Override
    protected void setJSFunction() {
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void pay(String orderJson) {
                try {
                    JSONObject jsonObject = new JSONObject(orderJson);
                    Double payMoney = jsonObject.optDouble("payMoney");
                    String coursesMoney = jsonObject.optString("cousesMoney");
                    source = jsonObject.optString("source");
                    orderId = jsonObject.optString("orderID");
                    if (payMoney == 0) {
                        showBalancePayDialog(coursesMoney);
                    } else {
                        PayWebActivity.start(OrderCommonWebActivity.this, orderId, String.valueOf(payMoney));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 回到已完成显示页面
             */
            @JavascriptInterface
            public void gotoViewOrder() {
                // Every registered instance reloads through relaod, including the screen below
                // this one, and then this screen closes.
                EventBus.getDefault().post("回到已完成订单界面 刷新", "reloaddOrder");
                finish();
            }

            @JavascriptInterface
            public void recharge() {
                // After a successful recharge the page is reloaded so it shows the new state; on
                // failure only a toast is shown.
                RechargeHelper helper = new RechargeHelper(OrderCommonWebActivity.this, new StudyCardPayTask());
                helper.setCallback(new RechargeHelper.RechargeCallback() {
                    @Override
                    public void onPaySuccess() {
                        dismissLoading();
                        Toast.makeText(getApplicationContext(), "充值成功", Toast.LENGTH_LONG).show();
                        //刷新界面
                        if (OrderCommonWebActivity.this.webView != null) {
                            OrderCommonWebActivity.this.webView.reload();
                        }
                    }

                    @Override
                    public void onPayFailed() {
                        dismissLoading();
                        Toast.makeText(getApplication(), "充值失败", Toast.LENGTH_SHORT).show();
                    }
                });
                // The recharge runs for the account stored in AppPreferences.
                helper.start(AppPreferences.getUid(), AppPreferences.getAccountName());
            }

            /**
             * 地址管理
             *
             * @param params flag
             *               operationType(add:增加地址 edit:编辑)
             *               postHisID 地址表ID
             */
            @JavascriptInterface
            public void addAddress(String params) {
                // Opens a screen for address type "2" (pick-up) or operationType add or edit; any
                // other combination does nothing. An empty updatePostType leaves postType at 0.
                // loadedUrl is passed as the tag that selectedMailAddress and editNamePhone later
                // compare.
                int flag;
                String operationType;//add:增加地址 edit:编辑
                String postHisID;
                int postType;
                try {
                    JSONObject json = new JSONObject(params);
                    flag = json.optInt("flag");
                    operationType = json.optString("operationType");
                    postHisID = json.optString("postHisID");
                    String updatePostType = json.optString("updatePostType");
                    String addressType = json.optString("addressType");
                    postType = 0;
                    if (!TextUtils.isEmpty(updatePostType)) {
                        postType = Integer.parseInt(updatePostType);
                    }
                    if ("2".equals(addressType)) {//自取
                        String mobile = json.optString("mobile");
                        String payedOrderApplyInvoice = json.optString("payedOrderApplyInvoice");
                        String fullName = json.optString("fullName");
                        CustomerPickUpActivity.start(orderId, payedOrderApplyInvoice, String.valueOf(flag), mobile, fullName, OrderCommonWebActivity.this, loadedUrl);
                    } else {//地址
                        if ("add".equals(operationType)) {//新增
                            AddressEditActivity.launchWithTag(OrderCommonWebActivity.this, orderId, postHisID, flag, postType, loadedUrl);
                        } else if ("edit".equals(operationType)) {//编辑
                            AddressListActivity.launchWithTagUrl(OrderCommonWebActivity.this, orderId, postHisID, flag, postType, loadedUrl);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void addPostType(String params) {
                // Opens the mail-type chooser for the current orderId. Any exception, including
                // malformed JSON, is logged and the call is ignored.
                try {
                    JSONObject json = new JSONObject(params);
                    String sendTypeID = json.optString("sendTypeID");
                    int flag = json.optInt("flag");
                    String is_invoice = json.optString("isInvoice");
                    String postHisID = json.optString("postHisID");
                    MailTypeActivity.start(OrderCommonWebActivity.this, orderId, sendTypeID, flag, is_invoice, postHisID);
                } catch (Exception e) {
                    Logger.error("wangxiao", TAG + e.toString());
                }
            }
        };
    }

    /**
     * 检查是否已经支付
     */
    private void checkPayment() {
        // Shows a loading dialog and asks the account checker whether the order is paid. Paid
        // leads to payState(1) on the UI thread and failure to payState(0); both first remove the
        // dialog.
        showLoading(getResources().getString(R.string.global_loading));
        PaymentChecker pchecker = new PaymentChecker(new AccountPayChecker(AppPreferences.getUid(), this));
        pchecker.setCallback(new PaymentChecker.PaymentCallback() {
            @Override
            public void onOrderPaid() {
                dismissLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payState(1);
                    }
                });
            }

            @Override
            public void onPayFailure() {
                dismissLoading();
                payState(0);
            }
        });
        pchecker.check();
    }

    private void reloadPayedPage() {
        // For an invoice order, orderId is posted under "reloadFinishedOrder" so registered
        // instances load the finished-order page, and this screen closes. Otherwise the
        // finished-order page loads here. buildUrl(1) re-reads backToWhere from the intent, and it
        // is then set to 1 so back simply closes the screen.
        if ("invoiceOrder".equals(source)) {//电子发票
            if (!TextUtils.isEmpty(orderId)) {
                EventBus.getDefault().post(orderId, "reloadFinishedOrder");
            }
            finish();
        } else {
            String url = buildUrl(1);
            backToWhere = 1;
            webView.loadUrl(url);
        }
    }

    private void showLoading(String message) {
        // The previous dialog is cancelled first so the field always refers to the only open
        // dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = LoadingDialog.create(OrderCommonWebActivity.this, message);
        progressDialog.show();
    }

    private void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public TitleBar createTitleBar() {
        titleBar = new WebTitleBar(this);
        // The close button always finishes, whatever the web history, unlike the left button wired
        // in onSetView.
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
        // The text is cleared, and setTitle also returns null.
        titleBar.getTitle_text().setText(null);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        // A missing pageFlag gives -1, which falls to the default branch of buildUrl and yields a
        // null URL.
        return buildUrl(getIntent().getIntExtra("pageFlag", -1));
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // The web view is hidden before the base class tears down the activity.
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }


    private void handleBack() {
        // Trace: with backToWhere 1 finish() is called, and the history check below still runs, so
        // goBack also runs when there is history. With -1 only the history check decides between
        // goBack and finish.
        if (1 == backToWhere) {
            finish();
        } else if (2 == backToWhere) {
            openMainTab();
            finish();
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void openMainTab() {
        Intent intent = new Intent(this, MainActivity.class);
        // Target 2 tells MainActivity which tab to select on return.
        intent.putExtra("target", 2);//返回主界面并切换到指定页
        startActivity(intent);
    }

    public String buildUrl(int pageFlag) {
        String url = null;
        // Cases 1 to 3 read orderID from the intent, put it into the matching OrderApiType request
        // and let ShopUrlFactory build the URL. Case 4 takes the raw url extra. Any other flag
        // returns null.
        switch (pageFlag) {
            case 1://待评价完成订单
                backToWhere = getIntent().getIntExtra("backToWhere", -1);
                orderId = getIntent().getStringExtra("orderID");
                OrderApiType.FINISHED_ORDER_H5.putParam("orderID", orderId);
                url = ShopUrlFactory.getInstance().getUrl(OrderApiType.FINISHED_ORDER_H5);
                break;
            case 2://H5待付款订单
                orderId = getIntent().getStringExtra("orderID");
                OrderApiType.CONFIRM_ORDER_H5.putParam("orderID", orderId);
                url = ShopUrlFactory.getInstance().getUrl(OrderApiType.CONFIRM_ORDER_H5);
                break;
            case 3://查看物流
                orderId = getIntent().getStringExtra("orderID");
                OrderApiType.CHECK_LOGISTICS.putParam("orderID", orderId);
                url = ShopUrlFactory.getInstance().getUrl(OrderApiType.CHECK_LOGISTICS);
                break;

            case 4://点击跳转事例
                orderId = getIntent().getStringExtra("orderID");
                this.pageFlag = getIntent().getIntExtra("pageFlag", -1);
                url = getIntent().getStringExtra("url");
                break;
            default:
                break;
        }
        // Every call, including reloadPayedPage's buildUrl(1), replaces the tag that later events
        // are matched against.
        loadedUrl = url;
        return url;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleBack runs on the back key, and the event is still passed to the base class
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBalancePayDialog(String coursesMoney) {
        // The dialog is shown before its views are filled in. For example, coursesMoney "30"
        // produces a message saying 30 will be taken from the balance and 0 actually paid.
        final CallConfirmDialog dialog = new CallConfirmDialog(OrderCommonWebActivity.this);
        dialog.show();
        CallConfirmDialog.CallDialogViews views = dialog.getViews();
        String url = "您需要支付的" + coursesMoney + "元将通过账户余额扣除，实际支付金额为0元。";
        SpannableString spannableString = new SpannableString(url);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(textSize, 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        views.messageText.setText(url);
        views.confirmButton.setText("完成支付");
        views.cancelButton.setText("取消");
        views.cancelButton.setTextColor(Color.parseColor("#000000"));
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Confirming closes the dialog and checks whether the server treats the order as paid.
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                checkPayment();
            }
        });
    }

    @Subscriber(tag = "shopping_Mail_type")
    private void selectedMailType(SkuInfoBean orderBean) {
        // There is no loadedUrl check, so every registered instance receives the choice. Fields
        // map as price to money, specText to sendTypeID and imageUrl to sendTypeName before the
        // JSON is passed to the page's retSendWay.
        if (webView == null || orderBean == null) {
            return;
        }
        RetSendWayEntity retSendWayEntity = new RetSendWayEntity();
        retSendWayEntity.setMoney(orderBean.getPrice());
        retSendWayEntity.setSendTypeID(orderBean.getSpecText());
        retSendWayEntity.setSendTypeName(orderBean.getImageUrl());
        Gson gson = new Gson();
        String json = gson.toJson(retSendWayEntity);
        String url = "javascript:retSendWay(" + json + ")";
        webView.loadUrl(url);
    }

    @Subscriber(tag = "shopping_MailAddress")//邮寄地址
    private void selectedMailAddress(OrderInfoBean orderBean) {
        // Only the instance whose loadedUrl equals the bean's createTime reacts. postCode,
        // invoiceContent, receiverPhone and payType fill address, phone, postHisID and useName for
        // the page's retPostHis.
        if (webView == null || orderBean == null) {
            return;
        }
        if (TextUtils.isEmpty(loadedUrl) || !loadedUrl.equals(orderBean.getCreateTime())) {
            return;
        }
        RetPostHisEntity retPostHisEntity = new RetPostHisEntity();
        retPostHisEntity.setAddress(orderBean.getPostCode());
        retPostHisEntity.setPhone(orderBean.getInvoiceContent());
        retPostHisEntity.setPostHisID(orderBean.getReceiverPhone());
        retPostHisEntity.setUseName(orderBean.getPayType());
        Gson gson = new Gson();
        String json = gson.toJson(retPostHisEntity);
        String url = "javascript:retPostHis(" + json + ")";
        webView.loadUrl(url);
    }

    @Subscriber(tag = "shopping_MailAddress")//地址管理
    private void selectedMailAddress(String date) {
        // Shares its tag with the bean handler above and differs by parameter type. A String
        // payload equal to loadedUrl reloads the page.
        if (TextUtils.isEmpty(loadedUrl) || !loadedUrl.equals(date)) {
            return;
        }
        if (webView != null) {
            webView.reload();
        }
    }

    @Subscriber(tag = "reloaddOrder")//刷新订单界面
    private void relaod(String s) {
        // Reloads whatever the payload is.
        if (webView != null) {
            webView.reload();
        }
    }

    @Subscriber(tag = "reloadFinishedOrder")
    private void voiceOrderPaySuccess(String orderId) {
        // Every registered instance with a web view loads the finished-order page for the posted
        // orderId. backToWhere comes from each instance's own launch intent.
        backToWhere = getIntent().getIntExtra("backToWhere", -1);
        RequestParams finishedOrderH5 = OrderApiType.FINISHED_ORDER_H5;
        finishedOrderH5.putParam("orderID", orderId);
        String url = ShopUrlFactory.getInstance().getUrl(finishedOrderH5);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Subscriber(tag = "shopping_curstomer_pick_up")//自取号码编辑
    private void editNamePhone(RetPostHisPickUpEntity phoneNumber) {
        // The entity's tagUrl must match loadedUrl, and the current page must be the applyInvoice
        // page; only then is the whole entity sent as JSON to retPostHis.
        if (webView != null && !TextUtils.isEmpty(loadedUrl) && loadedUrl.equals(phoneNumber.getTagUrl())) {
            Gson gson = new Gson();
            String json = gson.toJson(phoneNumber);
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url) && url.contains("/mobilewap/wap/school/order/applyInvoice.shtm")) {
                String urlJS = "javascript:retPostHis(" + json + ")";
                webView.loadUrl(urlJS);
            }
        }
    }

    @Subscriber(tag = "shopping_curstomer_pick_up")//自取号码编辑
    private void editNamePhone(String phoneNumber) {
        // String variant of the pick-up event: a payload equal to loadedUrl reloads the page.
        if (TextUtils.isEmpty(loadedUrl) || !loadedUrl.equals(phoneNumber)) {
            return;
        }
        if (webView != null) {
            webView.reload();
        }
    }

    @Subscriber(tag = "shopping_pay_state")
    private void payState(int payState) {
        // Reached from checkPayment and from "shopping_pay_state" events. 0 shows a failure toast,
        // reopens the order-to-pay page for orderId and closes this one. 1 shows the paid page,
        // and any other value is ignored.
        switch (payState) {
            case 0:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                startOrderPage(OrderCommonWebActivity.this, orderId);
                finish();
                break;
            case 1:
                reloadPayedPage();
                break;
            default:
                break;
        }
    }
}
