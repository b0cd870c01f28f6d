/*
 * Small file helpers: one builds a relative path prefixed with the app name, one finds the app's
 * internal files directory, and one writes a UTF-8 string to a file. Writes go through one static
 * lock, so concurrent callers in the process replace files one at a time.
 */
package com.obdera.accmobile.app.misc;

import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.ReentrantLock;

public class FileUtils {
	/**
	 * Shared by all writeStringToFile calls. It is taken only when there is content to write and
	 * is released in the finally block.
	 */
	private final static ReentrantLock fileLock = new ReentrantLock();

	public static String TXT_SUFFIX = ".txt";

	public static String getAppPath(String path) {
		StringBuilder sb = new StringBuilder();
		// Falls back to learnapp when appname is missing, so getAppPath("logs") gives
		// "learnapp/logs".
		String appname = ConfigManager.getInstance().getProperties()
				.getProperty("appname", "learnapp");
		sb.append(appname).append("/").append(path);
		return sb.toString();
	}

	// 获取包含自定义的内置路径
	public static String getFilesDirPath() {
		return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
	}


	public static void writeStringToFile(String fileName,
			String dir, String content) {
		OutputStream outputStream = null;
		// Null or empty content writes nothing and leaves any existing file in place.
		if (!TextUtils.isEmpty(content)) {
			fileLock.lock();
			try {
				File root = new File(dir);

				if (!root.exists()) {
					root.mkdirs();
				}
				if (root.exists()) {

					File saveFile = new File(root, fileName);

					// The old file is removed first, so the file ends up holding only the new
					// content.
					if (saveFile.exists()) {
						saveFile.delete();
					}

					outputStream = new FileOutputStream(saveFile);
					outputStream.write(content.getBytes("utf-8"));
					outputStream.flush();
				}
			} catch (FileNotFoundException e) {
				// Failures are printed and swallowed, so the caller gets no signal that the write
				// did not happen.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) {
					}
				}
				fileLock.unlock();
			}
		}
	}
}
