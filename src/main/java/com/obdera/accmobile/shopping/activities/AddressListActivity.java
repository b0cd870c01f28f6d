/*
 * Shows the user's saved shipping addresses for an order and lets them pick one. Every onResume
 * reloads the list from the server with the current address id. The callback swaps in the returned
 * list and redraws it, or falls back to an error view with an add or reload button when the list
 * is empty. Picking an item either hands the address straight back (typeFlag 1) or first saves it
 * to the order on the server and hands it back when the reply code is 1. Results leave through
 * EventBus under "shopping_MailAddress", and back navigation waits for a pick unless one of
 * tryFinish's conditions lets it through.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.adapter.AddressListAdapter;
import com.obdera.accmobile.shopping.bean.OrderInfoBean;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.order.request.BaseOrderRequest;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 修改收货地址列表
 *
 */

public class AddressListActivity extends BaseModelActivity implements
        View.OnClickListener {

    private LRecyclerView addressListView;
    private AddressListAdapter adapter;
    /**
     * Created together with adapter on the first non-empty list; it wraps that adapter so the tips
     * footer can be added below the rows.
     */
    private LRecyclerViewAdapter wrapperAdapter = null;
    private TextView addButton;
    private View tipsView;// 顶部提示文字

    private RequestParams addressRequest;
    private String orderId;
    private String tagUrl;
    private String postHisId;//地址id
    /**
     * A value of 1 makes a pick return the address at once, skipping the server save; it is read
     * with a default of 0.
     */
    private int typeFlag;
    private RequestParams postRequest;
    /**
     * Position from the adapter's item click, read by saveSelectedAddress straight after it is
     * set.
     */
    private int selectedIndex;
    /**
     * Only launchWithTagUrl sets this; when it is 1, finishWithAddress posts the address bean
     * rather than the tag string, as typeFlag 1 does.
     */
    private int postType;

    private List<OrderInfoBean> addressList = new ArrayList<>();

    /**
     * Set when the adapter reports the default address as shown and reset on every redraw; while
     * true, back leaves without a pick.
     */
    private boolean itemLongPressed = false;
    /**
     * Also true while an address request is in flight, because it is set before sending, so back
     * can leave during loading; a successful reply clears it.
     */
    private boolean loadFailed = false;

    /**
     * An empty order id stops the launch with a toast. tagUrl is what finishWithAddress posts or
     * stamps onto the address, and postType 1 makes it post the address itself.
     */
    public static void launchWithTagUrl(Context context, String orderID, String postHisId,
                                        int typeFlag, int postType, String tagUrl) {
        if (StringUtil.isEmpty(orderID)) {
            Toast.makeText(context, "订单信息有误", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, AddressListActivity.class);
            intent.putExtra("orderID", orderID);
            intent.putExtra("tagUrl", tagUrl);
            intent.putExtra("typeFlag", typeFlag);
            intent.putExtra("postType", postType);
            intent.putExtra("postHisId", postHisId);
            context.startActivity(intent);
        }
    }

    /**
     * Same as launchWithTagUrl without tagUrl and postType, which findViews then reads as null and
     * 0, so the posted tag becomes "success".
     */
    public static void launch(Context context, String orderID, String postHisId, int typeFlag) {
        if (StringUtil.isEmpty(orderID)) {
            Toast.makeText(context, "订单信息有误", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, AddressListActivity.class);
            intent.putExtra("orderID", orderID);
            intent.putExtra("typeFlag", typeFlag);
            intent.putExtra("postHisId", postHisId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_address_list);
        addressListView = (LRecyclerView) findViewById(R.id.lrlv_address_list);
        addButton = (TextView) findViewById(R.id.tv_add_add);
        showLoadingView();
    }

    @Override
    protected void findViews() {
        this.orderId = getIntent().getStringExtra("orderID");
        this.tagUrl = getIntent().getStringExtra("tagUrl");
        this.postHisId = getIntent().getStringExtra("postHisId");
        this.typeFlag = getIntent().getIntExtra("typeFlag", 0);
        this.postType = getIntent().getIntExtra("postType", 0);
        // Missing extras become empty strings; an empty postHisId is still sent with the address
        // query and lets tryFinish close without a pick.
        this.orderId = orderId == null ? "" : orderId;
        this.postHisId = postHisId == null ? "" : postHisId;
        titleBar.getTitle_text().setText("选择收货地址");
    }

    @Override
    protected void setListeners() {
        addressListView = (LRecyclerView) findViewById(R.id.lrlv_address_list);
        addressListView.setLayoutManager(new LinearLayoutManager(this));
        addressListView.setRefreshProgressStyle(23);
        addressListView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so addresses added or edited in AddressEditActivity show up on
        // return.
        super.onResume();
        loadAddresses();
    }

    @Override
    protected void updateUI() {

        addressListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAddresses();
            }
        });

        titleBar.getLeft_button().setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_add:// 添加地址
                AddressEditActivity.launchWithTag(activity, orderId, "", 2, 0, "");
                break;
            case R.id.bar_left_btn:// 返回
                tryFinish();
                break;
        }
    }

    /**
     * 查询到已经存在的地址列表
     */
    private void loadAddresses() {

        if (NetworkUtil.isNetworkAvailable(this)) {
            loadFailed = true;

            // The request object is the static one on OrderApiType and is reused across calls;
            // postHisID is added to it before each send.
            addressRequest = OrderApiType.GETUSERALLADDRESS;
            addressRequest.addParam("postHisID", postHisId);

            BaseOrderRequest<List<OrderInfoBean>> baseOrderRequest = new BaseOrderRequest<>(addressRequest, addressCallback);
            baseOrderRequest.execute();
        } else {
            // Without a network no request is made, and refreshList redraws from the list already
            // held; on a first load that list is empty, so the reload button shows.
            loadFailed = false;

            Toast.makeText(activity, "请连接网络", Toast.LENGTH_SHORT).show();

            refreshList();
        }

    }

    /**
     * Runs when the address request returns, successful or not: it stops the loading and
     * pull-to-refresh indicators, then redraws.
     */
    private DataCallback addressCallback = new DataCallback() {

        @Override
        public void buildDataCallBack(DataResult dataResult) {
            hideLoadingView();
            addressListView.refreshComplete(0);

            if (dataResult.isSuccess()) {
                loadFailed = false;

                if (dataResult.getResult() != null) {
                    // The result replaces the list object rather than filling it, so refreshList
                    // hands the new list to the adapter.
                    addressList = (ArrayList) dataResult.getResult();
                } else {
                    addressList.clear();
                }
            } else {
                // On failure the previous list is kept and redrawn, and loadFailed lets back
                // leave.
                loadFailed = true;
            }

            refreshList();
        }
    };

    /**
     * Redraws from addressList. A null or empty list shows the error view, whose button opens the
     * address editor when the network is up or reloads when it is not. Otherwise the adapter is
     * built once and later only given the new list.
     */
    private void refreshList() {
        itemLongPressed = false;

        if (addressList == null || addressList.size() == 0) {
            showErrorView();
            errorView.setRetryVisible(true);

            if (NetworkUtil.isNetworkAvailable(this)) {
                errorView.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressEditActivity
                                .launchWithTag(activity, orderId, "", 2, 0, "");
                    }
                });
                errorView.setButtonText("添加地址");
                errorView.setErrorText("暂无收货地址");
            } else {
                errorView.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAddresses();
                    }
                });
                errorView.setButtonText("重新加载");
                errorView.setErrorText("暂无地址信息,请稍后重试");
            }
            return;
        }

        hideErrorView();

        // The first non-empty load builds the adapter, its listener and the footer; the
        // RecyclerView is given the wrapper, not the adapter.
        if (adapter == null) {
            adapter = new AddressListAdapter();
            adapter.setListener(new AddressListAdapter.AddressActionListener() {
                @Override
                public void onItemClick(int pos) {
                    // Marks the row, redraws so the adapter can show the mark, then saves or
                    // returns the address.
                    if (addressList.size() > 0 && addressList.get(pos) != null) {
                        selectedIndex = pos;
                        adapter.notifyDataSetChanged(); //刷新列表
                        saveSelectedAddress();
                    }
                }

                @Override
                public void onEditClick(int pos) {
                    // Opens the editor with the chosen bean and the order id; the list refreshes
                    // on return through onResume.
                    if (addressList.size() > pos && addressList.get(pos) != null) {
                        OrderInfoBean mailAddress = addressList
                                .get(pos);
                        Intent intent = new Intent(activity,
                                AddressEditActivity.class);
                        intent.putExtra("MailAddress", mailAddress);
                        intent.putExtra("orderID", orderId);
                        startActivity(intent);
                    }
                }

                @Override
                public void onDefaultAddressShown(int position) {
                    // Once the default address has been shown, tryFinish lets back leave without a
                    // pick.
                    itemLongPressed = true;
                }
            });
            adapter.setAddresses(addressList);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            tipsView = View.inflate(this, R.layout.shopping_address_tips_layout, null);
            wrapperAdapter.addFooterView(tipsView);
            addressListView.setAdapter(wrapperAdapter);
        } else {
            adapter.setAddresses(addressList);
            adapter.notifyDataSetChanged();
        }
    }

    // 选中列表后操作
    private void saveSelectedAddress() {
        // Guards against a missing or empty list before selectedIndex is read.
        if (addressList == null || addressList.size() == 0
                || addressList.size() < selectedIndex) {
            Toast.makeText(activity, "信息错误", Toast.LENGTH_SHORT).show();
            return;
        }

        final OrderInfoBean mailAddress = addressList
                .get(selectedIndex);
        // typeFlag 1 returns the address without a server call; any other value first sends it
        // with MEMPOSTINFO and returns it only after a successful reply.
        if (typeFlag == 1) {
            finishWithAddress(mailAddress);
        } else {
            postRequest = OrderApiType.MEMPOSTINFO;
            // The type keeps what its last request put (an address saved with a map pick adds its
            // regionID): this address starts from none of it.
            postRequest.getParams().clear();
            postRequest.addParam("address", mailAddress.getAddress());
            postRequest.addParam("area", mailAddress.getAreaName());
            postRequest.addParam("areaID", mailAddress.getAreaID());
            postRequest.addParam("city", mailAddress.getCityName());
            postRequest.addParam("cityID", mailAddress.getCityID());
            postRequest.addParam("province", mailAddress.getProvinceName());
            postRequest.addParam("provinceID", mailAddress.getProvinceID());
            postRequest.addParam("fullName", mailAddress.getFullName());
            postRequest.addParam("isDefault", mailAddress.getIsDefault());
            postRequest.addParam("mobile", mailAddress.getMobile());
            postRequest.addParam("type", "4");
            postRequest.addParam("postHisId", mailAddress.getPostHisID());
            postRequest.addParam("orderID", orderId);

            // The URL and the params are both built by ShopUrlFactory from the filled request.
            HttpStringRequest stringRequest = new HttpStringRequest(
                    1,
                    ShopUrlFactory.getInstance().getOrderUrl(postRequest),
                    ShopUrlFactory.getInstance().getParams(postRequest)) {
                @Override
                public void onSuccess(String response) {
                    hideLoadingView();
                    Logger.log(AddressListActivity.this.tag, "" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.optInt("code");
                        String msg = object.optString("msg");
                        // Only code 1 counts as saved. Any other code shows the server's message
                        // and keeps the screen open for another pick.
                        if (code == 1) {
                            showToast(msg);
                            finishWithAddress(mailAddress);
                        } else {
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("操作失败");
                    }
                }

                @Override
                public void onError(String response) {
                    // The error body is read as JSON for its msg; a body that is not JSON shows a
                    // generic failure toast instead.
                    hideLoadingView();
                    Logger.log(AddressListActivity.this.tag, "" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.optInt("code");
                        String msg = object.optString("msg");
                        showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("操作失败");
                    }
                }
            };
            stringRequest.execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same check as the title bar's back button instead of
        // closing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tryFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves with no address when the default was shown, when loading failed or is still pending,
     * or when there was no prior address id; otherwise it asks for a pick. For example, a launch
     * with postHisId "" closes at once.
     */
    private void tryFinish() {
        if (itemLongPressed || loadFailed || TextUtils.isEmpty(postHisId)) {
            finishWithAddress(null);
        } else {
            Toast.makeText(activity, "请选择地址！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A missing tagUrl is posted as "success". With typeFlag or postType 1 the address carries the
     * tag and is posted itself, and a null address posts nothing; otherwise only the tag string is
     * posted, even for a null address. Either way the screen closes.
     */
    private void finishWithAddress(OrderInfoBean mailAddress) {
        String tag = tagUrl;
        if (TextUtils.isEmpty(tag)) {
            tag = "success";
        }

        if (typeFlag == 1 || postType == 1) {
            if (mailAddress != null) {
                mailAddress.setTagUrl(tag);
                EventBus.getDefault().post(mailAddress, "shopping_MailAddress");
            }
        } else {
            EventBus.getDefault().post(tag, "shopping_MailAddress");
        }
        finish();
    }
}
