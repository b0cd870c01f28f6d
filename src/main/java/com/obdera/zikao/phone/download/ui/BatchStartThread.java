/*
 * Runs off the main thread and requeues each video whose status is PAUSED and that is not already
 * queued. STARTED then clears the batch flag on the main thread.
 */
package com.obdera.zikao.phone.download.ui;

import android.app.ProgressDialog;

import com.obdera.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.zikao.phone.course.bean.CourseVideo;

/** Resumes every paused video of the list, then reports STARTED. */
class BatchStartThread extends Thread {
	private final DownLoadListActivity activity;
	private final ProgressDialog dialog;

	BatchStartThread(DownLoadListActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.videoList.size(); i++) {
			Object item = activity.videoList.get(i);
			DownloadIndex index = new DownloadIndex(i);
			// The queue check keeps a video that is paused but still queued from being started a
			// second time.
			if (item instanceof CourseVideo && ((CourseVideo) item).getDownloadStatus() == DownloadQueue.PAUSED
					&& !activity.downloadQueue.getQueue().contains(index)) {
				CourseVideo video = (CourseVideo) item;
				// The media type is requested with the same "0" argument that DownloadAllThread
				// passes.
				activity.downloadQueue.start(index, video, activity.downloadQueue.getMediaType(video, "0"));
			}
		}
		// STARTED makes ResultHandler set batchDownloading back to false.
		new ResultHandler(activity).obtainMessage(ResultHandler.STARTED, dialog).sendToTarget();
	}
}
