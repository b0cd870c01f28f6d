/*
 * Downloads a file through BaseDownloader and reports only the percentage to a caller-supplied
 * Handler. Progress goes out as what 5 with a percent entry, and completion as what 11 with an
 * empty map. tryConnect always returns false, which passes no alternative connection back to
 * BaseDownloader.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.download.core.BaseDownloader;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 单个文件下载
 * 
 */
public class ProgressDownloader extends BaseDownloader {

	private Handler handler;

	private Map<String, Object> progressData = null;

	public ProgressDownloader(String downloadUrl, String dirPath,
			String filePath, int concurrency, Handler handler, Context context) {
		this.context = context;
		this.handler = handler;
		this.downloadUrl = downloadUrl;
		this.saveDir = dirPath;
		this.saveName = filePath;
		this.threadCount = concurrency;
	}

	@Override
	public boolean tryConnect(String downloadPath, URL url,
			boolean hasErrorAndHasNext) {
		return false;
	}

	@Override
	public void reportStart() {
		// Sends only when no what 5 message is pending, so the handler is never flooded with
		// progress updates.
		if (!handler.hasMessages(5)) {
			progressData = new HashMap<String, Object>();
			progressData.put("percent", percent);
			sendMessage(progressData, 5);
		}
	}

	@Override
	public void reportProgress() {
		if (!canceled) {
			if (!handler.hasMessages(5)
					&& percent < 100) {
				progressData = new HashMap<String, Object>();
				progressData.put("percent", percent);
				sendMessage(progressData, 5);
			}
		} else {
			running = false;
		}

		// Checked even after cancellation, so a download that reaches full size is still reported
		// as complete and stopped.
		if (downloadedSize >= getFileSize()) {
			progressData = new HashMap<String, Object>();
			sendMessage(progressData, 11);
			running = false;
			cancel(true);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param progressData
	 *            要传送的数据对象
	 * @param type
	 *            要传送对象的类型
	 */
	private void sendMessage(Map<String, Object> progressData, int type) {
		if (progressData != null) {
			Message m = new Message();
			m.what = type;
			m.obj = progressData;
			handler.sendMessage(m);
		}
	}
}
