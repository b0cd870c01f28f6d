/*
 * Draws an OrderInfo as stacked text lines and rebuilds them all on each setData call.
 */
package com.obdera.chinaacc.phone.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.phone.shopping.entity.OrderInfo;

/** The order: a line per course with its price, then the sum to pay. */
public class OrderWidget24 extends LinearLayout {

	public OrderWidget24(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setData(OrderInfo order) {
		// Clearing first lets setData take a new order without old lines piling up.
		removeAllViews();
		for (OrderInfo.Item item : order.getItems()) {
			addLine(item.getName() + "  ￥" + item.getPrice());
		}
		// The sum line always comes last; with no items it is the only line.
		addLine("应付金额：￥" + order.getOrderMoney());
	}

	private void addLine(String text) {
		TextView line = new TextView(getContext());
		line.setText(text);
		// These paddings are raw pixels, not dp.
		line.setPadding(24, 12, 24, 12);
		addView(line);
	}
}
