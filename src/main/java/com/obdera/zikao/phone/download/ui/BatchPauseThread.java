/*
 * Runs off the main thread over the video list, pausing each CourseVideo whose position is in the
 * download queue. It then tells ResultHandler to close the dialog and redraw.
 */
package com.obdera.zikao.phone.download.ui;

import android.app.ProgressDialog;

import com.obdera.download.task.DownloadIndex;
import com.obdera.zikao.phone.course.bean.CourseVideo;

/** Pauses every video of the list that is in the download queue, then reports PAUSED. */
class BatchPauseThread extends Thread {
	private final DownLoadListActivity activity;
	private final ProgressDialog dialog;

	BatchPauseThread(DownLoadListActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.videoList.size(); i++) {
			Object item = activity.videoList.get(i);
			DownloadIndex index = new DownloadIndex(i);
			// Chapter items and videos that are not queued are skipped.
			if (item instanceof CourseVideo && activity.downloadQueue.getQueue().contains(index)) {
				activity.downloadQueue.pause(index, (CourseVideo) item);
			}
		}
		// On PAUSED, the handler only closes the dialog and redraws; no flag is reset.
		new ResultHandler(activity).obtainMessage(ResultHandler.PAUSED, dialog).sendToTarget();
	}
}
