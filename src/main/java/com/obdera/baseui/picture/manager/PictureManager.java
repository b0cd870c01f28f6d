package com.obdera.baseui.picture.manager;

import android.content.Context;

import com.obdera.accmobile.app.config.AppPreference;
import com.obdera.baseui.picture.cache.ImageCache;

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

	/** Where a user's avatar picture is kept. */
	public java.io.File getPictureFile(String uid, Context context) {
		return com.obdera.baseui.picture.util.PictureHelper.getInstance().getPhotoFile(uid, context);
	}

	/** Keeps a user's avatar picture (JPEG) in its file. */
	public void savePicture(String uid, android.graphics.Bitmap bitmap, Context context) {
		java.io.FileOutputStream out = null;
		try {
			out = new java.io.FileOutputStream(getPictureFile(uid, context));
			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		} catch (java.io.IOException e) {
			// the picture stays as it was
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (java.io.IOException ignored) {
				}
			}
		}
	}
}
