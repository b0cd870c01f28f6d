/*
 * Runs off the main thread over the activity's video list and clears every selected video. Each
 * one loses its queue entry and its file and is reset to not downloaded. A ResultHandler then ends
 * the batch on the main thread.
 */
package com.obdera.zikao.phone.download.ui;

import android.app.ProgressDialog;

import com.obdera.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.DownloadFiles;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.zikao.phone.course.bean.CourseVideo;

/** Deletes the selected videos' files (and stops their downloads), then reports DELETED. */
class BatchDeleteThread extends Thread {
	private final DownLoadListActivity activity;
	private final ProgressDialog dialog;

	BatchDeleteThread(DownLoadListActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Each DownloadIndex is the item's position in videoList, the same key the adapter uses.
		for (int i = 0; i < activity.videoList.size(); i++) {
			Object item = activity.videoList.get(i);
			if (item instanceof CourseVideo && ((CourseVideo) item).isSelected()) {
				CourseVideo video = (CourseVideo) item;
				// The queue entry is removed before the file is deleted.
				activity.downloadQueue.getQueue().remove(new DownloadIndex(i));
				DownloadFiles.delete(activity.courseStore.getPath(activity.cwareId, video.getVideoId()));
				// These steps reset the video to its never-downloaded state. Clearing selected
				// means a second delete will not pick it up again.
				video.setDownloadStatus(DownloadQueue.NONE);
				video.setDownloadSize(0);
				video.setPercent(0);
				video.setPath(null);
				video.setSelected(false);
			}
		}
		// ResultHandler closes the dialog, resets the selection counters and redraws the list.
		new ResultHandler(activity).obtainMessage(ResultHandler.DELETED, dialog).sendToTarget();
	}
}
