/*
 * Lets the user pick coupons for one order and apply them. The coupon list is fetched for the
 * order ID passed to start. Each tap on a coupon whose isValid is "1" toggles it in
 * selectedCoupons and sends the whole selection to a detail query. That query's reply refreshes
 * the coupons' isValid flags and, on success, copies the selection into appliedCoupons. Confirming
 * submits appliedCoupons, not the raw selection, so only a set the server last accepted is used.
 * Closing through the confirm text, the outer container or the back key goes through exitPage,
 * which posts an EventBus event before finishing.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.shopping.adapter.CouponAdapter;
import com.obdera.accmobile.shopping.bean.ProductBean;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.order.request.BaseOrderRequest;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 优惠券选择
 */
public class CouponChooseActivity extends BaseModelActivity implements View.OnClickListener {
    private RecyclerView couponRecycler;
    private RelativeLayout containerLayout, confirmLayout;
    private TextView confirmText;
    /**
     * 显示状态布局
     */
    private TextView errorText;
    private LoadingDialog loadingDialog;
    /**
     * coupons is the list the adapter shows, and its selected and isValid flags are edited in
     * place; voucherDetails holds the last detail-query reply.
     */
    private List<ProductBean> coupons, voucherDetails;
    /**
     * selectedCoupons follows every tap; appliedCoupons is the last selection the detail query
     * accepted, and it is what useVouchers submits and resetSelection falls back to.
     */
    private List<ProductBean> appliedCoupons, selectedCoupons;
    /**
     * Each is taken from an OrderApiType constant and has its parameters put on it just before its
     * request is sent.
     */
    private RequestParams couponRequest, voucherDetailRequest, useVoucherRequest;
    private CouponAdapter couponAdapter;
    /**
     * 传递过来的orderID
     */
    private String orderId;

