package com.obdera.zikao.phone.faq.ui;

import android.view.View;

/** The error view's retry button loads the categories again. */
class CategoryRetryListener implements View.OnClickListener {
	private final FaqCategoryActivity activity;

	CategoryRetryListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showErrorView(false);
		activity.requestCategories();
	}
}
