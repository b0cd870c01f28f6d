/*
 * Runs a background thread that takes each task at the head of DownloadState's queue in turn,
 * downloads it with a TaskDownloader, and removes it afterwards. When the queue is empty the
 * service stops itself. Progress, completion, errors and stop-all events go out as local
 * broadcasts on ACTION, and the same action carries cmd 4 from pages to cancel the item currently
 * downloading. Losing the network, or the callback asking to pause on mobile data, cancels the
 * active download and clears the whole queue. The worker thread writes activeDownloader, and the
 * main-thread receivers read it.
 */
package com.obdera.accmobile.jijiao.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.accmobile.R;
import com.obdera.download.core.BaseDownloader;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.model.DownloadTask;
import com.obdera.download.task.DownloadIndex;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.net.URL;

/**
 * 继续教育课件的下载服务：逐个下载 DownloadState 队列里的任务，进度、完成和出错以本地广播
 * "com.obdera.accmobile.jijiao.download" 告知页面（cmd 5 进度，8 完成，-1 出错并带 errorType，0 全部取消）；
 * 页面发来 cmd 4 时停止正在下载的那一项。
 */
public class JijiaoDownloadService extends Service {

	public static final String ACTION = "com.obdera.accmobile.jijiao.download";
	/** 下载完成处理异常 */
	public static final int ERR_PROCESS = 11;
	/** 下载失败 */
	public static final int ERR_FAIL = 13;
	/** 下载地址或存储路径为空 */
	public static final int ERR_PATH = 14;
	/** 存储空间不足 */
	public static final int ERR_SPACE = 15;

	private LocalBroadcastManager broadcastManager;
	private DownloadNotification notification;
	private DownloadCallback callback;
	/**
	 * volatile because the worker thread sets it while the receivers, running on the main thread,
	 * read it. Every reader copies it into a local before use, because it can become null at any
	 * time.
	 */
	private volatile TaskDownloader activeDownloader;
	private Thread worker;

