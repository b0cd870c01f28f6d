/*
 * Runs queued downloads one at a time on a worker thread and turns downloader messages into local
 * broadcasts, notification updates and callback calls. onCreate reads the callback, limit and
 * service class from DownloadState, registers the receivers and starts a loop. The loop takes the
 * head of the static queue as the current task, builds and starts a FilesDownloader for it, then
 * removes it and its downloader, until the queue is empty and the service stops itself. Progress,
 * completion and errors come back through ProgressHandler as what codes 5, 8 and -1. Connectivity
 * changes and cmd 4 broadcasts can cancel downloaders.
 */
package com.obdera.classroom.cwarepackage.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.classroom.ResourceIds;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.download.task.DownloadNotification;
import com.obdera.download.model.DownloadTask;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 异步下载服务
 * 
 */
public class DownloadService extends Service {
	private Context context;
	/** 本地广播管理 */
	private LocalBroadcastManager broadcastManager;
	/** 进度回调计数，超过4次回调一次 */
	private int progressTick = 4;
	/** 最大下载数，默认为4 */
	private int concurrency = 4;
	/** 下载文件名称 */
	private String currentFileName;
	/** 正在下载的File集合 */
	private List<FilesDownloader> activeDownloaders;
	/** 控制相对应的下载 */
	private DownloadCommandReceiver downloader;
	/** 下载进度消息处理 */
	private ProgressHandler handler;
	/** 下载通知 */
	private DownloadNotification notification;
	/** 下载状态变化的接口，各种下载状态的变化请在实现中定义 */
	private DownloadCallback callback;
	/** 当前正在下载的任务 */
	private DownloadTask currentTask;
	/** 监听网络的广播 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		// Called on every connectivity change; when no network is available, or the callback asks
		// to pause on mobile, the whole queue is cancelled and cleared, not just the current task.
		public void onReceive(Context context, Intent intent) {
			boolean pause = false;
			if (callback != null) {
				pause = callback.shouldPauseOnMobile();
			}
			if (!NetworkUtil.isNetworkAvailable(context) || pause) {
				stopAllDownloads();
			}
		}
	};
	private DownloadController controller;

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
		downloader = new DownloadCommandReceiver();
		handler = new ProgressHandler();
		// A copy-on-write list lets the worker loop and the receivers iterate and remove
		// downloaders from different threads without ConcurrentModificationException.
		activeDownloaders = new CopyOnWriteArrayList<FilesDownloader>();
		callback = DownloadState.getCallback();
		// getMaxConcurrent substitutes 4 for any stored value outside 1 to 8, so a limit of 0 or
		// 12 both become 4.
		concurrency = DownloadState.getMaxConcurrent();
		notification = DownloadNotification.create(context,
				DownloadState.getServiceClass(), "下载", ResourceIds.DrawableIds.ic_launcher);

		broadcastManager = LocalBroadcastManager.getInstance(context);
		registerReceivers();

		// The loop runs off the main thread, so startNextDownload and its network checks do not
		// block the service's main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<DownloadTask> tasks = DownloadState.getTaskQueue();
				while (tasks.size() > 0) {
					currentTask = tasks.get(0);
					// startNextDownload reads the task from DownloadState, not from a parameter,
					// so the current task must be published before the call.
					DownloadState.setCurrentTask(currentTask);
					startNextDownload();
					// The task is removed only after startNextDownload returns; a task re-queued
					// by an ERR_CANCEL error is added again at the tail and comes round once more.
					DownloadState.removeTask(currentTask);
					if (activeDownloaders != null) {
						try {
							for (FilesDownloader downloader : activeDownloaders) {
								if (downloader.getDownloadIndex().equals(
										currentTask.getDownloadIndex())) {
									activeDownloaders.remove(downloader);
									break;
								}
							}
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Re-reading the queue picks up tasks enqueued while this one ran, and ends
					// the loop when stopAllDownloads has cleared it.
					tasks = DownloadState.getTaskQueue();
				}
				// With the queue empty the service stops itself, and onDestroy then cancels the
				// notification and unregisters both receivers.
				stopSelf();
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		// Runs before the receivers are unregistered, so the cmd 0 broadcast is still sent while
		// the command receiver is registered.
		stopAllDownloads();
		broadcastManager.unregisterReceiver(downloader);
		unregisterReceiver(networkReceiver);
		downloader = null;
		networkReceiver = null;
		notification.cancel();
		super.onDestroy();
	}

	/** 注册广播接收器 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obdera.frame.downloadUpdate");
		broadcastManager.registerReceiver(downloader, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter2);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startID) {
		return super.onStartCommand(intent, flags, startID);
	}

    /**
     * 开始下载一个任务
     */
    private void startNextDownload() {
        DownloadTask task = null;
        //获取需要下载的目前选中的任务
        task = DownloadState.getCurrentTask();
        if (task != null) {
            DownloadIndex downloadIndex = task.getDownloadIndex();
            String downloadUrl = task.getDownloadUrl();
            String path = task.getDownloadPath();
            // The directory is created before the path is checked for emptiness, so
            // FileUtil.createDir also sees empty or null paths.
            FileUtil.createDir(path);
            Logger.info("DownloadService", "开始下载文件时path=" + path);
            if(!StringUtil.isEmpty(path) && !StringUtil.isEmpty(downloadUrl)){
                currentFileName = task.getFileName();
                // A task without a file name falls back to the last URL segment, which also
                // decides whether FilesDownloader saves as a zip.
                if (currentFileName == null || "".equals(currentFileName)) {
                    currentFileName = extractFileName(downloadUrl);
                }
                boolean pause = false;
                if (callback != null) {
                    pause = callback.shouldPauseOnMobile();
                }
                // When the network fails this check, the whole queue is stopped rather than this
                // task being marked as failed.
                if (NetworkUtil.isNetworkAvailable(context) && !pause) {
                    // If there is not enough space, the task is failed with MEMORY_FAIL and no
                    // downloader is created.
                    if (SdCardUtil.hasEnoughSpace(path, 300)) {
                        FilesDownloader fileDownloader = new FilesDownloader(context, handler,
                                downloadUrl, path, concurrency, currentFileName,
                                downloadIndex, callback, task, DownloadState.isSchoolMode(), DownloadState.getSchoolId(), DownloadState.getSiteId());
                        // The downloader is listed before it starts, so a cmd 4 broadcast or a
                        // network loss during startDownload can find and cancel it.
                        activeDownloaders.add(fileDownloader);
                        try {
                            fileDownloader.startDownload();
                        } catch (Exception e) {
                            Logger.error("DownloadService", "fileDownloader.download()执行出现异常：" + e.toString());
                            e.printStackTrace();
                            if (fileDownloader != null) {
                                fileDownloader.stopDownload();
                            }
                            // An exception during start is reported as TASK_FAIL, which is not
                            // re-queued by handleError.
                            handleError(downloadIndex, DownloadState.TASK_FAIL);
                        }
                    } else {
                        Logger.info("DownloadService", "下载出错并发送消息，path=" + path + ";downloadUrl=" + downloadUrl);
                        handleError(downloadIndex, DownloadState.MEMORY_FAIL);
                    }
                } else {
                    Logger.info("DownloadService", "判断网络不满足条件取消和暂停所有下载");
                    stopAllDownloads();
                }

            } else {
                Logger.info("DownloadService", "下载出错并发送消息，path=" + path + ";downloadUrl=" + downloadUrl);
                handleError(downloadIndex, DownloadState.PATH_FAIL);
            }

        }

    }

