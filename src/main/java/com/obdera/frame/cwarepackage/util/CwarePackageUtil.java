package com.obdera.frame.cwarepackage.util;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/** Whether course packages can be stored: the app's download folder exists and has room. */
public class CwarePackageUtil {
	/** Less free room than this (50 MB) counts as full. */
	private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

	public static File downloadDir(Context context) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		return new File(base, "cware");
	}

	/** showTip: tell the user why not. */
	public static boolean isReady(Context context, boolean showTip) {
		File dir = downloadDir(context);
		boolean ready = (dir.isDirectory() || dir.mkdirs()) && dir.getUsableSpace() >= MIN_FREE_BYTES;
		if (!ready && showTip) {
			Toast.makeText(context, "存储空间不足或不可用，无法下载", Toast.LENGTH_SHORT).show();
		}
		return ready;
	}
}
