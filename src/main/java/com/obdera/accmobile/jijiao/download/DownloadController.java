/*
 * Keeps a list of the download indexes the app is tracking and passes download tasks to the shared
 * static DownloadState and to JijiaoDownloadService. The constructor registers this instance, the
 * thread count, the callback and the activity class in DownloadState. It also copies the indexes
 * of tasks already queued there into its own list. Starting a download enqueues the task in
 * DownloadState, records its index here, then starts the service. Pausing sends a local broadcast
 * only when the task is the one DownloadState reports as current, then drops the task from the
 * queue and from the list.
 */
package com.obdera.accmobile.jijiao.download;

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

public class DownloadController {
	protected Context context;
	/**
	 * Created lazily by ensureDownloadList, so it stays null until the first read or add;
	 * removeItem checks for that null instead of creating the list.
	 */
	protected List<DownloadIndex> downloadList;
	private LocalBroadcastManager broadcastManager;
	private DownloadCallback callback;

	public DownloadController(Context context, int threadCount,
			Class<?> activityClass, DownloadCallback callback) {
		this.context = context;
		broadcastManager = LocalBroadcastManager.getInstance(context);
		this.callback = callback;
		DownloadState.setDownloadControl(this);
		DownloadState.setThreadCount(threadCount);
		// getDownloadList creates the list here, so the indexes of tasks already in
		// DownloadState's queue are appended to a fresh empty list.
		DownloadState.collectIndexes(getDownloadList());
		DownloadState.setDownloadCallback(callback);
		DownloadState.setActivityClass(activityClass);
	}

	public List<DownloadIndex> getDownloadList() {
		ensureDownloadList();
		return downloadList;
	}

	protected void ensureDownloadList() {
		if (downloadList == null) {
			downloadList = new ArrayList<DownloadIndex>();
		}
	}

	/**
	 * 添加课程下载项
	 */
	public void addItem(DownloadIndex di) {
		ensureDownloadList();
		downloadList.add(di);
	}

	public void removeItem(DownloadIndex di) {
		if (downloadList != null) {
			try {
				downloadList.remove(di);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将下载对象交给服务处理
	 */
	public void startDownload(DownloadTask dli) {
		enqueueDownload(dli);
		dli.setDownloadStatus(3);
	}

	/**
	 * 暂停下载对象
	 */
	public void pauseDownload(DownloadTask dli) {
		Logger.log("JijiaoDownloadControler", "启动暂停方法");
		DownloadTask cd = DownloadState.getCurrentDownload();

		// Only the task DownloadState reports as current gets the broadcast and the paused
		// callback; a queued task that has not started is just dropped from the queue below.
		if (null != cd && cd.getDownloadIndex().equals(dli.getDownloadIndex())) {
			Intent intent = new Intent();
			intent.putExtra("cmd", 4);
			intent.putExtra("downloadIndex", dli.getDownloadIndex());
			intent.setAction("com.obdera.accmobile.jijiao.download");
			broadcastManager.sendBroadcast(intent);
			if (callback != null) {
				callback.onDownloadPaused(dli.getDownloadIndex(), dli.getDownloadSize());
			}
		}
		DownloadState.removeFromQueue(dli.getDownloadIndex());
		removeItem(dli.getDownloadIndex());
		dli.setDownloadStatus(4);
	}

	/**
	 * 删除下载内容。即删除下载路径对应的文件。
	 */
	public void deleteDownload(DownloadTask dli) {

		String path = dli.getDownloadPath();
		Logger.log("JijiaoDownloadControler", "删除下载文件时path="+path);
		if (StringUtil.isNotEmpty(path)) {
			FileUtil.deleteFile(path);
		}
		dli.setDownloadStatus(0);
	}

	protected void enqueueDownload(DownloadTask dli) {
		// The task is queued and its index recorded before startService is called, so it is
		// already in DownloadState's queue when the service is asked to start.
		DownloadState.enqueue(dli);
		addItem(dli.getDownloadIndex());
		Intent intent = new Intent(context, JijiaoDownloadService.class);
		context.startService(intent);
	}

}
