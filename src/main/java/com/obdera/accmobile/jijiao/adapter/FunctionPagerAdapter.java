/*
 * Splits a list of function entries into pages of four, each page a horizontal row of equal-width
 * text cells. A click hands the listener the cell view, the entry's index in the whole list and
 * its id. Pages are built in instantiateItem and removed in destroyItem, with the row itself as
 * the page key.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.entity.Funcs;

import java.util.List;

/**
 * 科目页的功能入口，每页 4 个；点击一项时把它和它的功能编号（id）交给监听
 */
public class FunctionPagerAdapter extends PagerAdapter {

	public interface OnFunctionClickListener {
		void onFunctionClick(View item, int position, String type);
	}

	private static final int PAGE_SIZE = 4;

	private final Context context;
	private final List<Funcs> functions;
	private OnFunctionClickListener listener;

	public FunctionPagerAdapter(Context context, List<Funcs> functions) {
		this.context = context;
		this.functions = functions;
	}

	public void setOnFunctionClickListener(OnFunctionClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Rounds up: 9 entries make (9 + 3) / 4 = 3 pages, 8 make 2, and none make 0.
		return (functions.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int page) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Page p covers indexes 4p up to but not including 4p + 4, capped at the list size: page 2
		// of 9 entries holds only index 8.
		for (int i = page * PAGE_SIZE; i < Math.min(functions.size(), (page + 1) * PAGE_SIZE); i++) {
			final int position = i;
			final Funcs funcs = functions.get(i);
			TextView item = new TextView(context);
			item.setText(funcs.getName());
			item.setGravity(Gravity.CENTER);
			item.setTextColor(Color.rgb(0x3f, 0x3f, 0x3f));
			item.setPadding(8, 24, 8, 24);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// position is the index in functions, not the index within the page.
						listener.onFunctionClick(v, position, funcs.getId());
					}
				}
			});
			// Weight 1 on zero width splits the row evenly among the cells present, so a last page
			// with one entry gives it the full width.
			row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		container.addView(row);
		return row;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The row returned by instantiateItem is itself the key, so an identity check is enough.
		return view == object;
	}
}
