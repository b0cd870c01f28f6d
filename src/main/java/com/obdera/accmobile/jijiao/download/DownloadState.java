/*
 * Holds process-wide static state for downloads: the registered controller, callback and activity
 * class, the thread count, the queue of pending tasks and the task currently downloading.
 * DownloadController sets most of these fields in its constructor. The queue is created lazily and
 * is changed through enqueue, dequeue, removeFromQueue and clearQueue.
 */
package com.obdera.accmobile.jijiao.download;

import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.download.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadState {

	private static DownloadController downloadControl; // 统一下载控制中心
	private static Class<?> activityClass;// 通知activity
	private static boolean running = false;// 是否有课程在下载

	private static int threadCount;

	private static DownloadCallback downloadCallback;// 下载回调
	private static ArrayList<DownloadTask> downloadQueue;// 待下载队列

	private static DownloadTask currentDownload;// 当前下载课程
	private static String lastTag = "";
	private static String lastSecondTag = "";

	public static DownloadController getDownloadControl() {
		return downloadControl;
	}

	public static void setDownloadControl(DownloadController downloadControl) {
		DownloadState.downloadControl = downloadControl;
	}

	public static Class<?> getActivityClass() {
		return activityClass;
	}

	public static void setActivityClass(Class<?> activityClass) {
		DownloadState.activityClass = activityClass;
	}

	public static int getThreadCount() {
		// Values outside 1 to 8 are replaced by 4 and stored back; setThreadCount(0) or
		// setThreadCount(12) makes this return 4, while 1 through 8 are returned as set.
		if (threadCount < 1 || threadCount > 8) {
			threadCount = 4;
		}
		return threadCount;
	}

	public static void setThreadCount(int threadCount) {
		DownloadState.threadCount = threadCount;
	}

	public static DownloadCallback getDownloadCallback() {
		return downloadCallback;
	}

	public static void setDownloadCallback(DownloadCallback downloadCallback) {
		DownloadState.downloadCallback = downloadCallback;
	}

	public static DownloadTask getCurrentDownload() {
		return currentDownload;
	}

	public static void setCurrentDownload(DownloadTask currentDownload) {
		DownloadState.currentDownload = currentDownload;
	}

	/**
	 * 是否有课程在下载
	 * 
	 * @return boolean
	 */
	public static boolean isRunning() {
		return running;
	}

	public static String getLastTag() {
		return lastTag;
	}

	public static String getLastSecondTag() {
		return lastSecondTag;
	}

	public static ArrayList<DownloadTask> getDownloadQueue() {
		// Lazily creates the queue, so callers that go through this getter never see null.
		if (downloadQueue == null) {
			downloadQueue = new ArrayList<DownloadTask>();
		}
		return downloadQueue;
	}

	public static void enqueue(DownloadTask dli) {
		// Called for the side effect of creating the queue, which makes the null check below
		// always pass.
		getDownloadQueue();
		if (downloadQueue != null) {
			downloadQueue.add(dli);
		}
	}

	public static void dequeue(DownloadTask dli) {
		if (downloadQueue != null) {
			downloadQueue.remove(dli);
		}
	}

	/**
	 * Appends without clearing: the index of every queued task is added to the given list in queue
	 * order, duplicates included.
	 */
	public static void collectIndexes(List<DownloadIndex> downloadList) {
		if (getDownloadQueue() != null) {
			for (DownloadTask dl : getDownloadQueue()) {
				downloadList.add(dl.getDownloadIndex());
			}
		}
	}

	public static void removeFromQueue(DownloadIndex index) {
		// Removes only the first task whose index equals the given one; the break right after the
		// removal stops the loop before the iterator is used again on the changed list.
		for (DownloadTask dl : getDownloadQueue()) {
			if (dl.getDownloadIndex().equals(index)) {
				getDownloadQueue().remove(dl);
				break;
			}
		}
	}

	public static void clearQueue() {
		getDownloadQueue().clear();
	}
}
