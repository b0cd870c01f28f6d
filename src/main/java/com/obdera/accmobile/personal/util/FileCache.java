/*
 * Stores and reads UTF-8 text files in the app's private files directory. saveToCache builds a
 * per-user path from the current uid and the configured app name, then hands off to writeTextFile.
 * writeTextFile replaces the whole file while holding a shared static lock. readTextFile takes the
 * file name and directory directly and returns an empty string whenever the file is absent or
 * cannot be read. Failures are printed and swallowed, so callers never see an exception.
 */
package com.obdera.accmobile.personal.util;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.ReentrantLock;

public class FileCache {

	/**
	 * Appended to the key before the uid prefix is added in saveToCache.
	 */
	public static String textSuffix = ".txt";

	/**
	 * Held only by writeTextFile, so writes from different threads run one after another; reads do
	 * not take it.
	 */
	private static final ReentrantLock lock = new ReentrantLock();

	// 获取缓存路径
	private static String getCachePath() {
		// The path is the files directory path followed by
		// "<appname>/<uid>_cache_suffix", joined by a path separator.
		String path = getAppSubPath(AppPreferences.getUid() + "_cache_suffix");
		return getFilesDirPath() + File.separator + path;
	}

	// 根据模块名获取私有存储路径
	public static String getAppSubPath(String module) {
		// Falls back to "sampleapp" when the property is missing, e.g. module "img" gives
		// "sampleapp/img".
		String appName = ConfigManager.getInstance().getProperties().getProperty("appname", "sampleapp");
		return appName + "/" + module;
	}

	// 获取应用存储路径
	public static String getFilesDirPath() {
		return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
	}

	// 获取用户缓存文件名
	private static String getUserPath(String fileName) {
		return AppPreferences.getUid() + fileName;
	}

	public static void saveToCache(String fileName, String content) {
		// The uid also prefixes the file name, e.g. key "k1" and "home" give "k1home.txt".
		fileName = getUserPath(fileName + textSuffix);
		String dirPath = getCachePath();
		FileCache.writeTextFile(fileName, dirPath, content);
	}

	/**
	 * 写内容到文件中，不存在则新建
	 */
	public static void writeTextFile(String fileName, String dirPath, String content) {
		// Null or empty content writes nothing and leaves any existing file untouched.
		if (!TextUtils.isEmpty(content)) {
			OutputStream out = null;
			// Taken before the try, so the finally block only ever unlocks a lock this thread
			// holds.
			lock.lock();
			try {
				File fileDirectory = new File(dirPath);
				if (!fileDirectory.exists()) {
					fileDirectory.mkdirs();// 如果目录不存在则新建目录
				}
				// Checked again because mkdirs can fail, and in that case nothing is written.
				if (fileDirectory.exists()) {
					File textFile = new File(fileDirectory, fileName);// 在目录下新建文件
					if (textFile.exists()) {
						textFile.delete();// 如果文件存在，则先删除
					}

					out = new FileOutputStream(textFile);
					byte[] contentByte = content.getBytes("utf-8");
					out.write(contentByte);
					out.flush();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
				lock.unlock();
			}
		}
	}

	/**
	 * 读取文件内容
	 */
	public static String readTextFile(String fileName, String dirPath) {
		File fileDirectory = new File(dirPath);
		File textFile = new File(fileDirectory, fileName);
		// A missing file gives the same "" as an empty file or a read failure, so callers cannot
		// tell these cases apart.
		if (textFile.exists()) {
			byte[] buffer = null;
			InputStream in = null;
			try {
				buffer = new byte[1024];
				in = new FileInputStream(textFile);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int len;
				// Reads in 1024-byte chunks until -1; a 2500-byte file takes reads of 1024, 1024
				// and 452 bytes.
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				byte[] b = bos.toByteArray();
				return new String(b, "utf-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return "";
	}
}
