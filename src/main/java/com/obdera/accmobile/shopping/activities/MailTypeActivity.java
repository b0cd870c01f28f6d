/*
 * Lets the user pick one shipping method for an order, then either returns the choice or saves it
 * on the server. The extras that start() puts are read back in findViews(), where missing values
 * get defaults. initExtra() requests the methods for the order, and the callback preselects the
 * entry whose spec text equals the incoming sendTypeID. showShippingList() then builds the list,
 * and taps move selectedIndex. Confirming runs saveSendType(), and finishWithResult() reports any
 * outcome over EventBus with the tag "shopping_Mail_type"; the back key and a tap on the
 * background close without posting.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.adapter.MailTypeAdapter;
import com.obdera.accmobile.shopping.bean.SkuInfoBean;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.order.request.BaseOrderRequest;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MailTypeActivity extends BaseModelActivity implements View.OnClickListener {
    private RelativeLayout shoppingContainer;
    private RecyclerView mailTypeList;
    private TextView errorText;
    private TextView confirmText;
    private LinearLayout mailTypeContainer;
    /**
     * Starts empty in findViews() and is replaced by the server list on success; selectedIndex
     * always points into it.
     */
    private List<SkuInfoBean> sendTypes;
    private MailTypeAdapter adapter;
    private RequestParams shippingMethodAction;
    private RequestParams saveSendTypeAction;
    private String orderId;
    /**
     * A value of 1 returns the chosen bean to the caller without saving; any other value saves the
     * choice on the server first.
     */
    private int typeFlag;
    private String invoiceFlag;
    private String sendTypeId;

    private String postHisId;
    /**
     * Stays 0 when no entry matches the incoming sendTypeID, so the first method ends up checked.
     */
    private int selectedIndex = 0;

    /**
     * With an empty orderId only a toast is shown and nothing opens; the other extras are passed
     * through unchanged and may be null.
     */
    public static void start(Context context, String orderId, String sendTypeID, int typeFlag, String invoiceFlag, String postHisID) {
        if (StringUtil.isEmpty(orderId)) {
            Toast.makeText(context, "订单信息有误", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, MailTypeActivity.class);
            intent.putExtra("orderID", orderId);
            intent.putExtra("sendTypeID", sendTypeID);
            intent.putExtra("typeFlag", typeFlag);
            intent.putExtra("isInvoice", invoiceFlag);
            intent.putExtra("postHisID", postHisID);
            context.startActivity(intent);
        }
    }


    @Override
    public TitleBar createTitleBar() {
        // A null title bar is returned, so the layout set in init() supplies its own header.
        return null;
    }

    @Override
    protected void init() {
        // updateUI() attaches listeners to the views found here, so this must have run before it.
        setContentView(R.layout.activity_address_mailtype);

        shoppingContainer = (RelativeLayout) findViewById(R.id.rl_shopping_container);
        mailTypeList = (RecyclerView) findViewById(R.id.rcl_mail_type);
        errorText = (TextView) findViewById(R.id.tv_mailtype_error);
        confirmText = (TextView) findViewById(R.id.tv_mailtype_confirm);
    }

    @Override
    protected void findViews() {
        sendTypes = new ArrayList<>();
        orderId = getIntent().getStringExtra("orderID");
        sendTypeId = getIntent().getStringExtra("sendTypeID");
        typeFlag = getIntent().getIntExtra("typeFlag", 0);
        invoiceFlag = getIntent().getStringExtra("isInvoice");
        postHisId = getIntent().getStringExtra("postHisID");

        // Null extras become empty strings so later equals() calls and request params never see
        // null.
        orderId = orderId == null ? "" : orderId;
        // Only an empty string becomes "0"; a null invoice flag stays null and is sent that way.
        invoiceFlag = "".equals(invoiceFlag) ? "0" : invoiceFlag;
        postHisId = (postHisId == null) ? "" : postHisId;
        sendTypeId = (sendTypeId == null) ? "" : sendTypeId;
    }

    @Override
    protected void setListeners() {
        // The container is looked up and stored here; nothing else in this class reads it.
        mailTypeContainer = (LinearLayout) findViewById(R.id.ll_mailtype_container);
    }


    @Override
    protected void updateUI() {
        confirmText.setOnClickListener(this);
        errorText.setOnClickListener(this);
        // A tap on the background container closes the screen with no result, the same as the back
        // key.
        shoppingContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_mailtype_confirm:
                saveSendType();
                break;

            case R.id.rl_shopping_container:
                finishWithResult(null);
                break;

            default:
                break;
        }
    }

    /**
     * 保存选中的邮寄方式
     */
    private void saveSendType() {
        // The selection must be in range and non-null. If the list is still empty, for example
        // before the server answered, the screen just closes with no result.
        if (sendTypes != null && sendTypes.size() > selectedIndex && sendTypes.get(selectedIndex) != null) {
            final SkuInfoBean skuInfo = sendTypes.get(selectedIndex);
            if (typeFlag == 1) {
                finishWithResult(skuInfo);
            } else {
                // The bean's spec text is sent as sendTypeID, the same field the shipping callback
                // matches against when preselecting.
                saveSendTypeAction = OrderApiType.SaveOrderSendType;
                saveSendTypeAction.putParam("graduatedPrice", skuInfo.getPrice());

                saveSendTypeAction.putParam("orderID", orderId);
                saveSendTypeAction.putParam("sendTypeID", skuInfo.getSpecText());
                // The URL and the body params are both built by ShopUrlFactory from the same
                // RequestParams.
                HttpStringRequest request = new HttpStringRequest(1,
                        ShopUrlFactory.getInstance().getOrderUrl(saveSendTypeAction),
                        ShopUrlFactory.getInstance().getParams(saveSendTypeAction)) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String code = jsonObj.optString("code");
                            String msg = jsonObj.optString("msg");
                            // A code of "1" counts as saved. Since typeFlag is not 1 on this path,
                            // finishWithResult() posts the string "success" rather than the bean.
                            if (code.equals("1")) {
                                Toast.makeText(MailTypeActivity.this.activity, "保存成功！", Toast.LENGTH_SHORT).show();
                                finishWithResult(skuInfo);
                            } else {
                                // A server message is shown only when it is non-empty; the raw
                                // response is always logged and the screen stays open.
                                if (msg != null && msg.length() != 0) {
                                    Toast.makeText(MailTypeActivity.this.activity, "" + msg, Toast.LENGTH_LONG).show();
                                }
                                Logger.log(MailTypeActivity.this.tag, "保存失败" + response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.log(MailTypeActivity.this.tag, "保存失败" + error);
                        Toast.makeText(MailTypeActivity.this.activity, "保存失败！", Toast.LENGTH_SHORT).show();
                    }
                };
                request.execute();
            }
        } else {
            finishWithResult(null);
        }

    }

    @Override
    protected void initExtra() {
        requestShippingMethods();
    }


    /**
     * 获取邮寄方式
     */
    private void requestShippingMethods() {
        // The params are put on the OrderApiType.GETSHIPPINGMETHOD object and then handed to
        // BaseOrderRequest.
        shippingMethodAction = OrderApiType.GETSHIPPINGMETHOD;
        shippingMethodAction.putParam("orderID", orderId);
        shippingMethodAction.putParam("isInvoice", invoiceFlag);

        shippingMethodAction.putParam("postHisID", postHisId);

        new BaseOrderRequest<>(shippingMethodAction, shippingCallback).execute();
    }

    private DataCallback shippingCallback = new DataCallback() {
        @Override
        public void buildDataCallBack(DataResult dataResult) {
            // The list is replaced only by a successful, non-empty result; otherwise the empty
            // list is kept and showShippingList() shows the error text.
            if (dataResult.isSuccess() && dataResult.getData() != null && dataResult.getData().size() != 0) {
                sendTypes = (ArrayList<SkuInfoBean>) dataResult.getData();
                try {
                    // The loop never breaks, so the last match wins. With sendTypeId "B" and spec
                    // texts A, B, B, selectedIndex becomes 2.
                    for (int i = 0; i < sendTypes.size(); i++) {
                        if (sendTypeId.equals(sendTypes.get(i).getSpecText())) {
                            selectedIndex = i;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showShippingList();
        }
    };

    private void showShippingList() {
        // With no methods, the list is hidden, the error text is shown, and no adapter is created.
        if (sendTypes == null || sendTypes.size() == 0) {
            mailTypeList.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            return;
        } else {
            mailTypeList.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        }
        hideErrorView();
        // The adapter is built once, and only then is the preselected entry marked checked. Later
        // calls just hand over the new list and redraw.
        if (adapter == null) {
            sendTypes.get(selectedIndex).setChecked(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mailTypeList.setLayoutManager(linearLayoutManager);
            adapter = new MailTypeAdapter(this);
            adapter.setMailTypes(sendTypes);
            mailTypeList.setAdapter(adapter);
            adapter.setListener(new MailTypeAdapter.MailTypeClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The old entry is unchecked before the new one is checked, so exactly one
                    // entry stays checked.
                    sendTypes.get(selectedIndex).setChecked(false);
                    sendTypes.get(position).setChecked(true);
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.setMailTypes(sendTypes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes with no result; all other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A null bean closes without any event. Otherwise subscribers get the bean itself when
     * typeFlag is 1, and the string "success" after a server save.
     */
    private void finishWithResult(SkuInfoBean skuInfo) {
        if (skuInfo != null) {
            if (typeFlag == 1) {
                EventBus.getDefault().post(skuInfo, "shopping_Mail_type");
            } else {
                EventBus.getDefault().post("success", "shopping_Mail_type");
            }
        }
        finish();
    }

}
