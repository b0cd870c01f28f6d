/*
 * Runs the shopping cart screen: it loads the cart from the server, shows the items in a list with
 * a recommendation footer, and lets the user select items, delete them in edit mode, or settle
 * them into an order. loadCart sends the cart ids, taken from cookies for guests or from the local
 * book store for logged-in users. Its callback runs showCartData, then setCartItems, which
 * registers every item with CartManager and wraps the list in a single group for the adapter.
 * Selection, totals and the static edit flag live in CartManager. Tagged EventBus posts
 * ("checkAllDelete", "refresh", "updateMoney", "login_success") drive the label updates and
 * reloads. Settling creates an order, then checks for a promotion, and opens either the prompt
 * screen or the confirm-order page.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.CookieHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.exam.util.ExamJsonUtil;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.adapter2.CartSubjectAdapter;
import com.obdera.accmobile.shopping.adapter2.RecommendAdapter;
import com.obdera.accmobile.shopping.bean.AddressBean;
import com.obdera.accmobile.shopping.bean.OrderProductBean;
import com.obdera.accmobile.shopping.bean.ProductGroupBean;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.startup.util.ProgressDialogUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购物车页面
 */
public class ShoppingCartActivity<S> extends BaseModelActivity {
    /* 选中的数量 */
    private int checkedCount;
    /* 全选标志 */
    private boolean allChecked;

    /* 订单请求 */
    private OrderPagedRequest<?> orderRequest;
    /* 提交订单之前的优惠请求 */
    private OrderPagedRequest<?> promotionRequest;
    /* 批量删除的请求*/
    private OrderPagedRequest<?> deleteRequest;
    /* 登录后购物车请求 */
    private OrderPagedRequest<?> loginCartRequest;

    /* 课程分组数据 */
    private List<ProductGroupBean> cartGroups;
    /**
     * Items from the latest cart response, set in setCartItems and null until the first successful
     * load. Select-all, uncheckAll, checkAllDelete and the id builders all iterate this list, and
     * each item's own checked flag is what settle reads.
     */
    private List<OrderProductBean> cartItems;

    // 购物车列表视图
    private LRecyclerView cartListView;
    /**
     * Wraps cartModel so the recommendation footer can be attached or detached. The footer is
     * removed in edit mode and when there are no recommendations, and re-added when editing ends.
     */
    private LRecyclerViewAdapter cartWrapAdapter;
    // 购物车列表适配器
    private CartSubjectAdapter cartModel;
    // 满减优惠布局
    private RelativeLayout adDescLayout;
    // 底部结算布局
    private RelativeLayout bottomLayout;
    // 满减优惠描述
    private TextView adDescText;
    // 关闭满减列表图标
    private ImageView closeAdIcon;
    // 结算按钮
    private TextView settleText;
    // 商品件数
    private TextView savedText;
    // 合计总价
    private TextView totalPriceText;
    // 全选按钮
    private ImageView selectAllIcon;
    // 全选文字描述
    private TextView allSelectedDesc;
    // 合计描述
    private TextView allCountDesc;

    // 推荐适配器
    private RecommendAdapter recommendAdapter;
    // 折扣数据
    private TextView percentDesc;
    // 推荐列表主标题
    private RelativeLayout recommendHeadLayout;

    // 推荐列表
    private RecyclerView recommendListView;
    //footerView
    private View footerView;

    /**
     * Unlike the other requests, which are created once and reused, this one is rebuilt on every
     * loadCart call, so each load gets a fresh callback and fresh parameters.
     */
    private OrderPagedRequest<S> cartRequest;

