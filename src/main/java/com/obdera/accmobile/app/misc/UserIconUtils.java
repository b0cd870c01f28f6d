/*
 * Shows the current user's avatar in an ImageView, scaled to 140×140. A default picture goes in
 * first. Then the icon URL stored for the uid is looked up in a static memory map, then in
 * ImageCache's file cache, and finally loaded through Glide when online. An OutOfMemoryError at
 * any step empties the memory map.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.baseui.picture.cache.ImageCache;
import com.obdera.framework.util.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserIconUtils {
	/**
	 * Keys are uid plus icon URL, so a changed URL for the same user misses the cache.
	 */
	private static Map<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>();

	public static void loadUserIcon(Context context, ImageView icon_img) {
		try {
			Bitmap defBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.def_nan);
			// The default is set before any lookup, so the view keeps it when every lookup fails.
			setScaledBitmap(icon_img, defBitmap);// 设置默认头像

			String key = AppPreferences.getUid();
			String iconUrl = AppPreferences2.getInstance().getUserIconUrl(key);
			Log.d("UserIconTools", "url=" + iconUrl);

			Bitmap bitmap = bitmapCache.get(AppPreferences.getUid() + iconUrl);
			if (bitmap == null) {// 内存cache中没有bitmap
				if (!TextUtils.isEmpty(iconUrl)) {
					// 去图片缓存文件中取
                    bitmap = null;
                    try {
                        bitmap = ImageCache.getInstance().getBitmap(
                                iconUrl, context);
                    } catch (OutOfMemoryError oom) {
                        oom.printStackTrace();
						// After an OutOfMemoryError the bitmap stays null, and the code falls
						// through to the network path.
						clearCache();
					}
					if (bitmap != null) {
						Log.d("UserIconTools", "get from file cache");
						// 缓存中有，则设置
						setScaledBitmap(icon_img, bitmap);
						// The trim runs before the put, so the map can hold 11 entries. At 10 the
						// put makes 11; the next file-cache hit clears all 11 and leaves 1.
						trimCache();
						// 放入内存cache中
						bitmapCache.put(
								AppPreferences.getUid() + iconUrl,
								bitmap);
					} else {// 缓存中没有
						if (NetworkUtil.isNetworkAvailable(context)) {
							if (iconUrl.startsWith("http")) {
								// Only http URLs are fetched. Glide sets the view itself, and its
								// result is not added to the memory map.
								GlideUtil.loadImage(context,
										icon_img, iconUrl,
										R.drawable.def_nan);
							}
						}
					}
				}
			} else {
				Log.d("UserIconTools", "get from memory cache");
				setScaledBitmap(icon_img, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			clearCache();
		}
	}

	/**
	 * 当缓存大于一定数目时，清理缓存
	 * 
	 */
	private static void trimCache() {
		int size = bitmapCache.size();
		if (size > 10) {// 缓存的image超过10个，全部清理
			clearCache();
		}
	}

	private static void setScaledBitmap(ImageView iconImg, Bitmap bitmap) {
		try {
			iconImg.setImageBitmap(scaleBitmap(bitmap, 140, 140));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缩放图片至设置的大小width,height
	 * 
	 * @param bitamp
	 * @return 缩放后的图片
	 */
	public static Bitmap scaleBitmap(Bitmap bitamp, int width, int height) {
		int bmp_width = bitamp.getWidth();
		int bmp_height = bitamp.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio is not kept: 280×140 gives scalex
		// 0.5 and scaley 1.0, ending at 140×140.
		float scalex = (float) width / bmp_width;
		float scaley = (float) height / bmp_height;
		matrix.postScale(scalex, scaley);
		return Bitmap.createBitmap(bitamp, 0, 0, bmp_width,
				bmp_height, matrix, true);
	}

	/**
	 * 清除缓存
	 * 
	 */
	public static void clearCache() {
		bitmapCache.clear();
	}

}
