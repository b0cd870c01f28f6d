/*
 * Loads one image off the UI thread and hands a 150×150 bitmap to a callback. doInBackground
 * fetches the image through GlideUtil only when the network is up and the path is non-empty.
 * onPostExecute then scales the result, or the launcher icon when nothing loaded, and passes it to
 * BitmapCallback.
 */
package com.obdera.accmobile.app.misc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.accmobile.home.utils.GlideUtil;

public class ImageLoadTask extends AsyncTask {
	public Activity activity;
	public BitmapCallback callback;

	@Override
	protected Object doInBackground(Object[] params) {
		// execute must be given a String array; only its first element is used as the image path.
		return loadBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	public ImageLoadTask(Activity activity, BitmapCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * 有网络且地址不为空时加载图片
	 * 
	 * @param params 图片地址
	 * @return 加载到的图片，否则为null
	 */
	protected Bitmap loadBitmap(String... params) {
		String path = params[0];
		Bitmap bitmap = null;
		if (NetworkUtil.isNetworkAvailable(activity) && !TextUtils.isEmpty(path)) {
			bitmap = GlideUtil.loadBitmap(activity, path);
		}
		return bitmap;
	}

	/**
	 * 将图片缩放后回调，图片为空时使用应用图标
	 * 
	 * @param bitmap
	 */
	protected void showBitmap(Bitmap bitmap) {
		Bitmap tempBitmap = bitmap == null ? BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.ic_launcher) : bitmap;
		// Both sides are forced to 150 pixels, so a non-square image is stretched.
		tempBitmap = Bitmap.createScaledBitmap(tempBitmap, 150, 150, true);
		callback.onBitmapLoaded(tempBitmap);
	}

	public interface BitmapCallback {
		public void onBitmapLoaded(Bitmap bitmap);
	}
}
