package com.obdera.accmobile.ebook.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches what a book page needs that is not yet on disk (its images) and tells the reading view
 * when each is there. One listener at a time: the open reader.
 */
public class ReadDataManager {
	private static ReadDataManager instance;
	private DataLoadListener listener;

	public interface DataLoadListener {
		/** key: the key the download was asked under; success: the file is saved. */
		void onImageLoaded(boolean success, String key);
	}

	public static synchronized ReadDataManager getInstance() {
		if (instance == null) {
			instance = new ReadDataManager();
		}
		return instance;
	}

	public void setListener(DataLoadListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		this.listener = null;
	}

	/** Downloads url to localPath on a worker thread, then reports to the listener. */
	public void downloadImage(final String key, final String url, final String localPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = download(url, localPath);
				DataLoadListener current = listener;
				if (current != null) {
					current.onImageLoaded(success, key);
				}
			}
		}).start();
	}

	private static boolean download(String url, String localPath) {
		HttpURLConnection connection = null;
		File target = new File(localPath);
		File part = new File(localPath + ".part");
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File dir = target.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(target);
		} catch (Exception e) {
			part.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
