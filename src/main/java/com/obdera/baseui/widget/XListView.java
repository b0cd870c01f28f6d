package com.obdera.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的列表: pulling the top down refreshes, reaching the end (or tapping the
 * footer) loads the next page; the screen calls stopRefresh / stopLoadMore when its data is in.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnXListViewListener extends IXListViewListener {
	}

	private final PullSupport pull;
	private final OnScrollListener[] outerScroll = new OnScrollListener[1];

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = new PullSupport(this);
		super.setOnScrollListener(pull.scrollListener(outerScroll));
	}

	/** Same as setXListViewListener(listener); the second value is not used. */
	public void setXListViewListener(IXListViewListener listener, int unused) {
		setXListViewListener(listener);
	}

	/** Same as setXListViewListener(listener); the keys are not used. */
	public void setXListViewListener(IXListViewListener listener, String[] unused) {
		setXListViewListener(listener);
	}

	public void setXListViewListener(final IXListViewListener listener) {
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

	/** The keys name the list's pages; they are not used here. */
	public void setListViewListener(IXListViewListener listener, String[] keys) {
		setXListViewListener(listener);
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		pull.setPullLoadEnable(enable);
	}

	public void setFootText(String text) {
		pull.setFootText(text);
	}

	/** Shows the refreshing header; the screen loads by itself (a pull calls onRefresh). */
	public void startRefresh() {
		pull.showRefreshing();
	}

	public void stopRefresh() {
		pull.stopRefresh();
	}

	public void stopLoadMore() {
		pull.stopLoadMore();
	}

	public void stopLoad() {
		pull.stopRefresh();
		pull.stopLoadMore();
	}

	public void startLoading() {
		pull.startLoadMore();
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
