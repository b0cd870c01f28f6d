package com.obdera.zikao.phone.course.ui;

import com.obdera.baseui.widget.XListView;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.user.data.cache.CacheType;

/** Pulling the courseware list down fetches it again (bought or free, as the user is). */
class CwareRefreshListener implements XListView.IXListViewListener {
	private final CwareActivity activity;

	CwareRefreshListener(CwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		CacheType type = PageExtra.isBuy() ? CacheType.Cware : CacheType.Free_Cware;
		activity.cwareAdapter = new CwareLoader(activity, activity, type, type);
		activity.cwareAdapter.setLocal(false);
		activity.cwareAdapter.load();
	}

	@Override
	public void onLoadMore() {
	}
}
