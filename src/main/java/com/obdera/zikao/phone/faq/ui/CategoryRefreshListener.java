/*
 * On a pull-down, sets the activity's isRefreshing flag before requesting the categories again, so
 * the response listener knows to stop the refresh; load-more does nothing.
 */
package com.obdera.zikao.phone.faq.ui;

import com.obdera.baseui.widget.XListView;

/** Pulling the category list down reloads it. */
class CategoryRefreshListener implements XListView.IXListViewListener {
	private final FaqCategoryActivity activity;

	CategoryRefreshListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.isRefreshing = true;
		activity.requestCategories();
	}

	@Override
	public void onLoadMore() {
	}
}
