package com.obdera.baseui.picture.util;

import android.content.Context;

import java.io.File;

/**
 * Where a user's taken photo is kept: photo_<uid>.jpg in the app's pictures folder.
 */
public class PictureHelper {
	private static final PictureHelper instance = new PictureHelper();

	public static PictureHelper getInstance() {
		return instance;
	}

	public File getPhotoFile(String uid, Context context) {
		File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "photo_" + uid + ".jpg");
	}
}
