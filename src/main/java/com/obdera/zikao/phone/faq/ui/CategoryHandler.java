package com.obdera.zikao.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.zikao.phone.faq.ui.widget.FaqService;

import java.util.List;

/** The first load of the category screen: shows the categories, or the load error. */
class CategoryHandler extends Handler {
	private final FaqCategoryActivity activity;

	CategoryHandler(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == FaqService.SUCCESS) {
			activity.hideLoading();
			FaqCategoryActivity.access$3300(activity, (List) msg.obj);
		} else {
			activity.handleLoadError();
		}
	}
}
