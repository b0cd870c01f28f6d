/*
 * Covers the screen's content frame with a full-size, centre-cropped image. The ad bitmap is then
 * fetched from the image cache on a background thread and set on the UI thread; dismiss removes
 * the image.
 */
package com.obdera.baseui.activity.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.baseui.picture.cache.ImageCache;

/**
 * 闪屏广告: the ad picture (by its address) over the whole splash until dismissed.
 */
public class SplashAd {
	private final Activity activity;
	private final String adUrl;
	private ImageView adView;

	public SplashAd(Activity activity, String adUrl) {
		this.activity = activity;
		this.adUrl = adUrl;
	}

	public void show() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// A second show while the image is up does nothing, and so does a screen without a content
		// frame.
		if (content == null || adView != null) {
			return;
		}
		adView = new ImageView(activity);
		adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The thread keeps its own reference, so dismiss clearing adView does not stop a late
		// bitmap being set on the removed view.
		final ImageView target = adView;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageCache.getInstance().getBitmap(adUrl, activity);
				if (bitmap != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							target.setImageBitmap(bitmap);
						}
					});
				}
			}
		}, "SplashAd").start();
	}

	public void dismiss() {
		if (adView != null && adView.getParent() instanceof ViewGroup) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		adView = null;
	}
}
