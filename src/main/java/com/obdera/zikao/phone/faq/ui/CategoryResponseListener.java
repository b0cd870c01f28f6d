/*
 * Handles a category reload that succeeded: clears both overlays, stops the pull-to-refresh only
 * when one is running, and passes the list on to the activity.
 */
package com.obdera.zikao.phone.faq.ui;

import com.android.volley.Response;
import com.obdera.zikao.phone.faq.entity.Category;

import java.util.List;

/** A reload of the categories arrived: ends the refresh and shows them. */
class CategoryResponseListener implements Response.Listener<List<Category>> {
	private final FaqCategoryActivity activity;

	CategoryResponseListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<Category> categories) {
		activity.hideLoading();
		activity.showErrorView(false);
		if (activity.isRefreshing) {
			activity.courseListView.stopRefresh();
			// The flag is reset so a later load that is not a refresh does not call stopRefresh.
			activity.isRefreshing = false;
		}
		FaqCategoryActivity.access$3300(activity, categories);
	}
}
