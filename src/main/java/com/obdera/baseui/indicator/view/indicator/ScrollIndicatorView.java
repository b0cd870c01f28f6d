/*
 * Shows a row of tabs that scrolls sideways by wrapping a FixedIndicatorView inside a
 * HorizontalScrollView and passing the indicator calls on to it. The inner view's select listener
 * is set once in the constructor. On each selection it first scrolls the row so the chosen tab is
 * centred, then hands the event to the listener the screen set here. setSplitAuto switches between
 * tabs at their own widths and tabs stretched to fill the view.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 可滚动选项卡: the tabs in a row that scrolls sideways, keeping the selected tab in view. With
 * split auto on, tabs share the width equally.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements IndicatorView, TabIndicator {
	/**
	 * The single child of the scroll view; it holds the tabs, the adapter and the selection state.
	 */
	private final FixedIndicatorView tabs;
	/**
	 * The screen's listener is kept here rather than on the inner view, so the centring listener
	 * set in the constructor stays in place.
	 */
	private OnItemSelectListener onItemSelectListener;

	public ScrollIndicatorView(Context context) {
		this(context, null);
	}

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new FixedIndicatorView(context);
		tabs.setSplitAuto(false);
		// Wrap content lets the row grow wider than the view, which is what makes it scroll.
		addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tabs.setOnItemSelectListener(new OnItemSelectListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				if (selectItemView != null) {
					// Centres the tab: a tab at left 500 and 100 wide in a 300 wide view gives 500
					// - (300 - 100) / 2 = 400. A tab near the start gives a value below zero,
					// which is held at 0.
					smoothScrollTo(Math.max(0, selectItemView.getLeft() - (getWidth() - selectItemView.getWidth()) / 2), 0);
				}
				if (onItemSelectListener != null) {
					onItemSelectListener.onItemSelected(selectItemView, select, preSelect);
				}
			}
		});
	}

	public void setSplitAuto(boolean splitAuto) {
		// Fill viewport stretches the row to the view's width, so the inner view has that width to
		// share evenly among the tabs.
		setFillViewport(splitAuto);
		tabs.setSplitAuto(splitAuto);
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		tabs.setAdapter(adapter);
	}

	/** Sets the tabs and shows the given one first; without tabs nothing changes. */
	public void setAdapter(IndicatorAdapter adapter, int currentItem) {
		// With a null adapter, neither the adapter nor the selection changes.
		if (adapter != null) {
			setAdapter(adapter);
			setCurrentItem(currentItem);
		}
	}

	@Override
	public IndicatorAdapter getIndicatorAdapter() {
		return tabs.getIndicatorAdapter();
	}

	@Override
	public void setCurrentItem(int item) {
		tabs.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean anim) {
		tabs.setCurrentItem(item, anim);
	}

	@Override
	public int getCurrentItem() {
		return tabs.getCurrentItem();
	}

	@Override
	public int getPreSelectItem() {
		return tabs.getPreSelectItem();
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.onItemSelectListener = listener;
	}

	@Override
	public OnItemSelectListener getOnItemSelectListener() {
		return onItemSelectListener;
	}

	@Override
	public void setPageLinkListener(OnItemSelectListener listener) {
		tabs.setPageLinkListener(listener);
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener listener) {
		tabs.setOnTransitionListener(listener);
	}

	@Override
	public void setScrollBar(ScrollBar scrollBar) {
		tabs.setScrollBar(scrollBar);
	}

	@Override
	public View getItemView(int position) {
		return tabs.getItemView(position);
	}
}