	/**
	 * @Description: 停止所有下载
	 */
	private void stopAllDownloads() {
		// Acts only when the queue has tasks; with an empty queue, running downloaders are neither
		// cancelled nor reported.
		List<DownloadTask> tasks = DownloadState.getTaskQueue();
		if (tasks != null && tasks.size() > 0) {
			if (DownloadState.getCurrentTask() != null) {
				if (activeDownloaders != null) {
					for (FilesDownloader downloader : activeDownloaders) {
						downloader.cancel(true);
					}
				}
			}
			// Clearing the static queue also ends the worker loop after its current step, since
			// the loop stops once the queue is empty.
			DownloadState.clearTasks();
			controller = DownloadState.getController();
			// The controller's index list is the same list that DownloadState.fillDownloadIndexes
			// filled, so clearing it here empties what the controller reports.
			controller.getDownloadIndexes().clear();
			Intent intent = new Intent();
			intent.setAction("com.obdera.frame.downloadUpdate");
			intent.putExtra("cmd", 0);
			broadcastManager.sendBroadcast(intent);
		}
	}

	/*
	 * Process error message
	 */
	private void handleError(DownloadIndex downloadIndex, int err_msg) {
		// Every downloader with a matching index is cancelled, not just the first.
		if (activeDownloaders != null) {
			for (FilesDownloader downloader : activeDownloaders) {
				if (downloader.getDownloadIndex().equals(downloadIndex)) {
					downloader.cancel(true);
				}
			}
		}
		controller = DownloadState.getController();
		controller.getDownloadIndexes().remove(downloadIndex);
		notification.cancel();
		// Only ERR_CANCEL, sent by FilesDownloader after a long stall, puts the task back: the
		// service's current task goes to the tail of the queue, and its index is added again for
		// another attempt.
		if (err_msg == DownloadState.ERR_CANCEL) {
			DownloadState.addTask(currentTask);
			controller.addDownloadIndex(downloadIndex);
		}
		Intent errorIntent = new Intent();
		errorIntent.setAction("com.obdera.frame.downloadUpdate");
		errorIntent.putExtra("cmd", -1);
		errorIntent.putExtra("errorType", err_msg);
		errorIntent.putExtra("downloadIndex", downloadIndex);
		broadcastManager.sendBroadcast(errorIntent);
	}

