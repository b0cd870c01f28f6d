/*
 * Uploads one file in the background. doInBackground builds the UPLOAD_LOG address with the app
 * key, device id and suffix URL-encoded, sends the file's bytes as the POST body, and counts only
 * an HTTP 200 as success. onPostExecute then sends the handler MSG_SUCCESS or MSG_FAIL on the main
 * thread.
 */
package com.obdera.startup.service.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.obdera.framework.util.AppInfoUtil;
import com.obdera.startup.config.url.UrlConfig;
import com.obdera.startup.config.url.UrlKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a log file (POST of its bytes to the UPLOAD_LOG path, with the app key, the device and
 * the file type) and tells the handler: 11111 uploaded, 101 failed.
 */
public class UploadLogTask extends AsyncTask<String, Void, Boolean> {
	public static final int MSG_SUCCESS = 11111;
	public static final int MSG_FAIL = 101;

	private final Context context;
	private final String suffix;
	private final Handler handler;

	public UploadLogTask(Context context, String suffix, Handler handler) {
		// The task keeps the application context, so it does not hold on to the caller, such as a
		// service, after the caller's life ends.
		this.context = context.getApplicationContext();
		this.suffix = suffix;
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... paths) {
		// A missing argument, or a path that is not a regular file, fails before any connection is
		// opened.
		if (paths == null || paths.length == 0 || !new File(paths[0]).isFile()) {
			return false;
		}
		HttpURLConnection connection = null;
		try {
			String url = UrlConfig.getInstance().getUrl(UrlKey.UPLOAD_LOG) + "?appkey="
					+ URLEncoder.encode(AppInfoUtil.getAppKey(context), "UTF-8") + "&mid="
					+ URLEncoder.encode(AppInfoUtil.getDeviceId(context), "UTF-8") + "&type="
					+ URLEncoder.encode(suffix, "UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			try {
				InputStream in = new FileInputStream(paths[0]);
				try {
					byte[] buffer = new byte[4096];
					int n;
					// read returns -1 at end of file. With a non-empty buffer it never returns 0,
					// so this test stops exactly at the end.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} finally {
				out.close();
			}
			// The request is sent once the body is written and closed; getResponseCode waits for
			// the reply.
			return connection.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (handler != null) {
			handler.sendEmptyMessage(success ? MSG_SUCCESS : MSG_FAIL);
		}
	}
}
