package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdera.baseui.picture.cache.ImageCache;

/**
 * Loads a picture by its address (blocking; call off the main thread), through the picture cache.
 */
public class ImageLoaderUtil {

    /** The picture, or null when it cannot be had. */
    public static Bitmap loadBitmap(Context context, String url) {
        return ImageCache.getInstance().getBitmap(url, context);
    }
}
