/*
 * Downloads a single queued task through BaseDownloader and reports back to the service through a
 * Handler, using message codes 5 for progress, 8 for completion and -1 for errors. Before
 * connecting, it asks a management API for one server address, or a list of addresses for zip
 * files. It rewrites the download URL to use each address until one answers HTTP 200.
 * reportProgress also watches for stalls and, once the byte count reaches the file size, lets the
 * callback check the file and reports either success or ERR_OTHER.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.ex.HttpClient;
import com.obdera.download.core.BaseDownloader;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.download.model.DownloadTask;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 继承自BaseDownloader
 * 
 */
public class FilesDownloader extends BaseDownloader {

	private DownloadIndex downloadIndex;
	private Handler handler;
	private DownloadCallback callback;
	private Map<String, Object> progressData = null;
	private int stallCount = 0;
	private int peakDownloadSize = 0;

	private String serverIp = "";
	private boolean schoolMode = false;
	private String schoolId = "";
	private String siteId = "";
	private String serverIps[];

	public FilesDownloader(Context context, Handler handler,
                           String downloadUrl, String dirPath, int concurrency,
                           String filePath, DownloadIndex downloadIndex,
                           DownloadCallback callback, DownloadTask task, boolean schoolMode, String schoolId, String siteId) {

		this.context = context;
		this.downloadIndex = downloadIndex;
		this.handler = handler;
		this.task = task;
		this.downloadUrl = downloadUrl;
		this.saveDir = dirPath;
		this.schoolMode = schoolMode;
		this.schoolId = schoolId;
		this.siteId = siteId;
		// Only the file name decides the saved name: "lesson.zip" is saved as videofile.zip, and
		// any name without ".zip" is saved as videofile.
		if (filePath.contains(".zip")) {
			saveName = "videofile.zip";
		} else {
			saveName = "videofile";
		}
		this.threadCount = concurrency;
		this.callback = callback;
	}

	public DownloadIndex getDownloadIndex() {
		return downloadIndex;
	}

	@Override
	public void reportStart() {
		if (callback != null) {
			callback.updateFileSize(downloadIndex, getFileSize());
		}
		// Skipping while a what 5 message is still queued keeps at most one pending progress
		// update in the handler's queue.
		if (!handler.hasMessages(5)) {
			progressData = new HashMap<String, Object>();
			progressData.put("downloadSize", downloadedSize);
			progressData.put("size", getFileSize());
			progressData.put("percent", percent);
			sendMessage(progressData, 5);
		}
	}

	@Override
	public void reportProgress() {
		// A new high-water mark resets the stall counter, so only reports with no growth count
		// toward the stall limit.
		if (downloadedSize > peakDownloadSize) {
			stallCount = 0;
			peakDownloadSize = downloadedSize;
		}
		if (!canceled) {
			if (!handler.hasMessages(5)
					&& percent < 100) {
				stallCount++;
				progressData = new HashMap<String, Object>();
				// A stall is reported after more than 600 progress messages sent with no new
				// bytes; ERR_CANCEL makes the service re-queue the task.
				if (peakDownloadSize == downloadedSize && stallCount > 10 * 60) {
					progressData.put("errorType",
							DownloadState.ERR_CANCEL);
					sendMessage(progressData, -1);
					running = false;
					cancel(true);
				} else {
					progressData.put("downloadSize", downloadedSize);
					progressData.put("size", getFileSize());
					progressData.put("percent", percent);
					sendMessage(progressData, 5);
				}
			}
		} else {
			running = false;
		}

		// Checked even after cancellation, so a download that finished as it was cancelled is
		// still verified and reported.
		if (downloadedSize >= getFileSize()) {
			progressData = new HashMap<String, Object>();
			progressData.put("downloadSize", downloadedSize);
			progressData.put("size", getFileSize());
			boolean isCompleteError = false;
			if (callback != null) {
				// A true result from the callback means the finished file failed its check, and it
				// is reported as ERR_OTHER instead of completion.
				isCompleteError = callback.processDownloadedFile(saveFile, downloadIndex);
			}
			if (isCompleteError) {
				progressData.put("errorType",
						DownloadState.ERR_OTHER);
				sendMessage(progressData, -1);
			} else {
				sendMessage(progressData, 8);
			}
			running = false;
			cancel(true);
		}
	}