	/**
	 * For a URL ending in /dir/lesson.zip?v=2 the result is lesson.zip; with no '/' in the URL,
	 * lastIndexOf returns -1 and the whole string is used.
	 */
	private String extractFileName(String url) {
		String file = url.substring(url.lastIndexOf('/') + 1);
		return file.contains("?") ? file.substring(0, file.indexOf("?")) : file;
	}

	/*
	 * A receiver that receives commands from different threads (activities).
	 */
	final class DownloadCommandReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing cmd defaults to -1, which is ignored; only cmd 4 cancels, and only the first
			// downloader with the matching index.
			int cmd = intent.getIntExtra("cmd", -1);
			if (cmd == 4) {
				DownloadIndex index = (DownloadIndex) intent
						.getSerializableExtra("downloadIndex");
				if (activeDownloaders != null) {
					for (FilesDownloader downloader : activeDownloaders) {
						if (downloader.getDownloadIndex().equals(index)) {
							downloader.cancel(true);
							break;
						}
					}
				}
			}
		}
	}

	private class ProgressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 发送广播
			Intent intent = new Intent();
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>) msg.obj;
			int downloadSize, size;
			int percent;
			DownloadIndex downloadIndex = (DownloadIndex) data.get("downloadIndex");
			// Each message carries a map that always holds downloadIndex, because
			// FilesDownloader.sendMessage adds it before sending.
			switch (msg.what) {
			case -1:
				int errorType = (Integer) data.get("errorType");
				handleError(downloadIndex, errorType);
				break;
			case 5:
				downloadSize = (Integer) data.get("downloadSize");
				size = (Integer) data.get("size");
				percent = (Integer) data.get("percent");
				notification.update(percent, currentFileName);
				// When more bytes than the file size are reported, a cmd 8 broadcast is sent and
				// the size update, callback and progress broadcast are skipped.
				if (downloadSize > size) {
					Logger.info("DownloadService", "下载中发现下载文件大小>=文件大小");
					intent.setAction("com.obdera.frame.downloadUpdate");
					intent.putExtra("cmd", 8);
					intent.putExtra("downloadIndex", downloadIndex);
					broadcastManager.sendBroadcast(intent);
					break;
				}
				DownloadState.getCurrentTask().setDownloadSize(downloadSize);
				if (callback != null) {
					// The counter starts at 4, so the first progress message reaches 5 and calls
					// the callback; after the reset to 0, the callback runs on every fifth
					// message.
					progressTick++;
					if (progressTick > 4) {
						callback.updateDownloadSize(downloadIndex, downloadSize);
						progressTick = 0;
					}
				}
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 5);
				intent.putExtra("downloadIndex", downloadIndex);
				intent.putExtra("downloadSize", downloadSize);
				intent.putExtra("size", size);
				intent.putExtra("percent", percent);
				broadcastManager.sendBroadcast(intent);
				break;

			// Completion marks the task as downloaded, drops its index and clears the
			// notification; the worker loop removes the task from the queue itself.
			case 8:
				if (callback != null) {
					callback.markDownloaded(downloadIndex);
				}
				controller = DownloadState.getController();
				controller.getDownloadIndexes().remove(downloadIndex);
				notification.cancel();
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", 8);
				intent.putExtra("downloadIndex", downloadIndex);
				broadcastManager.sendBroadcast(intent);
				break;

			default:
				break;

			}
		}
	}

}
