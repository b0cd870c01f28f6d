/*
 * Binds one cart product row and turns taps and edits on it into cart requests to the server.
 * bindView first stores the row's child views in fields through bindViews, tags the plus, minus
 * and quantity views with the row's bean, then fills the views and attaches listeners; because the
 * views live in fields, every bind repoints them at the row being bound. The minus, plus,
 * editor-action and focus handlers all go through changeQuantity, which records the pending text
 * in currentQuantity and in the holder's pendingEdit. A successful reply posts "updateNum", which
 * this object receives through EventBus and writes into currentItem. Deleting either calls the
 * server or clears a cookie entry, depending on login state, and then posts "refresh".
 */
package com.obdera.accmobile.shopping.adapter2;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.CookieHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.shopping.bean.AddressBean;
import com.obdera.accmobile.shopping.bean.OrderProductBean;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.adapter.BaseListAdapter;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.adapter.ListViewHolder;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.accmobile.shopping.view.NumberRangeFilter;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购物车产品条目viewHolder
 */
public class CartItemViewHolder extends BaseListAdapter<OrderProductBean> {

    /**
     * Replaced on every bind, so it refers to the most recently bound row; the quantity reply
     * applies its result through this holder's pendingEdit.
     */
    private ListViewHolder holder; // 持有View的viewHolder,更新时可以使用
    private Context context;
    /**
     * Created on the first quantity change and reused afterwards; its callback reads the holder
     * field when the reply arrives, not when the request was made.
     */
    private OrderPagedRequest addCartRequest;
    /**
     * Recreated for every delete, with a callback that captures the item being deleted.
     */
    private OrderPagedRequest deleteRequest;
    private ItemActionListener listener;
    private View swipeContent;// 条目根布局
    private TextView discountView;// 优惠信息
    private TextView priceView;// 显示单价
    private LinearLayout quantityLayout; // 增加减少按钮父布局
    private RelativeLayout minusLayout;// 减按钮
    private RelativeLayout plusLayout;// 加按钮
    private EditText numEdit;// 购买数量
    private TextView nameView;// 课程名称
    private TextView typeView;// 课程类型
    private TextView supportCardView;// 支持分校卡
    private ImageView selectIcon;// checkbox
    private Button deleteButton; // 删除按钮
    /**
     * Parsed by updateNum after a successful reply; text that is not a number is caught there and
     * leaves the product count unchanged.
     */
    private String currentQuantity = "0"; // 修改后的数量
    /**
     * Taken from the tapped view's tag before each quantity request; updateNum stores the new
     * count on this bean.
     */
    private OrderProductBean currentItem;// 当前更新数量的数据项

