package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.frame.cwarepackage.util.CwarePackageUtil;

import java.io.File;

/**
 * Where downloaded course videos stand: one folder per courseware under the download folder. A
 * video being fetched is written to its path plus ".part" and takes its path once complete.
 */
public class DownloadFiles {

	public static String path(Context context, String cwareId, String videoId) {
		return new File(new File(CwarePackageUtil.downloadDir(context), cwareId), videoId).getPath();
	}

	public static boolean exists(Context context, String path) {
		return !TextUtils.isEmpty(path) && new File(path).isFile();
	}

	public static boolean partExists(String path) {
		return !TextUtils.isEmpty(path) && new File(path + ".part").isFile();
	}

	/** Removes the video and any part of it; true if nothing is left. */
	public static boolean delete(String path) {
		if (TextUtils.isEmpty(path)) {
			return true;
		}
		new File(path + ".part").delete();
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
