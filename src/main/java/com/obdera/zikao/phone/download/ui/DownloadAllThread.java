package com.obdera.zikao.phone.download.ui;

import android.app.ProgressDialog;

import com.obdera.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.bean.CourseVideo;

/**
 * Queues every video of the list not fetched yet, then reports STARTED. As for a tapped video, a
 * user who has not bought the course gets the free videos only, and a buyer only once the course's
 * downloads are open (download state 1).
 */
class DownloadAllThread extends Thread {
	private final DownLoadListActivity activity;
	private final ProgressDialog dialog;

	DownloadAllThread(DownLoadListActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		boolean buy = PageExtra.isBuy();
		boolean open = activity.courseStore.getDownloadState(activity.courseId, PageExtra.getUserId()) == 1;
		for (int i = 0; i < activity.videoList.size(); i++) {
			Object item = activity.videoList.get(i);
			if (!(item instanceof CourseVideo)) {
				continue;
			}
			CourseVideo video = (CourseVideo) item;
			DownloadIndex index = new DownloadIndex(i);
			boolean allowed = buy ? open : !"0".equals(video.getFree());
			if (allowed && video.getDownloadStatus() == DownloadQueue.NONE
					&& !activity.downloadQueue.getQueue().contains(index)) {
				activity.downloadQueue.start(index, video, activity.downloadQueue.getMediaType(video, "0"));
			}
		}
		new ResultHandler(activity).obtainMessage(ResultHandler.STARTED, dialog).sendToTarget();
	}
}
