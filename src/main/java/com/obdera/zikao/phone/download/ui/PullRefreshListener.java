/*
 * Starts a new fetch of the video list when the list is pulled down.
 */
package com.obdera.zikao.phone.download.ui;

import com.obdera.baseui.widget.XListView;

/** Pulling the video list down fetches it again. */
class PullRefreshListener implements XListView.IXListViewListener {
	private final DownLoadListActivity activity;

	PullRefreshListener(DownLoadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadCourseList();
	}

	/**
	 * Loading more does nothing; a refresh reloads the whole list.
	 */
	@Override
	public void onLoadMore() {
	}
}
