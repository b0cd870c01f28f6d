/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more. init() builds the
 * OrderListAdapter, whose click listener dispatches on an action type, and wraps it in an
 * LRecyclerViewAdapter; findViews() needs that wrapper, so init() must run first. findViews() sets
 * the list up and starts the first load. loadOrders() checks the network, sets pageIndex, requests
 * the page and unwraps the AllOrderEntity in the reply, then replaces the rows on refresh or
 * appends them on load-more. Refresh, load-more and the retry button all share pageIndex. Deleting
 * goes through a confirmation dialog before the request is sent.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.config.SaleConfig;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.personal.view.CallConfirmDialog;
import com.obdera.accmobile.shopping.adapter.OrderListAdapter;
import com.obdera.accmobile.shopping.bean.myorder.AllOrderEntity;
import com.obdera.accmobile.shopping.bean.myorder.OrderListBean;
import com.obdera.accmobile.shopping.order.OrderRequests;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseModelFragmentActivity implements View.OnClickListener {
    private LRecyclerView listView;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private OrderListAdapter orderAdapter;
    /**
     * Handed to the adapter at construction, then reassigned to each response's order list; from
     * then on it holds the latest page, not every row shown.
     */
    private List<OrderListBean> orders = new ArrayList<>();
    /**
     * Starts at 1 and is reset to 1 by every refresh.
     */
    private int pageIndex = 1; //加载的页码下标

    public static void start(Context context) {
        Intent intent = new Intent(context, MyOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.shopping_fragment_my_order_list);
    }

    @Override
    protected void init() {
        orderAdapter = new OrderListAdapter(this, orders);
        orderAdapter.setListener(new OrderListAdapter.OnOrderClickListener() {
            @Override
            public void onClick(View itemView , int position, int type, List<OrderListBean> orderItems) {
                // Types 3 and 6 act only on unpaid orders (payStatus 0): a stop-sale flag of "1"
                // opens the shopping cart, anything else opens the order page. Type 1 opens the
                // order with start(), type 4 the sale page, type 5 the delete dialog, and other
                // types do nothing.
                switch (type) {

                    case 3:
                    case 6:
                        int payStatus = orderItems.get(position).getPayStatus();
                        String stopSaleFlag = orderItems.get(position).getStopSaleFlag();
                        if (payStatus == 0) {
                            if ("1".equals(stopSaleFlag)) {//停售
                                AppUtil.startShoppingCart(MyOrderListActivity.this);
                            } else {
                                OrderCommonWebActivity.startOrderPage(MyOrderListActivity.this, orderItems.get(position).getOrderID());
                            }
                        }
                        break;
                    case 1:

                        OrderCommonWebActivity.start(MyOrderListActivity.this, orderItems.get(position).getOrderID());

                        break;
                    case 4: //h5
                        openH5Page();
                        break;
                    case 5://刪除订单
                        confirmDelete(position,orderItems.get(position).getOrderID());
                        break;
                    default:
                        break;
                }
            }
        });
        // The wrapper is built here because findViews() sets it on the list.
        lRecyclerAdapter = new LRecyclerViewAdapter(orderAdapter);


    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("我的订单");
        titleBar.getRight_button().setText("在线客服");
        listView = (LRecyclerView) findViewById(R.id.lrv_my_order_list);
        listView.setAdapter(lRecyclerAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setRefreshProgressStyle(2);
        // The three hints and the three colours go with the footer's loading, all-loaded and
        // network-error states, in that order.
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        // 下拉刷新
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrders();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreOrders();
            }
        });
        // The first load passes how 2, so it behaves like a pull-down refresh and starts at page
        // 1.
        loadingView.showView();
        loadOrders(pageIndex, 2);

    }

    @Override
    protected void setListeners() {
        // The left title button closes the screen, and the right one opens the online chat page.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderListActivity.this.finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderListActivity.this, ChatWebActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing to do here; the list is filled by the load callbacks instead.
     */
    @Override
    protected void updateUI() {

    }

    /**
     * The current pageIndex is passed, but loadOrders() resets it to 1 because how is 2.
     */
    private void refreshOrders() {
        loadOrders(pageIndex, 2);
    }

    private void loadMoreOrders() {
        loadOrders(pageIndex, 1);
    }

    /**
     * 加载订单数据
     *
     * @param nextPage 要加载的页码下标
     * @param how      指明该次加载的意图 1: 加载更多时 2: 下拉刷新时
     */
    private void loadOrders(final int nextPage, final int how) {

        // When offline, load-more only shows a toast, while a refresh or the first load shows the
        // retry view.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            loadingView.hideView();
            if (how == 1) {
                Toast.makeText(context, "暂无网络", Toast.LENGTH_SHORT).show();
            } else {
                showRetryView();
            }
            return;
        } else {
            if (1 == how) { //触发加载更多的动作
                pageIndex = nextPage + 5;
            } else { //下拉刷新时，页码下标回归开始
                pageIndex = 1;
            }

            // The page number is sent to the server as a string.
            OrderRequests.getMyOrderList(String.valueOf(pageIndex), new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult dataResult) {
                    // Every reply ends the loading view and the refresh indicator, and clears the
                    // no-more state before the result decides it again.
                    loadingView.hideView();
                    listView.refreshComplete(10);
                    listView.setNoMore(false);
                    // On failure, load-more puts pageIndex back to the value it was called with,
                    // so the next attempt does not skip ahead.
                    if (!dataResult.isSuccess()) {
                        if (how == 1) {
                            pageIndex = nextPage;
                        }
                        showRetryView();
                        return;
                    }
                    // An empty result list is shown as the empty state, with a toast and the retry
                    // button.
                    if (dataResult.getData().size() <= 0) {
                        Toast.makeText(context, "暂无订单数据", Toast.LENGTH_SHORT).show();
                        errorView.setErrorText("暂无订单");
                        errorView.showView();
                        showRetryView();
                        return;
                    }
                    // The first element is taken as the AllOrderEntity; only a code of 1 counts as
                    // success.
                    AllOrderEntity orderData = (AllOrderEntity) dataResult.getData().get(0);
                    if (orderData == null || orderData.getCode() != 1) {
                        if (how == 1) {
                            pageIndex = nextPage;
                        }
                        showRetryView();
                        return;
                    }
                    orders = orderData.getOrderList();
                    // An empty page means different things: on refresh the rows are cleared and
                    // the empty state is shown, on load-more the footer just switches to no-more.
                    if (orders == null || orders.size() <= 0) {
                        if (how == 2) {
                            orderAdapter.clearData();
                            errorView.setErrorText("暂无订单");
                            errorView.showView();
                            showRetryView();
                        } else {
                            listView.setNoMore(true);
                        }
                        return;
                    }

                    errorView.setRetryVisible(false);
                    // A page with fewer than 5 orders is treated as the last one; for example, 3
                    // orders turn the footer to no-more and still show those 3.
                    if (orders.size() < 5) {
                        listView.setNoMore(true);
                    }
                    if (how == 1) {
                        orderAdapter.addData(orders);
                    } else {
                        orderAdapter.setData(orders);
                    }
                }
            });
        }
    }

    /**
     * The retry button always runs a refresh, so it reloads from page 1.
     */
    private void showRetryView() {
        errorView.setRetryVisible(true);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshOrders();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * When offline, only a toast is shown and no request is sent.
     */
    private void deleteOrder(String orderId, final int position) {

        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            Toast.makeText(context, "删除失败，暂无网络", Toast.LENGTH_SHORT).show();
            return;
        }

        OrderRequests.deleteOrder(orderId, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                if (!dataResult.isSuccess() || dataResult.getData().size() <= 0) {
                    Toast.makeText(context,"网络请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Object code = dataResult.getData().get(0);
                // Only a String equal to "1" counts as deleted; any other value, of any type,
                // shows the failure toast.
                if ("1".equals(code)) {
                    ToastUtil.showToast(ModelApplication.appContext, "删除成功");
                } else {
                    ToastUtil.showToast(ModelApplication.appContext, "删除失败,刷新重试");
                }
            }
        });

    }


    /**
     * The dialog is shown before its views are filled in. The message is two lines: the question
     * at 18dp and the warning at 12dp.
     */
    private void confirmDelete(final int position,final String orderId) {
        final CallConfirmDialog dialog = new CallConfirmDialog(this);
        dialog.show();
        CallConfirmDialog.CallDialogViews blur = dialog.getViews();
        String str_confirm = "确认删除订单？";
        String str_right = "删除后将无法恢复，请谨慎操作";
        String content = str_confirm + "\n\n" + str_right;
        SpannableString span = new SpannableString(content);
        // With the 7-character question, the first span covers 0 to 7 and the second starts at 8,
        // past the first line break.
        span.setSpan(new AbsoluteSizeSpan(18, true), 0, str_confirm.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true),
                str_confirm.length() + 1, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        blur.messageView.setText(span);
        blur.confirmView.setText("确定");
        blur.confirmView.setTextColor(Color.parseColor("#000000"));
        blur.cancelView.setText("取消");
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed locally at once, without waiting for the delete reply; the
                // toast from deleteOrder() reports the server result later.
                dialog.cancel();
                deleteOrder(orderId,position);
                orderAdapter.removeItem(position);
            }
        });

    }

    private void openH5Page() {
        // The sale page opens at SaleConfig.saleUrl.
        PubH5DetailAcitivty.launch(this, SaleConfig.saleUrl, "", false);
    }
}
