package com.obdera.zikao.phone.course.ui;

import android.view.View;

/** Tapping the empty list's text loads the coursewares again. */
class CwareEmptyClickListener implements View.OnClickListener {
	private final CwareActivity activity;

	CwareEmptyClickListener(CwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.courseView.showEmpty(false);
		activity.loadData();
	}
}
