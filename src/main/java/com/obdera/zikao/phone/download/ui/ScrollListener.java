/*
 * Stops progress redraws while the video list is being flung and redraws once when the fling ends.
 */
package com.obdera.zikao.phone.download.ui;

import android.widget.AbsListView;

/** While the video list is flung, progress broadcasts do not redraw it. */
class ScrollListener implements AbsListView.OnScrollListener {
	private final DownLoadListActivity activity;

	ScrollListener(DownLoadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// canUpdate is false only during a fling. Idle and touch scrolling both allow updates.
		activity.canUpdate = scrollState != SCROLL_STATE_FLING;
		if (activity.canUpdate) {
			// One redraw brings in any progress skipped during the fling.
			activity.refreshAdapter();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
