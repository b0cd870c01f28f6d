/*
 * Hands a shop request's outcome back to ChooseTutoringActivty on its UI thread. Success stores
 * the response as the activity's tutoring list, rebuilds the adapter and hides the loading view;
 * failure hides the loading view and shows a toast.
 */
package com.obdera.zikao.phone.shopping.ui;

import com.obdera.framework.util.ToastUtil;
import com.obdera.zikao.phone.app.entity.TutoringItem;
import com.obdera.zikao.phone.shopping.task.ShopRequestTask;

import java.util.List;

/** The tutoring topics arrived (on the request's thread): the list shows them. */
class TutoringRequestCallback implements ShopRequestTask.ShopRequestListener {
	private final ChooseTutoringActivty activity;

	TutoringRequestCallback(ChooseTutoringActivty activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(final Object response) {
		// runOnUiThread runs the block at once when already on the main thread and otherwise posts
		// it there, because views may only be touched from that thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cast is unchecked, so a response of another element type is not caught here
				// but only later, when items are read.
				activity.tutoringItems = (List<TutoringItem>) response;
				activity.setupAdapter();
				activity.hideLoading();
			}
		});
	}

	@Override
	public void onFailure(Object response) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideLoading();
				ToastUtil.showToast(activity, "未获取到数据，请稍候再试");
			}
		});
	}
}
