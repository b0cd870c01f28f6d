/*
 * Keeps the list of download indexes for queued tasks and drives the background DownloadService
 * through static state held in DownloadState. The constructor registers itself, the concurrency
 * limit, the callback and the service class there, and seeds its index list from tasks already
 * queued. Starting a task adds it to the shared queue and starts the service, whose worker thread
 * works through that queue. Pausing cancels the running download by broadcast and drops the task
 * from the queue and the index list. Deleting removes only the file and resets the task's status.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.download.model.DownloadTask;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载控制器，用来管理后台下载过程，可以进行添加下载任务，开始、暂停任务等操作
 * 
 * 
 */
public class DownloadController {
	private DownloadCallback callback;
	/** 发广播出去 */
	private LocalBroadcastManager broadcastManager;
	protected List<DownloadIndex> downloadIndexes;
	protected Context context;

	public DownloadController(Context context, int maxDownloads,
			Class<?> serviceClass, DownloadCallback callback) {

		this.context = context;
		this.broadcastManager = LocalBroadcastManager.getInstance(context);
		this.callback = callback;
		// DownloadService reads the controller, limit, callback and service class back from
		// DownloadState in onCreate, so these setters must run before any task is enqueued.
		DownloadState.setController(this);
		DownloadState.setMaxConcurrent(maxDownloads);
		// The task queue is static and outlives controllers, so a new controller starts with the
		// indexes of work an earlier one queued.
		DownloadState.fillDownloadIndexes(getDownloadIndexes());
		DownloadState.setCallback(callback);
		DownloadState.setServiceClass(serviceClass);

	}

	public List<DownloadIndex> getDownloadIndexes() {
		ensureDownloadIndexes();
		return downloadIndexes;
	}

	protected void ensureDownloadIndexes() {
		if (downloadIndexes == null) {
			downloadIndexes = new ArrayList<DownloadIndex>();
		}
	}

	public void addDownloadIndex(DownloadIndex index) {
		ensureDownloadIndexes();
		downloadIndexes.add(index);
	}

	public void removeDownloadIndex(DownloadIndex index) {
		if (downloadIndexes != null) {
			try {
				// List.remove(Object) drops only the first equal index, so an index added twice by
				// repeated starts stays once.
				downloadIndexes.remove(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void startDownload(DownloadTask task) {
		enqueueDownload(task);
		task.setDownloadStatus(3);
	}

	public void pauseDownload(DownloadTask task) {
		Logger.info("DownloadControler", "启动暂停方法");
		DownloadTask currentTask = DownloadState.getCurrentTask();
		// Only the task being downloaded has a live downloader to stop; the cmd 4 broadcast
		// reaches DownloadService's command receiver, which cancels the downloader whose index
		// matches.
		if (currentTask != null
				&& currentTask.getDownloadIndex().equals(
						task.getDownloadIndex())) {
			Intent pausehIntent = new Intent();
			pausehIntent.putExtra("cmd", 4);
			pausehIntent.putExtra("downloadIndex", task.getDownloadIndex());
			pausehIntent.setAction("com.obdera.frame.downloadUpdate");
			broadcastManager.sendBroadcast(pausehIntent);
			if (callback != null) {
				callback.updateDownloadSize(task.getDownloadIndex(),task.getDownloadSize());
			}
		}
		// Runs whether or not the task was current, so a paused task that was only waiting is also
		// taken out of the queue; only the first task with this index is removed.
		DownloadState.removeTaskByIndex(task.getDownloadIndex());
		removeDownloadIndex(task.getDownloadIndex());
		task.setDownloadStatus(4);
	}

	public void deleteDownload(DownloadTask task) {
		String path = task.getDownloadPath();
		Logger.info("DownloadControler", "删除下载文件时path=" + path);
		if (StringUtil.isNotEmpty(path)) {
			FileUtil.deleteFile(path);
		}
		// The task stays in the queue and the index list; only the file at its path is deleted.
		task.setDownloadStatus(0);
	}

	protected void enqueueDownload(DownloadTask task) {
		DownloadState.addTask(task);
		addDownloadIndex(task.getDownloadIndex());
		// If the service is already running, Android skips onCreate and delivers only
		// onStartCommand; the worker loop re-reads the queue after each task, so it still picks
		// this task up.
		Intent intentService = new Intent(context, DownloadService.class);
		context.startService(intentService);
	}

}