    /**
     * Registering here lets updateNum receive "updateNum" posts; call release when done with the
     * adapter, or it stays registered.
     */
    public CartItemViewHolder(Context context) {
        super(context);
        this.context = context;
        EventBus.getDefault().register(this); // 注册eventbus调用
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void release() {
        EventBus.getDefault().unregister(this); // 解除注册eventbus
    }

    @Override
    public int getLayoutId() {
        return R.layout.shopping_cart_swipe_item;
    }

    /**
     * The bean tags let the quantity listeners read the row's bean back from the clicked view.
     */
    @Override
    public void bindView(ListViewHolder holder, final int position) {
        // Must run first, because the tag, fill and listener steps below use the fields it sets.
        bindViews(holder); // 绑定View
        plusLayout.setTag(items.get(position)); // 对加按钮设置Tag
        minusLayout.setTag(items.get(position)); // 对减按钮设置Tag
        numEdit.setTag(items.get(position));// 对购买数量编辑框设置Tag
        bindItem(holder, items.get(position)); // 具体绑定逻辑
        bindListeners(items.get(position));
    }

    /**
     * A null item skips every update, so the views keep whatever the previous bind put in them.
     */
    private void bindItem(ListViewHolder holder, final OrderProductBean item) {
        if (item != null) {
            updateDeleteButton(item); // 更新删除按钮状态
            // A title that is the literal text "null" is shown as blank.
            nameView.setText("null".equals(item.getSelCourseTitle()) ? "" : item
                    .getSelCourseTitle());// 课程名称
            priceView.setText("￥" + item.getCoursePrice());// 课程价格
            // Counts of 1 or less display as 1; for example productNum 3 shows "3" and productNum
            // 0 shows "1".
            String quantity = "1"; // 课程购买数量
            if (item.getProductNum() > 1)
                quantity = item.getProductNum() + "";
            discountView.setText(item.getDiscountInfo());// 优惠信息
            // The 1 to 99 range matches the limits that the minus and plus handlers enforce.
            numEdit.setFilters(new InputFilter[]{new NumberRangeFilter("1", "99")}); //设置限制数目范围
            numEdit.setText(quantity); //设置数量
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItem(item); //删除指定的数据
                }
            });
            //更新购买数量布局状态
            updateDiscount(item);
            updateCheckbox(item); // 条目前方复选框状态
            updateType(item);   //课程类型
            updateSupportCard(item); //支持分校卡状态
        }
    }

    /**
     * 更新支持分校卡点
     */
    private void updateSupportCard(OrderProductBean item) {
        // The branch-card hint appears only when the category is "1" and the item is not a gift
        // (isFree "0").
        if ("1".equals(item.getCanUseCard()) && "0".equals(item.getIsFree())) {
            supportCardView.setVisibility(View.VISIBLE);
        } else {
            supportCardView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新条目前方复选框状态
     */
    private void updateCheckbox(OrderProductBean item) {
        if (item.isSelected()) { // 选中状态
            selectIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_s);
        } else {
            selectIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_n);
        }
    }

    /**
     * 更新删除按钮状态
     */
    private void updateDeleteButton(OrderProductBean item) {
        if ("1".equals(item.getIsFree())) { // 赠品不允许删除
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新购买数量布局状态：产品为图书且不为赠品时显示，价格为0时不显示
     */
    private void updateDiscount(OrderProductBean item) {
        // Quantity controls show only for product type "2" items that are not gifts. A price that parses
        // to zero, such as "0" or "0.00", hides them.
        if ("2".equals(item.getProductType()) && !"1".equals(item.getIsFree())) {
            // An empty price skips the parse and leaves the controls visible; for example "12.5"
            // shows them and "0.0" hides them.
            if (!StringUtil.isEmpty(item.getCoursePrice())
                    && Float.parseFloat(item.getCoursePrice()) == 0f) {
                quantityLayout.setVisibility(View.GONE);
            } else {
                quantityLayout.setVisibility(View.VISIBLE);
            }
        } else {
            quantityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新课程类型
     */
    private void updateType(OrderProductBean item) {
        if (item != null) {
            if ("1".equals(item.getIsFree())) { // 赠品
                typeView.setText("赠品");
            } else { // 非赠品
                // Only product types "1", "2" and "3" set a label. Any other value leaves typeView's text
                // as it was.
                switch (item.getProductType()) {
                    case "1":
                        typeView.setText("课程");
                        break;
                    case "2":
                        typeView.setText("图书");
                        break;
                    case "3":
                        typeView.setText("题");
                        break;

                }
            }
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners(final OrderProductBean item) {
        // The icon, the bean and CartManager ("1" or "0") are updated together, and the
        // "checkAllDelete" post lets subscribers recompute the select-all and delete state.
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    if (item.isSelected()) {
                        ((ImageView) v)
                                .setImageResource(R.drawable.dd_pop_list_btn_rb_n);
                        item.setSelected(false);
                        CartManager.setItemChecked(item, "0");
                    } else {
                        ((ImageView) v)
                                .setImageResource(R.drawable.dd_pop_list_btn_rb_s);
                        item.setSelected(true);
                        CartManager.setItemChecked(item, "1");
                    }
                    EventBus.getDefault().post(new Bundle(),
                            "checkAllDelete"); // 刷新全选状态和删除按钮状态
                }
            }

        });
        // The edit box is found as child index 2 of the button's parent LinearLayout, so the row
        // layout must keep that order. Text "3" requests "2", text "1" shows a toast instead, and
        // text that is not a number is caught and ignored.
        minusLayout.setOnClickListener(new View.OnClickListener() {
            private EditText edit;

            @Override
            public void onClick(View view) {
                currentItem = (OrderProductBean) view.getTag();
                edit = (EditText) ((LinearLayout) view.getParent())
                        .getChildAt(2);
                try {
                    int num = Integer.parseInt(edit.getText().toString());
                    if (num > 1) {
                        // pendingEdit is filled before the request so that a successful reply can
                        // apply the returned order to this edit box.
                        holder.pendingEdit.editView = edit;
                        holder.pendingEdit.newValue = num - 1 + "";
                        changeQuantity(item, (num - 1) + "");
                    } else {
                        ToastUtil.showToast(context, "亲，不能再减了哦");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Mirrors the minus handler with an upper bound: "98" requests "99", while "99" shows a
        // toast; here the child lookup also sits inside the try.
        plusLayout.setOnClickListener(new View.OnClickListener() {
            private EditText edit;

            @Override
            public void onClick(View view) {
                currentItem = (OrderProductBean) view.getTag();
                try {
                    edit = (EditText) ((LinearLayout) view.getParent())
                            .getChildAt(2);
                    int num = Integer.parseInt(edit.getText().toString());
                    if (num < 99) {
                        holder.pendingEdit.editView = edit;
                        holder.pendingEdit.newValue = num + 1 + "";
                        changeQuantity(item, (num + 1) + "");
                    } else {
                        ToastUtil.showToast(context, "亲，不能再加了哦");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });
        // A request is sent only when the text differs from the bean's stored count; for example a
        // stored 2 with text "2" sends nothing. Returning false leaves the default editor-action
        // handling in place.
        numEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                currentItem = (OrderProductBean) v.getTag();
                if (!(item.getProductNum() + "").equals(v.getText().toString())) {
                    holder.pendingEdit.editView = (EditText) v;
                    holder.pendingEdit.newValue = v.getText().toString();
                    changeQuantity(item, v.getText().toString());
                }
                return false;
            }
        });

        // Catches edits left without an editor action: on losing focus, empty text is reset to
        // "1", and the value is sent when it differs from the stored count.
        numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    currentItem = (OrderProductBean) v.getTag();
                    String quantity;
                    if (StringUtil.isEmpty(((EditText) v).getText().toString())) {
                        numEdit.setText("1");
                        quantity = "1";
                    } else {
                        quantity = ((EditText) v).getText().toString();
                    }
                    if (!quantity.equals(item.getProductNum() + "")) {
                        holder.pendingEdit.editView = (EditText) v;
                        holder.pendingEdit.newValue = quantity;
                        changeQuantity(item, quantity);
                    }
                }
            }
        });
        // A tap makes the box focusable, requests focus and toggles the soft keyboard through
        // InputMethodManager.
        numEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setFocusable(true); // 获取焦点
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Taps on the row body go to the listener, if one is set, with this row's bean.
        swipeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(item);
                }
            }
        });
    }

    /**
     * Looks the views up in the given holder and overwrites the fields left by any previous bind.
     */
    private void bindViews(ListViewHolder holder) {
        this.holder = holder;
        swipeContent = holder.getView(R.id.swipe_content); // 条目根布局
        discountView = (TextView) holder.getView(R.id.tv_discout_info); // 优惠信息
        selectIcon = (ImageView) holder.getView(R.id.iv_select);
        // Enlarges the tap area of the small checkbox icon through DensityUtils.
        DensityUtils.expandTouchArea(selectIcon, 50, 50, 30, 30);
        priceView = (TextView) holder.getView(R.id.tv_single_price);
        quantityLayout = (LinearLayout) holder.getView(R.id.ll_jia_jian_layout); // 增减布局
        minusLayout = (RelativeLayout) holder.getView(R.id.iv_num_jian_layout);// 减
        plusLayout = (RelativeLayout) holder.getView(R.id.iv_num_jia_layout);// 加
        numEdit = (EditText) holder.getView(R.id.et_num);
        nameView = (TextView) holder.getView(R.id.tv_name); // 课程名称
        typeView = (TextView) holder.getView(R.id.tv_type); // 类型
        supportCardView = (TextView) holder.getView(R.id.tv_support_card);
        deleteButton = (Button) holder.getView(R.id.btn_delete); // 删除按钮
    }

    /**
     * 删除数据项
     */
    private void deleteItem(final OrderProductBean item) {
        // Without a network connection only a toast appears and nothing is removed.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // With a signed-in user, removal goes through the server. Otherwise only the cookie
            // entry is cleared and the list refreshed, with no toast.
            if (AppPreferences.isLogin()) { //用户已经授权
                deleteRequest = new OrderPagedRequest<>(
                        ShoppingApiType.SHOPPING_DELETE_SELECT_COURSE,
                        new DataCallback() {
                            @Override
                            public void buildDataCallBack(DataResult dataResult) {
                                // Only a non-empty reply whose first entry has code "1" clears the
                                // cookie entry, removes the product from CartManager, shows a
                                // toast and posts "refresh"; any other reply changes nothing and
                                // shows no message.
                                if (dataResult.isSuccess()) {
                                    List<AddressBean> list = (List<AddressBean>) dataResult
                                            .getData();
                                    if (list != null && list.size() > 0) {
                                        if ("1".equals(list.get(0).getCode())) {
                                            CookieHelper.resetCookies(item.getProductID());
                                            CartManager.removeProduct(item); //删除要删除的数据
                                            ToastUtil.showToast(context, "删除成功");
                                            CartManager.notifyCartChanged();
                                            EventBus.getDefault()
                                                    .post(new Bundle(),
                                                            "refresh");
                                        }
                                    }
                                }
                            }
                        });
                // The server identifies products by the item's product id.
                deleteRequest.getRequestParams().put("productids",
                        item.getProductID());
                deleteRequest.execute();
            } else {
                CookieHelper.resetCookies(item.getProductID()); //用户未授权，则删除cookie中的数据
                EventBus.getDefault()
                        .post(new Bundle(),
                                "refresh");
            }
        } else {
            ToastUtil.showToast(context, "网络异常，请检查网络");
        }
    }

    /**
     * 修改购物车某条数据的购买数量
     */
    private void changeQuantity(OrderProductBean item, String quantity) {
        // The loading indicator is dismissed at the start of the callback, whatever the result.
        AppUtil.showLoading(context);
        currentQuantity = quantity;
        // The request and its callback are built once; the parameters below are overwritten before
        // every execute.
        if (addCartRequest == null) {
            addCartRequest = new OrderPagedRequest<>(
                    ShoppingApiType.SHOPPING_GET_MOBILE_CART,
                    new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult dataResult) {
                            AppUtil.dismissLoading();
                            if (dataResult.isSuccess()) {
                                List<ShopOrderBean> list = (List<ShopOrderBean>) dataResult
                                        .getData();
                                if (list != null && list.size() > 0) {
                                    ShopOrderBean order = list.get(0);
                                    // A code of "1" is how success is reported. Any other
                                    // value counts as a failed cart update.
                                    if ("1".equals(order.getCode())) {
                                        // On success CartManager is notified, pendingEdit applies
                                        // the returned order, and the "updateNum" post carries the
                                        // new count into currentItem; an empty list gives no
                                        // message.
                                        CartManager.notifyCartChanged();
                                        holder.pendingEdit.applyOrder(order);
                                        EventBus.getDefault().post(1, "updateNum"); //修改数据源上图书数量
                                    } else {
                                        ToastUtil.showToast(context, "加入购物车失败");
                                    }
                                }
                            } else {
                                ToastUtil.showToast(context, "加入购物车失败");
                            }

                        }

                    });
        }
        // CartManager builds the product ids from the bean and the new quantity; the other three
        // parameters are fixed values.
        addCartRequest.getRequestParams().put(
                "productids",
                CartManager.buildProductIds(item, quantity));
        addCartRequest.getRequestParams().put("selectCourse", "");
        addCartRequest.getRequestParams().put("isCart", "0");
        addCartRequest.getRequestParams().put("isProductNum", "0");
        addCartRequest.execute();
    }

    /**
     * 修改购物车数量通知
     */
    @Subscriber(tag = "updateNum")
    public void updateNum(int num) {
        // The posted int is not used; the count comes from currentQuantity, so "4" sets productNum
        // 4 on currentItem.
        try {
            currentItem.setProductNum(Integer.parseInt(currentQuantity));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives taps on a row's body together with that row's bean.
     */
    public interface ItemActionListener {
        void onItemAction(OrderProductBean item);
    }
}
