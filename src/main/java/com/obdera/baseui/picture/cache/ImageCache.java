package com.obdera.baseui.picture.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures by address, kept as files in the app's cache folder ("images"): a picture is fetched
 * once and read from its file afterwards. Call off the main thread.
 */
public class ImageCache {
	private static final ImageCache instance = new ImageCache();

	public static ImageCache getInstance() {
		return instance;
	}

	public File getFile(String url, Context context) {
		File dir = new File(context.getCacheDir(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	/** The picture at the address, or null when it cannot be had. */
	public Bitmap getBitmap(String url, Context context) {
		File file = getFile(url, context);
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	private boolean download(String url, File file) {
		HttpURLConnection connection = null;
		File part = new File(file.getPath() + ".part");
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != 200) {
				return false;
			}
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return part.renameTo(file);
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
