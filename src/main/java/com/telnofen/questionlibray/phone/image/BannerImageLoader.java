/*
 * Adapts the banner library's loader hook to GlideImageLoader, using one shared drawable as both
 * placeholder and error image.
 */
package com.telnofen.questionlibray.phone.image;

import android.content.Context;
import android.widget.ImageView;

import com.telnofen.questionlibray.QuestionResources;

import java.lang.ref.WeakReference;

/**
 * <p/>
 * Info: 问问转盘的图片加载框架
 */

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    /**
     * The path must be a String, or the cast throws ClassCastException; each call wraps the
     * context in a fresh WeakReference.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String cover = (String) path;
        GlideImageLoader.loadImage(cover, imageView, new WeakReference<>(context), QuestionResources.DrawableIds.sy_dzs_image_mr,QuestionResources.DrawableIds.sy_dzs_image_mr);
    }
}
