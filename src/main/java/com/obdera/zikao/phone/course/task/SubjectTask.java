package com.obdera.zikao.phone.course.task;

import android.text.TextUtils;

import com.obdera.framework.util.ToastUtil;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.ui.CwareActivity;

/** Checks that a subject is chosen before its coursewares are listed; without one the fault is shown. */
public class SubjectTask {
	private final CwareActivity activity;

	public SubjectTask(CwareActivity activity) {
		this.activity = activity;
	}

	public void start() {
		if (TextUtils.isEmpty(PageExtra.getSubjectId())) {
			ToastUtil.showToast(activity, R.string.course_subject_fault);
		}
	}
}
