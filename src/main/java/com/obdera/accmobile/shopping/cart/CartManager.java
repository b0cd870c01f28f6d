package com.obdera.accmobile.shopping.cart;

import android.os.Bundle;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.shopping.bean.OrderProductBean;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import org.simple.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of the cart screen: whether it is in edit (delete) mode and which items are ticked,
 * kept by product id; the ids sent to the server and the sums shown come from here.
 */
public class CartManager {

    /** Edit mode: the settle button deletes the ticked items. */
    public static boolean editMode = false;

    private static final Map<String, OrderProductBean> selected = new LinkedHashMap<String, OrderProductBean>();

    /** Ticks ("1") or unticks (any other value) an item. */
    public static void setItemChecked(OrderProductBean item, String checked) {
        if (item == null) {
            return;
        }
        item.setChecked("1".equals(checked));
        if ("1".equals(checked)) {
            selected.put(key(item), item);
        } else {
            selected.remove(key(item));
        }
    }

    /** Counts an item of a fresh load: ticked items join the selection. */
    public static void addItem(OrderProductBean item) {
        if (item != null && item.isChecked()) {
            selected.put(key(item), item);
        }
    }

    public static void removeProduct(OrderProductBean item) {
        if (item != null) {
            selected.remove(key(item));
        }
    }

    public static int getSelectedCount() {
        int count = 0;
        for (OrderProductBean item : selected.values()) {
            count += Math.max(1, item.getProductNum());
        }
        return count;
    }

    /** The sum of price times count of the ticked items of the list. */
    public static String getTotalPrice(List<OrderProductBean> items) {
        BigDecimal total = BigDecimal.ZERO;
        if (items != null) {
            for (OrderProductBean item : items) {
                if (item.isChecked()) {
                    total = total.add(price(item.getCoursePrice()).multiply(BigDecimal.valueOf(Math.max(1, item.getProductNum()))));
                }
            }
        }
        return total.stripTrailingZeros().toPlainString();
    }

    public static String getSelectedCourseIds() {
        List<String> ids = new ArrayList<String>();
        for (OrderProductBean item : selected.values()) {
            if (item.getCourseID() != null && item.getCourseID().length() > 0) {
                ids.add(item.getCourseID());
            }
        }
        return join(ids);
    }

    public static String getSelectedProductIds() {
        List<String> ids = new ArrayList<String>();
        for (OrderProductBean item : selected.values()) {
            if (item.getProductID() != null && item.getProductID().length() > 0) {
                ids.add(item.getProductID());
            }
        }
        return join(ids);
    }

    /** The product ids of a count change: "productID_count". */
    public static String buildProductIds(OrderProductBean item, String quantity) {
        return item.getProductID() + "_" + quantity;
    }

    /** The ticked items were deleted. */
    public static void removeSelected() {
        selected.clear();
    }

    /** No item ticked; the mode stays, as the screen's buttons show it. */
    public static void reset() {
        selected.clear();
    }

    /** The cart screen closes: no selection, no edit mode. */
    public static void clear() {
        selected.clear();
        editMode = false;
    }

    /** An order was paid: the cart is read again. */
    public static void clearCart() {
        clear();
        notifyCartChanged();
    }

    /** The cart changed on the server: an open cart screen reads it again, and its count (the cart badges') is read again. */
    public static void notifyCartChanged() {
        EventBus.getDefault().post(new Bundle(), "refresh");
        OrderPagedRequest<ShopOrderBean> count = new OrderPagedRequest<ShopOrderBean>(ShoppingApiType.SHOPPING_GET_MOBILE_CART, new DataCallback<ShopOrderBean>() {
            @Override
            public void buildDataCallBack(DataResult<ShopOrderBean> result) {
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    AppPreferences2.getInstance().setCartCount(result.getData().get(0).getProductCnt());
                    EventBus.getDefault().post(0, "updateCount");
                }
            }
        });
        count.getParams().put("productids", "");
        count.getParams().put("selectCourse", "");
        count.getParams().put("isCart", "1");
        count.getParams().put("isProductNum", "0");
        count.execute();
    }

    private static String key(OrderProductBean item) {
        return item.getProductID() + "|" + item.getCourseID();
    }

    private static BigDecimal price(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
