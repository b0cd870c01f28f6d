/*
 * Shows a full-screen, transparent popup holding a list of text items built from MenuItem2
 * entries, each with an optional icon. After the first layout pass, a one-time listener measures
 * every item and stores the widest and narrowest widths in static fields that all instances share.
 * It then sets each item's width to the widest. showAt pads the list so it sits under the anchor's
 * right side, and while no width has been measured it defers that padding to the next layout pass.
 * Tapping an item, or the list area around the items, dismisses the popup.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.ListUtils;

import java.util.ArrayList;

/**
 * 
 *         菜单点击弹出窗口
 */
public class MenuPopWindow extends PopupWindow {

	private LinearLayout menuLayout;
	private Resources resources;
	private static int maxWidth;
	private static int minWidth;
	/**
	 * Subtracted from half the width difference in adjustPadding.
	 */
	private static int offset = 2;
	private ArrayList<MenuItem2> items;

	public MenuPopWindow(Context context, ArrayList<MenuItem2> items) {
		super(context);
		this.items = items;
		initMenu(context);
	}

	/**
	 * Display the menu below the anchor view.
	 * 
	 * @param anchor
	 *            Anchor of menu
	 */
	public void showAt(View anchor) {
		adjustPadding(anchor);
		showAsDropDown(anchor);
	}

	public void setOnMenuItemClickListener(
			final OnMenuItemClickListener listener) {
		// Wraps only the item views that exist at the time of the call, so call it after
		// construction; each click dismisses the popup before reporting the item's index.
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			final View item = menuLayout.getChildAt(i);
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MenuPopWindow.this.dismiss();
					if (listener != null) {
						listener.onMenuItemClick(menuLayout, item, index);
					}
				}
			});
		}
	}

	/**
	 * An item of menu.
	 */
	public static class MenuItem2 {
		String text;
		/**
		 * -1 means no icon; the icon view is shown only for other values.
		 */
		int iconRes = -1;

		public MenuItem2(String text) {
			this.text = text;
		}
	}

	/**
	 * The interface of click listeners.
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(ViewGroup parent, View view, int index);
	}

	private int maxOf(int[] widths) {
		int maxWidth = 0;
		for (int i = 0; i < widths.length; i++) {
			int w = widths[i];
			if (w > maxWidth) {
				maxWidth = w;
			}
		}
		return maxWidth;
	}

	private int minOf(int[] widths) {
		// Starting from the screen width means an empty array yields the screen width, while maxOf
		// yields 0.
		int minWidth = DensityUtils.screenWidth;
		for (int i = 0; i < widths.length; i++) {
			int w = widths[i];
			if (w < minWidth) {
				minWidth = w;
			}
		}
		return minWidth;
	}

	private void initMenu(final Context context) {
		resources = context.getResources();
		menuLayout = (LinearLayout) View.inflate(context, R.layout.menu_pop_layout, null);
		// With no items the method returns before the popup gets its size, focus, background or
		// content view.
		if (ListUtils.isEmpty(items)) {
			Logger.info("MenuPopwindow", "initView: itemTextList is null");
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			MenuItem2 item = items.get(i);
			String text = item.text;
			LinearLayout itemLayout = (LinearLayout) View.inflate(context,
                    R.layout.view_menu_text, null);
			TextView tv = (TextView) itemLayout.findViewById(R.id.tv_text);
			tv.setText(text);
			int iconRes = item.iconRes;
			if (iconRes != -1) {
				ImageView iv = (ImageView) itemLayout
						.findViewById(R.id.iv_icon);
				iv.setVisibility(View.VISIBLE);
				iv.setImageResource(iconRes);
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			menuLayout.addView(itemLayout, params);
		}
		// Passing null only measures widths; no padding is applied until an anchor is given.
		applyWidthOnLayout((View) null);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setContentView(menuLayout);
		menuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuPopWindow.this.dismiss();
			}
		});
	}

	private void applyWidthOnLayout(final View anchor) {

		try {
			final View firstItem = menuLayout.getChildAt(0);
			firstItem.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// One entry per item, holding that item's measured width.
							int[] widths = new int[menuLayout.getChildCount()];
							for (int i = 0; i < widths.length; i++) {
								widths[i] = menuLayout.getChildAt(i).getMeasuredWidth();
							}
							maxWidth = maxOf(widths);
							minWidth = minOf(widths);
							applyWidths();
							if (anchor != null) {
								adjustPadding(anchor);
							}

							// The listener removes itself, so the measuring runs once per
							// registration.
							firstItem.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void adjustPadding(View anchor) {
		View parent = (View) anchor.getParent();
		int paddingRight = parent.getPaddingRight()
				+ (anchor.getMeasuredWidth() / 4);
		// Example: parent right padding 10, anchor width 80 and item widths 140 and 120 give
		// paddingRight 10 + 20 = 30 and widthDiff 10 - 2 = 8. The list then gets right padding 22,
		// and its top padding is the parent's bottom padding plus 50.
		int widthDiff = (maxWidth - minWidth) / 2 - offset;
		// maxWidth is still 0 before the first measurement, so the padding is computed again after
		// the next layout pass.
		if (maxWidth == 0) {
			applyWidthOnLayout(anchor);
		} else {
			int con = 50;
			menuLayout.setPadding(0, parent.getPaddingBottom() + con, paddingRight - Math.max(widthDiff, 0), 0);
		}
	}

	private void applyWidths() {
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			final View child = menuLayout.getChildAt(i);
            ViewGroup.LayoutParams params = child
					.getLayoutParams();
			params.width = maxWidth;
		}
	}

	public void showBelow(View anchor) {
		showAt(anchor);
	}

	public void show(View anchor) {
		showAt(anchor);
	}
}
