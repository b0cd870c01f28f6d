/*
 * Handles a fetched video list in order. It stores the videos, stamps the cache time and records
 * the courseware from the launching intent's extras. It then reads the list back into the activity
 * and redraws.
 */
package com.obdera.zikao.phone.download.ui;

import com.android.volley.Response;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.zikao.phone.app.db.CourseRepository;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.dao.CourseDao;
import com.obdera.zikao.phone.course.entity.CourseInfo;

import java.util.ArrayList;

/**
 * The courseware's video list arrived: it is kept on the device (and the courseware recorded for
 * the downloads screen), then shown with each video's download state.
 */
@SuppressWarnings("rawtypes")
class CourseListSuccessListener implements Response.Listener<ArrayList> {
	private final DownLoadListActivity activity;

	CourseListSuccessListener(DownLoadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ArrayList list) {
		String userId = PageExtra.getUserId();
		// The videos are saved first, so the getVideos call below reads the new list.
		CourseDao.saveVideos(activity.cwareId, userId, list);
		// The cache key is the detail path, the user id and cwId joined, so each user and
		// courseware has its own expiry.
		AppExitUtil.updateTime("/Course/getCourseDetail" + userId + activity.cwId);
		// The courseware row is built from the extras VideoActivity put on the intent.
		CourseRepository.saveCourse(PageExtra.getCourseId(), PageExtra.getSubjectId(),
				new CourseInfo(activity.getIntent().getStringExtra("classNum"),
						activity.getIntent().getStringExtra("classTitle"), activity.cwareId,
						activity.getIntent().getStringExtra("cwareurl"), activity.cwId));
		activity.videoList = CourseDao.getVideos(activity.cwareId, "", userId);
		// The pull-refresh animation ends before the adapter is rebuilt.
		activity.listView.stopRefresh();
		activity.setupAdapter();
	}
}
