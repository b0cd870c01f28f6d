/*
 * Lays out one tab per adapter entry in a horizontal row and keeps the selected index. buildTabs
 * rebuilds all tabs whenever the adapter is set or reports a change, and updateTabs marks the
 * selected tab and reports 1 or 0 to the transition listener. setCurrentItem tells the pager
 * link's listener first, then the screen's select listener. dispatchDraw paints the scroll bar
 * under the selected tab before the tabs themselves.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 固定选项卡: the adapter's tabs side by side, each an equal share of the width. A tap selects the
 * tab; the refresh listener hears every tap, also on the tab already selected.
 */
public class FixedIndicatorView extends LinearLayout implements IndicatorView, TabIndicator {

	public interface OnItemRefreshListener {
		void onItemRefresh(View clickItemView, int position);
	}

	private IndicatorAdapter adapter;
	private int currentItem = 0;
	/**
	 * -1 means nothing has been selected yet; after the first selection it holds the index
	 * selected before the current one.
	 */
	private int preSelectItem = -1;
	private OnItemSelectListener onItemSelectListener;
	private OnItemSelectListener pageLinkListener;
	private OnTransitionListener onTransitionListener;
	private OnItemRefreshListener onItemRefreshListener;
	private ScrollBar scrollBar;
	private boolean splitAuto = true;

	public FixedIndicatorView(Context context) {
		super(context);
		init();
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		this.adapter = adapter;
		adapter.registerObserver(new Runnable() {
			@Override
			public void run() {
				buildTabs();
			}
		});
		buildTabs();
	}

	@Override
	public IndicatorAdapter getIndicatorAdapter() {
		return adapter;
	}

	/** Equal shares (true) or each tab its own width (false). */
	public void setSplitAuto(boolean splitAuto) {
		this.splitAuto = splitAuto;
		buildTabs();
	}

	private void buildTabs() {
		if (adapter == null) {
			return;
		}
		removeAllViews();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View tab = adapter.getTabView(i, null, this);
			// A null tab view becomes an empty View, so child positions still match adapter
			// positions.
			if (tab == null) {
				tab = new View(getContext());
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemRefreshListener != null) {
						onItemRefreshListener.onItemRefresh(v, position);
					}
					setCurrentItem(position);
				}
			});
			// Equal shares come from zero width with weight 1 each, so with 4 tabs each gets a
			// quarter of the row.
			LayoutParams params = splitAuto ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addView(tab, params);
		}
		// Keeps the selection in range after the tab count shrinks: with 3 tabs and currentItem 4
		// it becomes 2, and with no tabs it becomes 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			tab.setSelected(i == currentItem);
			if (onTransitionListener != null) {
				onTransitionListener.onTransition(tab, i, i == currentItem ? 1 : 0);
			}
		}
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean anim) {
		// Out-of-range indices are ignored; with no adapter, only negative indices are.
		if (item < 0 || (adapter != null && item >= adapter.getCount())) {
			return;
		}
		// Re-selecting the current tab is ignored, except the first time: while preSelectItem is
		// -1, setCurrentItem(0) still selects tab 0 and notifies the listeners.
		if (item == currentItem && preSelectItem != -1) {
			return;
		}
		preSelectItem = currentItem;
		currentItem = item;
		updateTabs();
		if (pageLinkListener != null) {
			pageLinkListener.onItemSelected(getItemView(item), item, preSelectItem);
		}
		if (onItemSelectListener != null) {
			onItemSelectListener.onItemSelected(getItemView(item), item, preSelectItem);
		}
	}

	@Override
	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	public int getPreSelectItem() {
		return preSelectItem;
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
		this.pageLinkListener = listener;
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener listener) {
		this.onTransitionListener = listener;
		updateTabs();
	}

	public void setOnItemRefreshLisenter(OnItemRefreshListener listener) {
		this.onItemRefreshListener = listener;
	}

	@Override
	public void setScrollBar(ScrollBar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	@Override
	public View getItemView(int position) {
		return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		View tab = getItemView(currentItem);
		// This is drawn before super.dispatchDraw, so the mark sits behind the tab views.
		if (scrollBar != null && tab != null) {
			scrollBar.draw(canvas, tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
		}
		super.dispatchDraw(canvas);
	}
}
