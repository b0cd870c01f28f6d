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
}
