package com.obdera.baseui.picture.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdera.accmobile.app.config.AppPreference;
import com.obdera.baseui.picture.cache.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a user's avatar in the picture cache, fetched in the background.
 */
public class PictureManager {
	private static final PictureManager instance = new PictureManager();

	public static PictureManager getInstance() {
		return instance;
	}

	public void cachePicture(String uid, final Context context) {
		final String url = AppPreference.getInstance().getAvatarUrl(uid);
		if (url == null || url.length() == 0) {
			return;
		}
		final Context app = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ImageCache.getInstance().getBitmap(url, app);
			}
		}, "PictureManager").start();
	}

	/** Where the user's own avatar picture is kept (the app's files, avatar/<uid>.jpg). */
	public File getPictureFile(String uid, Context context) {
		File dir = new File(context.getFilesDir(), "avatar");
		dir.mkdirs();
		return new File(dir, uid + ".jpg");
	}

	/** Keeps the user's new avatar picture in getPictureFile, for the upload. */
	public void savePicture(String uid, Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(getPictureFile(uid, context))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