    /**
     * Sets the layout that the findViewById calls in setListeners depend on.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_shopping_cart);
    }

    /**
     * Depends on setListeners having already bound cartListView, recommendListView and footerView,
     * since the footer is attached here. The edit button stays hidden until setCartItems finds at
     * least one item. The first cart load starts behind the loading view.
     */
    @Override
    protected void initExtra() {
        titleBar.getTitle_text().setText("购物车");
        titleBar.getRight_button().setText("编辑");
        titleBar.getRight_button().setVisibility(View.GONE);

        cartModel = new CartSubjectAdapter();
        cartWrapAdapter = new LRecyclerViewAdapter(cartModel);
        cartWrapAdapter.addFooterView(footerView);
        cartListView.setAdapter(cartWrapAdapter);
        // 推荐列表
        recommendAdapter = new RecommendAdapter();
        recommendListView.setAdapter(recommendAdapter);

        showLoadingView();
        loadCart();
    }


    @Override
    protected void findViews() {
        EventBus.getDefault().register(this);
    }

    /**
     * Binds every view, including the footer. The footer is inflated with cartListView as parent
     * but not attached, so it gets list layout params while the wrapper adapter decides when it is
     * shown.
     */
    @Override
    protected void setListeners() {
        cartListView = (LRecyclerView) findViewById(R.id.lrv_cart_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ShoppingCartActivity.this);
        cartListView.setLayoutManager(layoutManager);
        adDescLayout = (RelativeLayout) findViewById(R.id.rl_ad_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        adDescText = (TextView) findViewById(R.id.tv_ad_desc);

        closeAdIcon = (ImageView) findViewById(R.id.iv_close_icon);
        settleText = (TextView) findViewById(R.id.tv_close_account);
        savedText = (TextView) findViewById(R.id.tv_saved);
        totalPriceText = (TextView) findViewById(R.id.tv_all_accounts_num);
        selectAllIcon = (ImageView) findViewById(R.id.iv_all_selected);
        DensityUtils.expandTouchArea(selectAllIcon, 50, 50, 30, 30);
        allSelectedDesc = (TextView) findViewById(R.id.tv_all_selected_desc);
        allCountDesc = (TextView) findViewById(R.id.tv_all_count_desc);

        footerView = LayoutInflater.from(this).inflate(R.layout.shopping_cart_footer_layout, cartListView, false);
        recommendListView = (RecyclerView) footerView.findViewById(R.id.rv_recomment_list);
        recommendHeadLayout = (RelativeLayout) footerView.findViewById(R.id.recomment_list_head);
        percentDesc = (TextView) footerView.findViewById(R.id.tv_percent_desc);
        //recommend
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(ShoppingCartActivity.this);
        recommendListView.setLayoutManager(recommendLayoutManager);

    }

    /**
     * Both the title back button and the system back key go through cancelEdit, so back first
     * leaves edit mode and only closes the screen when not editing.
     */
    @Override
    protected void updateUI() {
        //返回按钮
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEdit();
            }
        });


        //编辑和完成的切换
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 恢复选中效果
                selectAllIcon.setSelected(false);
                selectAllIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_n);
                // Leaving edit mode unchecks every item, restores the "编辑"/"结算" labels and
                // re-attaches the recommendation footer. Entering edit mode detaches the footer
                // and labels the button with the count last stored by checkAllDelete: for example,
                // checkedCount 3 gives "删除(3)".
                if (CartManager.editMode) {
                    uncheckAll();
                    titleBar.getRight_button().setText("编辑");
                    CartManager.editMode = false;
                    settleText.setText("结算");
                    // 编辑完成后有推荐数据时显示推荐列表标题
                    if (recommendAdapter != null && recommendAdapter.getItemCount() > 0) {
                        recommendHeadLayout.setVisibility(View.VISIBLE);
                    }
                    // 将推荐列表重新加到购物车列表上
                    cartWrapAdapter.addFooterView(footerView);
                } else {
                    titleBar.getRight_button().setText("完成");
                    // 编辑时不显示推荐列表
                    cartWrapAdapter.removeFooterView();
                    if (checkedCount > 0) {
                        settleText.setText("删除" + "(" + checkedCount + ")");
                    } else {
                        settleText.setText("删除");
                    }
                    CartManager.editMode = true;
                }
                // Rebuilding the groups after the mode flip hands the adapter the current check
                // states before it redraws.
                showCheckoutBar();
                refreshCartList();
                cartModel.notifyDataSetChanged();
            }
        });
        /** 关闭满减列表 */
        closeAdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDescLayout.setVisibility(View.GONE);
            }
        });

        /** 结算页面或删除课程 */
        settleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button deletes in edit mode and settles otherwise, decided by the
                // static CartManager.editMode.
                if (CartManager.editMode) {
                    // 删除
                    deleteSelected();
                } else {
                    // 结算
                    settle();
                }
            }
        });
        /** 全选或全不选 */
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the new state from allChecked: all checked becomes "0"/false, otherwise
                // "1"/true. Items whose isFree is "1" are never toggled. allChecked itself is not
                // changed here; the "checkAllDelete" post below makes this activity's own
                // subscriber recompute it together with the count, labels and total.
                String selectItem;
                boolean selected;
                if (allChecked) {
                    selectItem = "0";
                    selected = false;
                } else {
                    selectItem = "1";
                    selected = true;
                }
                if (cartItems != null) {
                    for (OrderProductBean item : cartItems) {
                        if (!"1".equals(item.getIsFree())) {
                            item.setChecked(selected);
                            CartManager.setItemChecked(item, selectItem);
                        }
                    }
                }
                EventBus.getDefault().post(new Bundle(), "checkAllDelete");
                cartModel.notifyDataSetChanged();
            }
        });
        /** 下拉刷新 */
        cartListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the cart. The load callback calls refreshComplete to
                // stop the indicator.
                loadCart();
            }
        });

        // 重新加载重试点击事件
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading view again before reloading, matching the first load in
                // initExtra.
                showLoadingView();
                loadCart();
            }
        });
    }

    /**
     * 显示下方结算栏
     */
    private void showCheckoutBar() {
        // Only shows the bar's views. Nothing in this class hides them again.
        allSelectedDesc.setVisibility(View.VISIBLE);
        selectAllIcon.setVisibility(View.VISIBLE);
        savedText.setVisibility(View.VISIBLE);
        allCountDesc.setVisibility(View.VISIBLE);
        totalPriceText.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新购物车列表
     */
    private void refreshCartList() {
        // Keeps the same group list object when one exists, clearing and refilling it instead of
        // replacing it. buildGroups always yields exactly one group.
        if (cartGroups == null) {
            cartGroups = buildGroups(cartItems);
        } else {
            cartGroups.clear();
            cartGroups.addAll(buildGroups(cartItems));
        }
        cartModel.setItems(cartGroups);
    }

    /**
     * 删除课程
     */
    private void deleteSelected() {
        // checkedCount is only updated by checkAllDelete, so until that event has run it is 0 and
        // this guard shows the toast.
        if (checkedCount == 0) {
            ToastUtil.showToast(this, "亲，您还没有勾选哦");
            return;
        }
        // 已登录用户
        if (AppPreferences.isLogin()) {
            // 成功回调
            if (deleteRequest == null) {
                deleteRequest = new OrderPagedRequest(ShoppingApiType.SHOPPING_DELETE_SELECT_COURSE,
                        new DataCallback() {
                            @Override
                            public void buildDataCallBack(DataResult dataResult) {
                                if (dataResult.isSuccess()) {
                                    List<AddressBean> datas = (List<AddressBean>) dataResult.getData();
                                    if (datas != null && datas.size() > 0) {
                                        AddressBean bean = datas.get(0);
                                        // Only a first result with code "1" counts as success, and
                                        // other codes produce no message. deleteSelectedSilently
                                        // must run before removeSelected, because it reads the
                                        // selected ids from CartManager to clear their cookies.
                                        // The "refresh" post then reloads the cart.
                                        if ("1".equals(bean.getCode())) {
                                            deleteSelectedSilently();
                                            CartManager.removeSelected();
                                            ToastUtil.showToast(ShoppingCartActivity.this, "删除成功");
                                            CartManager.reset();
                                            EventBus.getDefault().post(new Bundle(), "refresh");
                                        }
                                    }
                                }
                            }
                        });
            }
            deleteRequest.getRequestParams().put("courseids", CartManager.getSelectedCourseIds());
            deleteRequest.getRequestParams().put("productids", CartManager.getSelectedProductIds());
            deleteRequest.execute();
        } else { //未登录
            // Guest carts live in cookies, so each selected product id is cleared separately. For
            // example, "12,34" calls resetCookies("12") and then resetCookies("34"). An empty
            // selection does nothing and shows no toast.
            String selectCourseFromCookie = CartManager.getSelectedProductIds();
            if (!StringUtil.isEmpty(selectCourseFromCookie)) {
                try {
                    String[] split = selectCourseFromCookie.split(",");
                    if (split != null && split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            CookieHelper.resetCookies(split[i]);
                        }
                        CartManager.removeSelected();
                        ToastUtil.showToast(ShoppingCartActivity.this, "删除成功");
                        CartManager.reset();
                        EventBus.getDefault().post(new Bundle(), "refresh");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears only the cookie entries of the selected products, with no toast or reload. It is used
     * after a server-side delete so the cookie cart matches the server.
     */
    private void deleteSelectedSilently() {
        String selectCourseFromCookie = CartManager.getSelectedProductIds();
        if (!StringUtil.isEmpty(selectCourseFromCookie)) {
            try {
                String[] split = selectCourseFromCookie.split(",");
                if (split != null && split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        CookieHelper.resetCookies(split[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击结算的操作
     */
    private void settle() {
        // 提交勾选支付的订单
        String selectedProductIds = getSelectedProductIds();
        // The emptiness check uses the item flags on cartItems, not CartManager, and the joined
        // product ids are not sent. The request uses course ids.
        if (TextUtils.isEmpty(selectedProductIds)) {
            ToastUtil.showToast(this, "请先勾选课");
            return;
        }
        // 未登录时先去登录
        if (!AppPreferences.isLogin()) {
            // Guests are sent to login. The "login_success" subscriber then merges and reloads the
            // cart, and the user must tap settle again.
            LoginHelper.openLoginAccount(this);
            return;
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The dialog is dismissed at the start of the callback whatever the result.
            ProgressDialogUtil.show(this, "正在生成订单...");
            // 成功回调
            if (orderRequest == null) {
                orderRequest = new OrderPagedRequest(ShoppingApiType.SHOPPING_GET_ORDER_INIT,
                        new DataCallback() {
                            @Override
                            public void buildDataCallBack(DataResult dataResult) {
                                ProgressDialogUtil.dismiss(ShoppingCartActivity.this);
                                if (dataResult.isSuccess()) {
                                    List<AddressBean> datas = (List<AddressBean>) dataResult.getData();
                                    if (datas != null && datas.size() > 0) {
                                        AddressBean bean = datas.get(0);
                                        // An order with an empty id ends silently. A response with
                                        // no items shows "订单生成失败". A non-success result only
                                        // dismisses the dialog.
                                        if (!StringUtil.isEmpty(bean.getOrderID())) {
                                            // 查询优惠活动是否开启,点击生成订单前--显示优惠活动弹出框
                                            requestPromotion(getSelectedCourseIds(), bean.getOrderID());
                                        }
                                    } else {
                                        ToastUtil.showToast(ShoppingCartActivity.this, "订单生成失败");
                                    }
                                }
                            }
                        });
            }
            // The order is keyed by selected course ids, and productids is sent empty on purpose
            // of this call's shape.
            orderRequest.getRequestParams().put("selectCourse", getSelectedCourseIds());
            orderRequest.getRequestParams().put("productids", "");
            orderRequest.execute();
        } else {
            ToastUtil.showToast(ShoppingCartActivity.this, "亲！请连接网络");
        }
    }

    /**
     * 取消编辑
     */
    private void cancelEdit() {
        // Leaves edit mode the same way as the title button does, except that the select-all icon
        // image is left as it is. When not editing, the activity finishes.
        if (CartManager.editMode) {
            uncheckAll();
            titleBar.getRight_button().setText("编辑");
            CartManager.editMode = false;
            settleText.setText("结算");
            cartWrapAdapter.addFooterView(footerView);
            showCheckoutBar();
            refreshCartList();
            cartModel.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    /**
     * Unlike select-all, this clears every item, including free ones, both on the item and in
     * CartManager.
     */
    private void uncheckAll() {
        if (cartItems != null) {
            for (OrderProductBean item : cartItems) {
                item.setChecked(false);
                CartManager.setItemChecked(item, "0");
            }
        }
    }

    /**
     * 判断用户是否登录不同加载方式不一
     */
    private void loadCart() {
        // With no network the error view shows and no request is sent. Otherwise any earlier error
        // view is hidden before loading.
        if (NetworkUtil.isNetworkAvailable(this)) {
            hideErrorView();
            // 成功回调
            cartRequest = new OrderPagedRequest<>(ShoppingApiType.SHOPPING_GET_MOBILE_CART,
                    new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult dataResult) {
                            hideLoadingView();
                            // The loading view and the pull indicator are stopped for every
                            // response. A non-success result changes nothing else, so the previous
                            // screen stays.
                            cartListView.refreshComplete(1);
                            if (dataResult.isSuccess()) {
                                List<ShopOrderBean> datas = (List<ShopOrderBean>) dataResult.getData();
                                // A null or empty result list is treated as a load failure and
                                // shows a retryable error.
                                if (datas != null) {
                                    if (datas.size() > 0) {
                                        showCartData(datas.get(0));
                                    } else {
                                        errorView.showMessage("数据加载失败");
                                        showErrorView();
                                    }
                                } else {
                                    errorView.showMessage("数据加载失败");
                                    showErrorView();
                                }
                            }
                        }
                    });
            // 根据用户登陆情况获取productid
            if (!AppPreferences.isLogin()) {
                // 未登录从cookie拿,
                String selectCourseFromCookie = CookieHelper.getSelectCourseList();
                // The tag field comes from the base class.
                Log.d(tag, "getShoppingDataFromNet: selectCourseFromCookie == " + selectCourseFromCookie);
                cartRequest.getRequestParams().put("productids", selectCourseFromCookie);
            } else {
                // 登录，然后从数据库拿
                cartRequest.getRequestParams().put("productids", getProductListJson());
            }
            // isCart "1" marks a plain cart load. loadLoginCart sends "0" to the same endpoint for
            // the post-login merge.
            cartRequest.getRequestParams().put("selectCourse", "");
            // 是否产品个数
            cartRequest.getRequestParams().put("isProductNum", "0");
            // 是否购物车1，勾选专用0
            cartRequest.getRequestParams().put("isCart", "1");
            cartRequest.execute();
        } else {// 无网络
            errorView.showMessage("亲，请检查您的网络");
            showErrorView();
        }
    }

    /**
     * 从数据库获取productList的json串
     */
    private String getProductListJson() {
        // Returns "" when the store has no products. Otherwise it wraps the serialized list as
        // "{productList:[...]}", with the key written without quotes exactly as built here.
        StringBuilder json = new StringBuilder();
        List productlist = BookLocalStore.getZeroProducts();
        if (productlist != null && productlist.size() > 0) {
            json.append("{productList:").append(ExamJsonUtil.toJson(productlist)).append("}");
        }
        return json.toString();
    }

    /**
     * 显示购物车数据
     *
     * @param datas 订单解析对象
     */
    private void showCartData(ShopOrderBean datas) {
        if (datas != null) {
            // The server's product count is stored in app preferences.
            AppPreferences2.getInstance().setCartCount(datas.getProductCnt());
            // 满减活动
            showAdText(datas.getVipMsg());
            // These two lines run before setCartItems replaces cartItems, so they briefly show the
            // previous state. updateSummary then rewrites both from the new items.
            savedText.setText("共" + CartManager.getSelectedCount() + "件商品");
            totalPriceText.setText("\uFFE5" + CartManager.getTotalPrice(this.cartItems));

            setCartItems(datas.getSelectCourses());

            // 推荐商品
            List<OrderProductBean> recommendList = datas.getRecommendCourses();
            refreshRecommend(recommendList);
        }
    }


    /**
     * 刷新推荐商品
     */
    private void refreshRecommend(List<OrderProductBean> recommendItems) {
        // In edit mode the footer stays detached whatever the data is. The adapter still receives
        // the items, so they appear once editing ends and the footer is re-added.
        if (!CartManager.editMode) {
            if (recommendItems == null || recommendItems.size() == 0) {
                //去除推荐列表
                recommendHeadLayout.setVisibility(View.GONE);
                cartWrapAdapter.removeFooterView();
            } else {
                recommendHeadLayout.setVisibility(View.VISIBLE);
                cartWrapAdapter.addFooterView(footerView);
            }
        } else {
            recommendHeadLayout.setVisibility(View.GONE);
            cartWrapAdapter.removeFooterView();
        }

        // Items are handed over even when null or empty; only the footer visibility depends on
        // their presence.
        recommendAdapter.setItems(recommendItems);
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * 更新列表并且刷新订单数据
     */
    private void setCartItems(List<OrderProductBean> cartItems) {
        // 重置
        this.cartItems = cartItems;

        // cartItems is replaced before this check, so an empty or null response clears the list
        // that selection and settling read. The empty state hides the edit button and the retry
        // button, but leaves bottomLayout as it was.
        if (cartItems == null || cartItems.size() <= 0) {
            titleBar.getRight_button().setVisibility(View.GONE);
            errorView.showMessage("购物车空空如也~");
            errorView.setRetryVisible(false);
            showErrorView();
            return;
        }
        // 结算列表和总价显示
        bottomLayout.setVisibility(View.VISIBLE);
        titleBar.getRight_button().setVisibility(View.VISIBLE);

        // updateSummary registers the items with CartManager first, so the adapter's groups are
        // built after the manager knows them.
        updateSummary(cartItems);
        cartGroups = buildGroups(cartItems);

        cartModel.setItems(cartGroups);
        cartModel.notifyDataSetChanged();
    }

    /**
     * 构建总价
     *
     * @param items 商品集合
     */
    private void updateSummary(List<OrderProductBean> items) {
        // Every item is added to CartManager, and the select-all state is then forced on.
        // checkAllDelete recomputes it later from the item flags.
        if (items != null && items.size() > 0) {
            for (OrderProductBean item : items) {
                CartManager.addItem(item);
            }
        }
        savedText.setText("共" + CartManager.getSelectedCount() + "件商品");
        totalPriceText.setText("\uFFE5" + CartManager.getTotalPrice(this.cartItems));
        // 默认全选状态
        selectAllIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_s);
        allChecked = true;
    }

    /**
     * 构建分组列表
     *
     * @param cartItems 商品集合
     * @return 分组后的集合
     */
    private List<ProductGroupBean> buildGroups(List<OrderProductBean> cartItems) {
        // No real grouping is done: the whole list, even a null one, becomes the products of a
        // single group, and the same list object is shared rather than copied.
        List<ProductGroupBean> groups = new ArrayList<>();
        ProductGroupBean mineGroup = new ProductGroupBean();
        mineGroup.setProducts(cartItems);
        groups.add(mineGroup);
        return groups;
    }

    /**
     * 设置满减显示 满减活动
     */

    private void showAdText(String promotionDesc) {
        // A null or empty message hides the banner. Otherwise the trimmed text is shown.
        if (!StringUtil.isEmpty(promotionDesc)) {
            adDescText.setText(promotionDesc.trim());
            adDescLayout.setVisibility(View.VISIBLE);
        } else {
            adDescLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // CartManager is static, so clearing it here keeps stale selection from carrying into the
        // next cart screen. Unregistering matches the registration in findViews.
        cartModel.release();
        CartManager.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "updateMoney")
    public void updateMoney(Bundle bundle) {
        if (bundle != null) {
            String needMoney = bundle.getString("needMoney");
            String discountMoney = bundle.getString("discountMoney");
            String vipMsg = bundle.getString("vipMsg");
            try {
                int total = Integer.parseInt(needMoney) + Integer.parseInt(discountMoney);
                totalPriceText.setText("\uFFE5" + total);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            savedText.setText("共" + CartManager.getSelectedCount() + "件商品");
            adDescText.setText(vipMsg);
        }
    }

    @Subscriber(tag = "checkAllDelete")
    public void checkAllDelete(Bundle bundle) {
        // 判断全选按钮的状态
        if (cartItems != null && cartItems.size() > 0) {
            for (OrderProductBean bean : cartItems) {
                if ("1".equals(bean.getIsFree())) {
                    continue;
                }
                if (bean.isChecked()) {
                    allChecked = true;
                } else {
                    allChecked = false;
                    break;
                }
            }
            if (allChecked) {
                selectAllIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_s);
            } else {
                selectAllIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_n);
            }
        }
        // This is the only place checkedCount is refreshed, and deleteSelected and the edit toggle
        // depend on it.
        checkedCount = CartManager.getSelectedCount();
        if (CartManager.editMode) {
            if (checkedCount > 0) {
                settleText.setText("删除" + "(" + checkedCount + ")");
            } else {
                settleText.setText("删除");
            }
        }
        // 结算时显示总计的金额和右边选择数量信息
        savedText.setText("共" + CartManager.getSelectedCount() + "件商品");
        totalPriceText.setText("\uFFE5" + CartManager.getTotalPrice(this.cartItems));
    }

    @Subscriber(tag = "refresh")
    public void refresh(Bundle bundle) {
        // Posted after deletions, so the list and totals are reloaded from the server.
        loadCart();
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same edit-aware logic as the title back button.
        cancelEdit();
    }

    /**
     * 点击空白处关闭软键盘 start
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        // On a press, a focused EditText is checked first, so the keyboard hides before the touch
        // is dispatched normally. Other actions take the window dispatch, with onTouchEvent as the
        // fallback when the window does not consume the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            handled = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                handled = true;
            } else {
                handled = onTouchEvent(ev);
            }
        }
        return handled;
    }

    /**
     * Compares the touch with the EditText's bounds in window coordinates, using strict
     * inequalities, so the edge counts as outside. For a field at left 100 with width 200, x = 300
     * is outside, which hides the keyboard and makes the field non-focusable. Any non-EditText or
     * null view returns false.
     */
    public boolean shouldHideKeyboard(View view, MotionEvent motionEvent) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int left = leftTop[0];
            int right = left + view.getWidth();
            if (motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom) {
                view.setFocusable(true);
                return false;
            } else {
                view.setFocusable(false);
                return true;
            }

        }
        return false;
    }
    /** 点击空白处关闭软键盘 over */

    /**
     * 生成订单后，提交之前，查询课程活动
     *
     * @param selectedCourseIds 选中的课程ID
     * @param orderId           订单ID
     */
    private void requestPromotion(final String selectedCourseIds, final String orderId) {
        // Rebuilt on each call so the callback captures this order's ids. Code "1" opens
        // PromptActivty with the content, order id and course ids. Any other code goes straight to
        // the confirm-order page. A failure or an empty list does nothing.
        promotionRequest = new OrderPagedRequest<>(ShoppingApiType.GET_COURSE_PROMOT_URL, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                if (dataResult.isSuccess()) {
                    List<AddressBean> datas = (List<AddressBean>) dataResult.getData();
                    // flag 等于1 时促销活动开启
                    if (datas != null && datas.size() > 0) {
                        AddressBean promotion = datas.get(0);
                        if ("1".equals(promotion.getCode())) {
                            Intent intent = new Intent(ShoppingCartActivity.this, PromptActivty.class);
                            intent.putExtra("content", promotion.getContent());
                            intent.putExtra("orderID", orderId);
                            intent.putExtra("selectCourse", selectedCourseIds);
                            startActivity(intent);
                        } else {
                            ConfirmOrderH5Act.start(ShoppingCartActivity.this, orderId);
                        }
                    }
                }
            }
        });
        // 当前所有选择的课程都查询
        promotionRequest.getRequestParams().put("courseIDs", selectedCourseIds);
        promotionRequest.execute();
    }

    /**
     * 获取结算的productId
     */
    private String getSelectedProductIds() {
        // Joins the product ids of checked items with commas and drops the trailing comma: checked
        // ids 5 and 8 give "5,8," and then "5,8". No checked items, or no items at all, gives "".
        String items;
        if (cartItems == null || cartItems.size() == 0) {
            items = "";
        } else {
            StringBuffer productIds = new StringBuffer();
            for (int i = 0; i < cartItems.size(); i++) {
                if (cartItems.get(i).isChecked()) {
                    productIds.append(cartItems.get(i).getProductId()).append(",");
                }
            }
            items = productIds.toString();

            if (!TextUtils.isEmpty(items)) {
                // productIds.length() equals items.length(), so this strips exactly the final
                // comma.
                items = items.substring(0, productIds.length() - 1);
            }
        }
        return items;
    }

    /**
     * 获取结算的课程ID
     */
    private String getSelectedCourseIds() {
        // Same join as getSelectedProductIds, but with course ids: checked courses 3 and 7 give
        // "3,7".
        String items;
        if (cartItems == null || cartItems.size() == 0) {
            items = "";
        } else {
            StringBuffer productIds = new StringBuffer();
            for (int i = 0; i < cartItems.size(); i++) {
                if (cartItems.get(i).isChecked()) {
                    productIds.append(cartItems.get(i).getCourseId()).append(",");
                }
            }
            items = productIds.toString();

            if (!TextUtils.isEmpty(items)) {
                items = items.substring(0, productIds.length() - 1);
            }
        }
        return items;
    }

    /**
     * 登录成功后刷新购物车界面
     *
     * @param loginEvent 登录事件
     */
    @Subscriber(tag = "login_success")
    private void loginSuccess(LoginEvent2 loginEvent) {
        //请求服务器
        loadLoginCart();
        // loadLoginCart has only sent its request at this point. Clearing CartManager right after
        // means the totals shown below come from an empty manager until the merge reply triggers a
        // full reload.
        CartManager.clear();
        // 全选按钮状态还原
        allChecked = false;
        selectAllIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_n);

        // 结算时显示总计的金额和右边选择数量信息
        savedText.setText("共" + CartManager.getSelectedCount() + "件商品");
        totalPriceText.setText("\uFFE5" + CartManager.getTotalPrice(this.cartItems));
    }

    /**
     * Sends the guest cookie cart to the cart endpoint with isCart "0" to merge it into the
     * account. The request is built once and reused. Code "1" resets CartManager and reloads. Code
     * "2" shows the server's message. Any other code shows a generic network error. A failed or
     * empty result does nothing.
     */
    private void loadLoginCart() {
        if (loginCartRequest == null) {
            loginCartRequest = new OrderPagedRequest<>(ShoppingApiType.SHOPPING_GET_MOBILE_CART,
                    new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult dataResult) {
                            if (dataResult.isSuccess()) {
                                List<ShopOrderBean> datas = (List<ShopOrderBean>) dataResult.getData();
                                if (datas != null && datas.size() > 0) {
                                    ShopOrderBean bean = datas.get(0);
                                    if ("1".equals(bean.getCode())) {
                                        CartManager.reset();
                                        loadCart();
                                    } else if ("2".equals(bean.getCode())) {
                                        ToastUtil.showToast(ShoppingCartActivity.this, bean.getMsg());
                                    } else {
                                        ToastUtil.showToast(ShoppingCartActivity.this, "网络异常，请稍后重试!");
                                    }
                                }
                            }
                        }
                    });
        }
        loginCartRequest.getRequestParams().put("productids", CookieHelper.getSelectCourseList());
        loginCartRequest.getRequestParams().put("selectCourse", "");
        // 是否购物车1，勾选专用0
        loginCartRequest.getRequestParams().put("isCart", "0");
        // 是否产品个数
        loginCartRequest.getRequestParams().put("isProductNum", "0");
        loginCartRequest.execute();
    }

}