    /**
     * Refuses to open without an order ID: an empty value shows a toast and returns; otherwise the
     * ID travels in the "orderID" extra that findViews reads back.
     */
    public static void start(Context context, String orderID) {
        if (StringUtil.isEmpty(orderID)) {
            Toast.makeText(context, "订单信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, CouponChooseActivity.class);
        intent.putExtra("orderID", orderID);
        context.startActivity(intent);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    /**
     * 初始化相关信息
     */
    @Override
    protected void init() {
        // Views are bound here; their click listeners are attached in updateUI.
        setContentView(R.layout.activity_coupon_choose);
        couponRecycler = (RecyclerView) findViewById(R.id.rcl_mail_type);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_shopping_container);
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_mailtype_confirm);
        errorText = (TextView) findViewById(R.id.tv_mailtype_error);
        confirmText = (TextView) findViewById(R.id.tv_mailtype_confirm);
    }

    @Override
    protected void findViews() {
        // The lists start empty so that resetSelection, which iterates coupons without a null
        // check, has something to walk before any reply arrives.
        coupons = new ArrayList<ProductBean>();
        appliedCoupons = new ArrayList<ProductBean>();
        voucherDetails = new ArrayList<ProductBean>();
        selectedCoupons = new ArrayList<ProductBean>();
        orderId = getIntent().getStringExtra("orderID");
        // A missing extra becomes "", so the "orderID" request parameter is never null.
        orderId = orderId == null ? "" : orderId;
    }

    @Override
    protected void setListeners() {

    }

    /**
     * 设置监听
     */
    @Override
    protected void updateUI() {
        confirmText.setOnClickListener(this);
        errorText.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the container around the list closes the page the same way the back key does;
        // the confirm text submits the applied coupons.
        switch (v.getId()) {
            case R.id.tv_mailtype_confirm://确认使用优惠券
                useVouchers();
                break;
            case R.id.rl_shopping_container:
                exitPage();
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void initExtra() {
        // Only the coupon list is loaded at start; detail queries run only after a tap.
        loadCoupons();
    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {
        // No loading dialog is shown for this request; couponCallback still calls dismissLoading,
        // which does nothing when no dialog exists.
        couponRequest = OrderApiType.getCoupo;
        couponRequest.putParam("orderID", orderId);
        new BaseOrderRequest<ProductBean>(couponRequest, couponCallback).execute();
    }

    /**
     * 查询优惠券详情
     */
    private void loadVoucherDetails() {
        // Any open loading dialog is replaced; voucherDetailCallback dismisses it when the reply
        // comes.
        showLoading();
        voucherDetailRequest = OrderApiType.dealVoucherDetail;
        voucherDetailRequest.putParam("orderID", orderId);
        // The whole current selection is sent, not just the coupon just tapped, so the server
        // judges the combination; an empty selection sends "".
        voucherDetailRequest.putParam("detailIDs", joinIds(selectedCoupons));
        new BaseOrderRequest<ProductBean>(voucherDetailRequest, voucherDetailCallback).execute();
    }

    /**
     * Coupon IDs are taken from getDetailID. Example: detail ids "11" and "12" give "11,12";
     * a null or empty list gives "". The trailing comma is cut off.
     */
    private String joinIds(List<ProductBean> voucherList) {
        if (voucherList == null || voucherList.size() == 0) {
            return "";
        }
        String joinIds = "";
        for (int i = 0; i < voucherList.size(); i++) {
            String id = voucherList.get(i).getDetailID();
            joinIds += id + ",";
        }
        return joinIds.substring(0, joinIds.length() - 1);
    }

    /**
     * 查询优惠券详情数据回调
     */
    private DataCallback voucherDetailCallback = new DataCallback() {
        @Override
        public void buildDataCallBack(DataResult dataResult) {
            dismissLoading();
            // On a non-empty success the server's isValid flags are copied onto matching coupons and
            // the selection becomes the applied one; on failure or an empty list the selection is
            // reset to the last applied one.
            if (dataResult.isSuccess() && dataResult.getData() != null && (dataResult.getData().size() != 0)) {
                voucherDetails = (ArrayList<ProductBean>) dataResult.getData();
                if (voucherDetails != null && coupons != null) {
                    for (int i = 0; i < voucherDetails.size(); i++) {
                        String id = voucherDetails.get(i).getDetailID();
                        for (int j = 0; j < coupons.size(); j++) {
                            // A coupon's isValid flag decides whether it can still be tapped (only "1"
                            // can), so this refreshes which coupons combine with the current
                            // selection.
                            if (id.equals(coupons.get(j).getDetailID())) {//查询到的优惠券在列表中找到时,更新其类别
                                coupons.get(j).setIsValid(voucherDetails.get(i).getIsValid());
                            }
                        }
                    }
                    // appliedCoupons keeps its own copy, so later toggles do not change it until
                    // the next successful check.
                    appliedCoupons = new ArrayList<ProductBean>(selectedCoupons);
                } else {
                    resetSelection();
                }
            } else {
                resetSelection();
            }
            refreshView();
        }
    };
    /**
     * Undoes taps since the last accepted check: selectedCoupons becomes a fresh copy of
     * appliedCoupons, and each coupon's selected flag is set from appliedCoupons.contains so the
     * check marks match again. Example: with A applied, tapping B and then a failed query leaves
     * only A selected.
     */
    private void resetSelection() {
        selectedCoupons = new ArrayList<ProductBean>(appliedCoupons);
        for (ProductBean coupon : coupons) {
            coupon.setSelected(appliedCoupons.contains(coupon));
        }
    }

    /**
     * 获取优惠券列表数据回调
     */
    private DataCallback couponCallback = new DataCallback() {
        @Override
        public void buildDataCallBack(DataResult dataResult) {
            // On failure or an empty list, coupons keeps its old contents, which at first is the
            // empty list from findViews; refreshView then shows the error text.
            dismissLoading();
            if (dataResult.isSuccess() && dataResult.getData() != null && dataResult.getData().size() != 0) {
                coupons = (ArrayList<ProductBean>) dataResult.getData();
            }
            refreshView();
        }
    };

    /**
     * Either shows the list with the confirm bar, or, when coupons is null or empty, shows an
     * error text whose wording depends on whether the network is available.
     */
    private void refreshView() {
        if (coupons != null && coupons.size() != 0) {
            couponRecycler.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            hideLoadingView();
            // The adapter and its click listener are created once; later calls only hand the
            // adapter the current coupons list and redraw.
            if (couponAdapter == null) {
                LinearLayoutManager mgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                couponRecycler.setLayoutManager(mgr);
                couponAdapter = new CouponAdapter(this);
                couponAdapter.setCoupons(coupons);
                couponRecycler.setAdapter(couponAdapter);
                // The listener reads the coupons field at click time, so it sees a list that a
                // later reply has replaced.
                couponAdapter.setListener(new CouponAdapter.CouponClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Only isValid "1" coupons can be toggled; any other value means it
                        // cannot be combined with the current selection.
                        if (coupons.get(pos).getIsValid().equals("1")) {
                            toggleCoupon(pos);
                            // The checkbox is redrawn at once; isValid flags change later when the
                            // detail query returns.
                            couponAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity,"该优惠券与所选不能同时使用",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                couponAdapter.setCoupons(coupons);
                couponAdapter.notifyDataSetChanged();
            }
        } else {
            couponRecycler.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            if (NetworkUtil.isNetworkAvailable(this)) {
                errorText.setText("暂无优惠券");
            } else {
                errorText.setText("网络错误，请连网重试!");
            }
        }
    }

    /**
     * 确认选择优惠券
     */
    private void useVouchers() {
        // With nothing applied there is nothing to submit, so the page just closes, still posting
        // the exit event.
        if (appliedCoupons == null || appliedCoupons.size() == 0) {
            exitPage();
            return;
        }
        showLoading();
        useVoucherRequest = OrderApiType.useVoucherMoney;
        useVoucherRequest.putParam("detailIDs", joinIds(appliedCoupons));
        // discountValue is always sent as "0" here.
        useVoucherRequest.putParam("discountValue", "0");
        useVoucherRequest.putParam("orderID", orderId);
        // The URL is built by ShopUrlFactory from useVoucherRequest, so the parameters above must
        // be put before this call.
        HttpStringRequest stringRequest = new HttpStringRequest(0,
                ShopUrlFactory.getInstance().getUrl(useVoucherRequest), null) {

            @Override
            public void onSuccess(String result) {
                dismissLoading();
                Logger.info(tag, "" + result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // A "code" of 1 counts as success; any other code shows the server's "msg",
                    // and text that is not JSON shows a generic failure toast. The page closes in
                    // every case.
                    if (resultJson.optInt("code") == 1) {
                        showToast("操作成功");
                    } else {
                        String msg = resultJson.optString("msg");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("操作失败");
                }
                exitPage();
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                Logger.info(tag, "" + error);
                try {
                    // The error text is parsed the same way to show the server's msg; if it is not
                    // JSON, a generic failure toast is shown.
                    JSONObject resultJson = new JSONObject(error);
                    resultJson.optInt("code");
                    String msg = resultJson.optString("msg");
                    showToast(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("操作失败");
                }
                exitPage();
            }
        };
        stringRequest.execute();
    }

    /**
     * 选中或反选优惠券
     */
    private void toggleCoupon(int position) {
        // Returns early when coupons is null or shorter than position.
        if (coupons == null || coupons.size() < position) return;
        // 更改checkbox状态
        if (Boolean.valueOf(coupons.get(position).isSelected())) {
            coupons.get(position).setSelected(false);
            // Deselecting matches entries in selectedCoupons by detail ID rather than by object.
            String couponId = coupons.get(position).getDetailID();
            for (int i = 0; i < selectedCoupons.size(); i++) {
                if (couponId.equals(selectedCoupons.get(i).getDetailID())) {
                    selectedCoupons.remove(i);
                }
            }
        } else {
            // The same object is stored, so its selected flag is the one the list shows.
            selectedCoupons.add(coupons.get(position));
            coupons.get(position).setSelected(true);
        }
        // Every toggle, on or off, starts a new detail query, and its reply decides whether the
        // selection becomes the applied one.
        loadVoucherDetails();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitPage so the event is posted just as for the other exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dismissLoading() {
        // A null activity skips all dialog handling.
        if (activity == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    private void showLoading() {
        if (activity == null) {
            return;
        }
        // Any old dialog is cancelled first, so only one is held at a time.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    private void exitPage() {
        // Posts the fixed string "123" on the "shopping_Coupon" tag so subscribers to that tag
        // learn the page is closing, then finishes.
        EventBus.getDefault().post("123","shopping_Coupon");
        finish();
    }
}
