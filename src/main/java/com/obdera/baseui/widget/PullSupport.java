package com.obdera.baseui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull to refresh and load more for the list views: a header shown while refreshing, a footer to
 * tap for the next page. A pull down of 60 dp from the top of the list starts a refresh.
 */
class PullSupport {
	interface Callback {
		void onRefresh();

		void onLoadMore();
	}

	private final ListView list;
	final TextView header;
	final TextView footer;
	private Callback callback;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;
	private String footText = "点击加载更多";

	PullSupport(ListView list) {
		this.list = list;
		Context context = list.getContext();
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(pad, pad, pad, pad);
		header.setText("正在刷新…");
		header.setVisibility(View.GONE);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(pad, pad, pad, pad);
		footer.setText(footText);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// A list lays out a hidden row at its full height: each sits in a box that takes none while it is hidden.
		FrameLayout headerBox = new FrameLayout(context);
		headerBox.addView(header);
		FrameLayout footerBox = new FrameLayout(context);
		footerBox.addView(footer);
		list.addHeaderView(headerBox, null, false);
		list.addFooterView(footerBox, null, false);
	}

	void setCallback(Callback callback) {
		this.callback = callback;
	}

	void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
	}

	void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	void setFootText(String text) {
		footText = text;
		if (!loading) {
			footer.setText(text);
		}
	}

	void startRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setVisibility(View.VISIBLE);
		if (callback != null) {
			callback.onRefresh();
		}
	}

	void showRefreshing() {
		refreshing = true;
		header.setVisibility(View.VISIBLE);
	}

	void startLoadMore() {
		if (!pullLoadEnabled || loading) {
			return;
		}
		loading = true;
		footer.setText("正在加载…");
		if (callback != null) {
			callback.onLoadMore();
		}
	}

	void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	void stopLoadMore() {
		loading = false;
		footer.setText(footText);
	}

	/** Called from the list's dispatchTouchEvent, so it sees the finger land on a row that takes its touches. */
	void onTouch(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				float pulled = ev.getY() - downY;
				float limit = 60 * list.getResources().getDisplayMetrics().density;
				if (downY >= 0 && pullRefreshEnabled && pulled > limit && isAtTop()) {
					refreshing = false; // a finger's pull asks again, also while a refresh is still marked running
					startRefresh();
				}
				downY = -1;
				break;
			default:
				break;
		}
	}

	/** Called from the list's scroll listener: reaching the end loads the next page. */
	void onScroll(int firstVisible, int visibleCount, int totalCount) {
		if (pullLoadEnabled && !loading && !refreshing && totalCount > 2 && firstVisible + visibleCount >= totalCount
				&& visibleCount < totalCount) {
			startLoadMore();
		}
	}

	private boolean isAtTop() {
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	AbsListView.OnScrollListener scrollListener(final AbsListView.OnScrollListener[] outer) {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (outer[0] != null) {
					outer[0].onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				PullSupport.this.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
				if (outer[0] != null) {
					outer[0].onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		};
	}
}