	@Override
	public boolean tryConnect(String downloadPath, URL url,
			boolean hasErrorAndHasNext) {
		// 未能连接时返回传入的值
		boolean isConnected = hasErrorAndHasNext;
		// zip课件采取多个Ip的策略连接服务器
		if (downloadPath.contains(".zip")) {
			// The address list is fetched again on each call; if the request fails, the list from
			// an earlier fetch remains.
			fetchServerAddress(true);
			if (serverIps == null || serverIps.length == 0) {
				return isConnected;
			}
			// Tries addresses in the order the server returned them and stops at the first that
			// answers 200; if none does, the incoming hasErrorAndHasNext value is returned.
			for (int i = 0; i < serverIps.length; i++) {
				// 取服务器的IP进行连接
				serverIp = serverIps[i];
				if (probeServer(downloadPath, url)) {
					return true;
				}
			}
		} else {
			// 其他情况只采取一个ip连接服务器即可
			fetchServerAddress(false);
			// serverIp keeps its value from an earlier fetch if this one fails, and is an empty
			// string only before the first success.
			if (StringUtil.isNotEmpty(serverIp)) {
				isConnected = probeServer(downloadPath, url);
			}
		}
		return isConnected;
	}

	/**
	 * 通过handler发送消息
	 * 
	 * @param progressData
	 *            传递的数据
	 * @param type
	 *            传递的数据的类型
	 */
	private void sendMessage(Map<String, Object> progressData, int type) {
		if (progressData != null) {
			Message message = new Message();
			message.what = type;
			// Every message gets this downloader's index, which the service's handler relies on to
			// pick the task.
			progressData.put("downloadIndex", downloadIndex);
			message.obj = progressData;
			handler.sendMessage(message);
		}
	}

	/**
	 * 判断服务器是否可以连接上
	 */
	private boolean probeServer(String downloadPath, URL url) {
		// 对每个ip地址都调用方法判断它是否正常
		downloadUrl = StringUtil.replaceHost(downloadPath, serverIp);
		// The downloadUrl field is overwritten with the rewritten address even if the probe fails,
		// so after a failed loop it holds the last address tried.
		Logger.info("FilesDownloader", "ip地址=" + downloadUrl);
		try {
			url = new URL(downloadUrl);
			int responseCode = getResponseCode(downloadUrl, url);
			Logger.info("FilesDownloader", "响应码" + responseCode);
			if (responseCode == 200) {// 响应码为200，代表可以成功连接上
				return true;
			}
		} catch (Exception e) {
			Logger.error("FilesDownloader", e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取服务器地址
	 */
	private void fetchServerAddress(boolean usingIps) {
		String time = DateUtil.format(new Date());
		// The pkey is a digest of "1", the formatted current time and a fixed suffix, sent with
		// the same time so the server can check it.
		String pkey = DigestUtil.digest("1" + time + "YOUR_PKEY_SALT");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("time", time);
		paramMap.put("pkey", pkey);
		paramMap.put("platformSource", "1");
		paramMap.put("random", String.valueOf(new Random().nextLong()));

		// 微校微课下载的时候，加上schooldID与SiteID
		if (task != null && schoolMode) {
			paramMap.put("schoolID", schoolId);
			paramMap.put("siteID", siteId);
			paramMap.put("down", "1");
		}
		String url = "";
		if (usingIps) {
			url = "https://manage.mobile.example/analysisApi/getDownIp.shtm";
			url = StringUtil.buildUrl(url, paramMap);
		} else {
			url = "https://manage.mobile.example/analysisApi/getServerIP.shtm";
			url = StringUtil.buildUrl(url, paramMap);
		}
		String result = new HttpClient().getJson(url);
		JSONObject object;
		try {
			object = new JSONObject(result);
			int code = object.optInt("code");
			// Any code other than 1, or a response that fails to parse, leaves serverIp and
			// serverIps unchanged.
			if (code == 1) {
				if (usingIps) {
					serverIps = object.optString("ip").split("#");
					Logger.info("FilesDownloader", "获取IPs成功：" + Arrays.toString(serverIps));
				} else {
					serverIp = object.optString("serverIp");
					Logger.info("FilesDownloader", "获取serverIp成功：" + serverIp);
				}
			}
		} catch (Exception e) {
			Logger.info("FilesDownloader", "获取IP失败");
			Logger.error("FilesDownloader", e.toString());
		}
	}
}
