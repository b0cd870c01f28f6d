/*
 * Shows the course-ware list for the current subject: purchased items when the user has bought,
 * otherwise the free ones. Locally cached items are shown first, and a network fetch starts only
 * when that cache's expiry check says so. With no cached items it fetches if the network is up;
 * otherwise it shows the empty view and a no-internet toast. initData sets up the service and list
 * view and starts a SubjectTask.
 */
package com.obdera.zikao.phone.course.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.framework.util.NetUtil;
import com.obdera.baseui.widget.XListView;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.adapter.CwareAdapter;
import com.obdera.zikao.phone.course.entity.Cware;
import com.obdera.zikao.phone.course.task.SubjectTask;
import com.obdera.zikao.phone.course.ui.service.CwareService;
import com.obdera.zikao.phone.course.view.CwareView;
import com.obdera.zikao.phone.user.data.cache.CacheType;
import com.obdera.zikao.phone.user.ui.BaseInjectActivity;
import com.obdera.zikao.phone.user.view.BaseView;

import java.util.List;

/**
 * course list show page.
 * 
 * 
 */
public class CwareActivity extends BaseInjectActivity {
	XListView listView;
	CwareAdapter cwareAdapter;
	CwareService subjectAdapter;
	CwareView courseView;
	List<Cware> cwares;

	@Override
	protected void loadData() {
		if (PageExtra.isBuy()) {
			// The cast makes null the String[] argument itself.
			List<Cware> buyCares = subjectAdapter.getCwares((String[]) null);
			showCwares(buyCares, CacheType.Cware);
		} else {
			List<Cware> freeCares = subjectAdapter.getFreeCwares();
			showCwares(freeCares, CacheType.Free_Cware);
		}
	}

	private void showCwares(List<Cware> cwares, CacheType type) {
		if (cwares != null && !cwares.isEmpty()) {
			showCwaresAndFetch(cwares, type);
		} else {
			loadCwaresOrOffline(type);
		}
	}

	private void showCwaresAndFetch(List<Cware> cwares, CacheType type) {
		setCwareList(cwares);
		// The expiry key joins the cache type's prefix with the subject id, so each subject and
		// cache type expires separately.
		if (subjectAdapter.isExpired(CacheKeys.prefix(type) + PageExtra.getSubjectId())) {
			fetchCwares(type);
		}
	}

	private void setCwareList(List<Cware> cwares) {
		this.cwares = cwares;
		cwareAdapter = new CwareAdapter(this.cwares);
		cwareAdapter.setLocal(true);
		listView.setAdapter(cwareAdapter);
	}

	private void loadCwaresOrOffline(CacheType type) {
		if (NetUtil.isNetworkAvailable(context)) {
			fetchCwares(type);
		} else {// 当前科目无缓存数据，显示无网络
			courseView.showEmpty(true);
			showToast(R.string.global_no_internet);
		}
	}

	private void fetchCwares(CacheType type) {
		listView.startRefresh();
		// The loader replaces the local adapter and is marked non-local, while the list shows its
		// refreshing state.
		cwareAdapter = new CwareLoader(this, context, type, type);
		cwareAdapter.setLocal(false);
		cwareAdapter.load();
	}

	final void showSubjectFault() {
		showError(R.string.course_subject_fault);
	}

	private void showError(int resId) {
		showToast(resId);
		// The empty view only appears when no items are held, so a failed refresh keeps an
		// existing list visible.
		courseView.showEmpty(cwares == null || cwares.isEmpty() ? true : false);
	}

	@Override
	protected void initData() {
		subjectAdapter = new CwareService(context);
		courseView.setTitle(PageExtra.getSubjectName());
		// listView is taken from courseView here; bindListeners attaches its listeners to this
		// same object.
		listView = courseView.getListView();

		new SubjectTask(this).start();
	}

	@Override
	protected void bindListeners() {
		courseView.setClickListener(this);
		courseView.setEmptyClickListener(new CwareEmptyClickListener(this));

		listView.setOnItemClickListener(new CwareItemClickListener(this));
		// The refresh key is plain string concatenation: user "u7" and subject "s3" give
		// "u7s31101".
		listView.setXListViewListener(new CwareRefreshListener(this),
				new String[] { PageExtra.getUserId() + PageExtra.getSubjectId() + 1101 });
	}

	/**
	 * open video list page.
	 */
	private void openVideo(Cware cware) {
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("cware_extra", cware);
		startActivity(intent);
	}

	@Override
	protected BaseView createView() {
		courseView = new CwareView();
		return courseView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
		}
	}
}