	private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			TaskDownloader downloader = activeDownloader;
			// Only cmd 4 naming the exact index currently downloading cancels anything. A queued
			// item that is not yet active is ignored here.
			if (intent.getIntExtra("cmd", -1) == 4 && downloader != null
					&& downloader.index.equals(intent.getSerializableExtra("downloadIndex"))) {
				downloader.cancel(true);
			}
		}
	};

	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on every connectivity change. The download is stopped when there is no network
			// at all, or when the callback says to pause on mobile data.
			if (!NetworkUtil.isNetworkAvailable(context) || (callback != null && callback.shouldPauseOnMobile())) {
				stopAllDownloads();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
		// The callback is read before the receivers are registered, so the network receiver never
		// sees an unset field because of ordering. It may still be null, and every use checks for
		// that.
		callback = DownloadState.getDownloadCallback();
		notification = DownloadNotification.getInstance(this, DownloadState.getActivityClass(), "下载",
				R.drawable.ic_launcher);
		broadcastManager.registerReceiver(commandReceiver, new IntentFilter(ACTION));
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while the worker is alive does nothing. Tasks added to the queue
		// meanwhile are picked up by the running loop.
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					downloadQueue();
				}
			}, "jijiao-download");
			worker.start();
		}
		// START_NOT_STICKY means the system does not recreate the service after killing it, so the
		// queue is resumed only by a new start.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Cancelling the active download makes its polling loop end. Receivers and the
		// notification are then released.
		TaskDownloader downloader = activeDownloader;
		if (downloader != null) {
			downloader.cancel(true);
		}
		broadcastManager.unregisterReceiver(commandReceiver);
		unregisterReceiver(networkReceiver);
		notification.cancel();
		super.onDestroy();
	}

	/** 依次下载队列中的任务，队列空了就停止服务 */
	private void downloadQueue() {
		while (!DownloadState.getDownloadQueue().isEmpty()) {
			// The head task is read, not removed. It stays in the queue and in currentDownload
			// while it downloads, and is dequeued only after download returns.
			DownloadTask task = DownloadState.getDownloadQueue().get(0);
			DownloadState.setCurrentDownload(task);
			download(task);
			DownloadState.dequeue(task);
		}
		DownloadState.setCurrentDownload(null);
		stopSelf();
	}

	private void download(DownloadTask task) {
		DownloadIndex index = task.getDownloadIndex();
		String url = task.getDownloadUrl();
		String path = task.getDownloadPath();
		// A missing URL or path is reported as error 14, and the loop moves on to the next task.
		if (StringUtil.isEmpty(url) || StringUtil.isEmpty(path)) {
			sendError(index, ERR_PATH);
			return;
		}
		// Checked again before each task. Without a usable network the whole queue is stopped with
		// cmd 0 instead of reporting an error for this task.
		if (!NetworkUtil.isNetworkAvailable(this) || (callback != null && callback.shouldPauseOnMobile())) {
			stopAllDownloads();
			return;
		}
		// The directory is created first so the space check has an existing path to measure. Too
		// little space is reported as error 15.
		FileUtil.createDir(path);
		if (!SdCardUtil.hasEnoughSpace(path, 300)) {
			sendError(index, ERR_SPACE);
			return;
		}
		// Any URL containing ".zip", even in its query string, is saved as "videofile.zip";
		// otherwise the name is "videofile". For example, a URL of "a.zip?x=1" saves as
		// videofile.zip.
		TaskDownloader downloader = new TaskDownloader(task, url.contains(".zip") ? "videofile.zip" : "videofile");
		activeDownloader = downloader;
		downloader.startDownload();
		// The worker thread polls every 200 ms until the downloader stops running. An interrupt
		// cancels the download rather than ending the loop early.
		while (downloader.isRunning()) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				downloader.cancel(true);
			}
		}
		activeDownloader = null;
		// A completed download goes to finish. A stop that was neither finished nor cancelled is
		// logged and reported as error 13. A cancelled one sends nothing more, since cmd 0 or the
		// page's own stop already covered it.
		if (downloader.finished) {
			finish(downloader);
		} else if (!downloader.isCanceled()) {
			Logger.error("JijiaoDownloadService", "下载失败：" + url);
			sendError(index, ERR_FAIL);
		}
	}

	/** 下载完的文件交给回调处理，出错时报 11，否则报完成 */
	private void finish(TaskDownloader downloader) {
		DownloadIndex index = downloader.index;
		notification.cancel();
		removeFromController(index);
		// A true return from processDownloadedFile means processing failed. Error 11 is then sent,
		// and markDownloaded and cmd 8 are skipped.
		if (callback != null && callback.processDownloadedFile(downloader.getSaveFile(), index)) {
			sendError(index, ERR_PROCESS);
			return;
		}
		if (callback != null) {
			callback.markDownloaded(index);
		}
		Intent intent = new Intent(ACTION);
		intent.putExtra("cmd", 8);
		intent.putExtra("downloadIndex", index);
		broadcastManager.sendBroadcast(intent);
	}

	private void sendError(DownloadIndex index, int errorType) {
		// The item is removed from the controller and the notification cleared before the cmd -1
		// broadcast, so listeners never see a stale entry.
		removeFromController(index);
		notification.cancel();
		Intent intent = new Intent(ACTION);
		intent.putExtra("cmd", -1);
		intent.putExtra("errorType", errorType);
		intent.putExtra("downloadIndex", index);
		broadcastManager.sendBroadcast(intent);
	}

	private void removeFromController(DownloadIndex index) {
		DownloadController controller = DownloadState.getDownloadControl();
		if (controller != null) {
			controller.removeItem(index);
		}
	}

	/** 停止所有下载：清空队列，页面把下载中的项改为暂停 */
	private void stopAllDownloads() {
		TaskDownloader downloader = activeDownloader;
		if (downloader != null) {
			downloader.cancel(true);
		}
		// Clearing the queue makes downloadQueue exit after the current download returns, which
		// then stops the service.
		DownloadState.clearQueue();
		DownloadController controller = DownloadState.getDownloadControl();
		if (controller != null) {
			// The controller's list is emptied as well, so the pages and the service agree that
			// nothing remains.
			controller.getDownloadList().clear();
		}
		Intent intent = new Intent(ACTION);
		intent.putExtra("cmd", 0);
		broadcastManager.sendBroadcast(intent);
	}

	/** 下载一个任务到其目录，进度以广播报出 */
	private class TaskDownloader extends BaseDownloader {
		/**
		 * The task's index, used to match cancel commands and to label every broadcast.
		 */
		final DownloadIndex index;
		/**
		 * Set on the downloader's reporting thread and read by the worker after polling ends, so
		 * it is volatile.
		 */
		volatile boolean finished;

		TaskDownloader(DownloadTask task, String saveName) {
			// Fills fields inherited from BaseDownloader before startDownload is called on it.
			this.context = JijiaoDownloadService.this;
			this.index = task.getDownloadIndex();
			this.downloadUrl = task.getDownloadUrl();
			this.saveDir = task.getDownloadPath();
			this.saveName = saveName;
			this.threadCount = DownloadState.getThreadCount();
		}

		boolean isCanceled() {
			return canceled;
		}

		File getSaveFile() {
			return saveFile;
		}

		@Override
		public boolean tryConnect(String downloadPath, URL url, boolean hasErrorAndHasNext) {
			return false;
		}

		@Override
		public void reportStart() {
			if (callback != null) {
				// The total size is passed to the callback before the first progress broadcast.
				callback.updateFileSize(index, getFileSize());
			}
			sendProgress();
		}

		@Override
		public void reportProgress() {
			if (canceled) {
				return;
			}
			// Completion is detected here: at percent 100 with at least the full size downloaded,
			// only finished is set. No cmd 5 goes out for that final report, because cmd 8 from
			// finish announces it instead.
			if (percent >= 100 && downloadedSize >= getFileSize()) {
				finished = true;
				return;
			}
			if (callback != null) {
				callback.updateDownloadSize(index, downloadedSize);
			}
			sendProgress();
		}

		/**
		 * The notification and a cmd 5 broadcast receive the same values: index, downloaded size,
		 * total size and percent.
		 */
		private void sendProgress() {
			notification.updateProgress(percent, index.getVideoId());
			Intent intent = new Intent(ACTION);
			intent.putExtra("cmd", 5);
			intent.putExtra("downloadIndex", index);
			intent.putExtra("downloadSize", downloadedSize);
			intent.putExtra("size", getFileSize());
			intent.putExtra("percent", percent);
			broadcastManager.sendBroadcast(intent);
		}
	}
}
