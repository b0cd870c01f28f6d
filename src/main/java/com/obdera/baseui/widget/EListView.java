package com.obdera.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、上拉加载的分组列表: like XListView, for an expandable list.
 */
public class EListView extends ExpandableListView {

	public interface OnPullListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface RefreshListener extends OnPullListener {
	}

	public interface OnRefreshListener extends OnPullListener {
	}

	public interface OnEListViewListener extends OnPullListener {
	}

	protected Context context;
	private final PullSupport pull;
	private final OnScrollListener[] outerScroll = new OnScrollListener[1];

	public EListView(Context context) {
		this(context, null);
	}

	public EListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		pull = new PullSupport(this);
		super.setOnScrollListener(pull.scrollListener(outerScroll));
	}

	private void listen(final OnPullListener listener) {
		pull.setCallback(listener == null ? null : new PullSupport.Callback() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMore() {
				listener.onLoadMore();
			}
		});
	}

	public void setRefreshListener(RefreshListener listener) {
		listen(listener);
	}

	/** The form that names the user and the list the pulls belong to; this list keeps no refresh time under them. */
	public void setRefreshListener(RefreshListener listener, String userId, String listName) {
		listen(listener);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		listen(listener);
	}

	public void setEListViewListener(OnEListViewListener listener) {
		listen(listener);
	}

	/** The id names the list (each list keeps its own refresh time in the original). */
	public void setOnPullListener(OnPullListener listener, int id) {
		listen(listener);
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		pull.setPullLoadEnable(enable);
	}

	/** Shows the refreshing header; the screen loads by itself (a pull calls onRefresh). */
	public void startRefresh() {
		pull.showRefreshing();
	}

	/** Shows the refreshing header; the screen loads by itself. */
	public void prepareRefresh() {
		pull.showRefreshing();
	}

	public void stopRefresh() {
		pull.stopRefresh();
	}

	public void stopLoadMore() {
		pull.stopLoadMore();
	}

	public void refreshComplete() {
		pull.stopRefresh();
		pull.stopLoadMore();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outerScroll[0] = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		pull.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}
}
