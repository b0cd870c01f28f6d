/*
 * Builds one ordered product's row in code, with no layout file. The product name sits on the left
 * and fills the free width, and its price and count follow it. Callers place the row through
 * getView.
 */
package com.obdera.accmobile.shopping.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.shopping.bean.myorder.OrderDetailListBean;

/** The row of one product of an order: its name, price and count. */
public class OrderDetailItemView {

    private final LinearLayout view;

    public OrderDetailItemView(Context context, OrderDetailListBean item) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = new TextView(context);
        name.setText(item.getProductName());
        // Width 0 with weight 1 makes the name take all the width the price text leaves, which
        // pushes the price to the right end.
        name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView price = new TextView(context);
        // The values are joined as their string forms; for example, price 12.5 and count 2 show
        // "¥12.5 x2".
        price.setText("¥" + item.getProductPrice() + " x" + item.getProductNum());
        view.addView(name);
        view.addView(price);
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public View getView() {
        return view;
    }
}
