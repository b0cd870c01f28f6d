package com.obdera.baseui.indicator.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡指示器: a row of tabs made by an adapter, one of them selected; a transition listener
 * colours the tabs and a scroll bar marks the selected one.
 */
public interface Indicator {

	void setAdapter(IndicatorAdapter adapter);

	IndicatorAdapter getIndicatorAdapter();

	void setCurrentItem(int item);

	void setCurrentItem(int item, boolean anim);

	int getCurrentItem();

	int getPreSelectItem();

	void setOnItemSelectListener(OnItemSelectListener listener);

	OnItemSelectListener getOnItemSelectListener();

	/** The pager link's listener, told before the screen's own select listener. */
	void setPageLinkListener(OnItemSelectListener listener);

	void setOnTransitionListener(OnTransitionListener listener);

	void setScrollBar(ScrollBar scrollBar);

	View getItemView(int position);

	/**
	 * Makes the tab views. A subclass overrides one of the tab-view methods: each leads to the
	 * next, so whichever it writes is the one used.
	 */
	abstract class IndicatorAdapter {
		private final List<Runnable> observers = new ArrayList<Runnable>();

		public abstract int getCount();

		public View getTabView(int position, View convertView, ViewGroup container) {
			return getViewForTab(position, convertView, container);
		}

		public View getViewForTab(int position, View convertView, ViewGroup container) {
			return getView(position, convertView, container);
		}

		public View getView(int position, View convertView, ViewGroup container) {
			return getItemView(position, convertView, container);
		}

		public View getItemView(int position, View convertView, ViewGroup container) {
			return null;
		}

		public void registerObserver(Runnable observer) {
			observers.add(observer);
		}

		public void notifyDataSetChanged() {
			for (Runnable observer : new ArrayList<Runnable>(observers)) {
				observer.run();
			}
		}
	}

	/** Told when a tab is selected; a subclass overrides onItemSelected or onItemSelect. */
	abstract class OnItemSelectListener {
		public void onItemSelected(View selectItemView, int select, int preSelect) {
			onItemSelect(selectItemView, select, preSelect);
		}

		public void onItemSelect(View selectItemView, int select, int preSelect) {
		}
	}

	abstract class OnItemSelectedListener extends OnItemSelectListener {
	}

	/** Told how far each tab is selected (0 to 1) so it can colour or size it. */
	interface OnTransitionListener {
		void onTransition(View view, int position, float selectPercent);
	}

	/** The mark drawn on the selected tab. */
	interface ScrollBar {
		/** Draws the mark for a tab with the given bounds. */
		void draw(android.graphics.Canvas canvas, int left, int top, int right, int bottom);
	}
}
