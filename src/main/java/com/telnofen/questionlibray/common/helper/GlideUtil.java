/*
 * Loads an image from a URL or a file into an ImageView through Glide. While loading and after a
 * failure, the view shows the given drawable resource, centred inside a gray background; once the
 * image arrives, the background turns transparent. URL images are centre-cropped and file images
 * are stretched to fit. A null context or view, or a null URL, is logged and nothing is loaded.
 */
package com.telnofen.questionlibray.common.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.QuestionResources;

import java.io.File;

public class GlideUtil {


    // 加载图片
    public static void loadImage(final Context context, final ImageView imageView, String imgUri, final int imgDrawbleResoureID) {
        if (context == null) {
            Logger.error("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.error("GlideUtil", "imageView不能为空");
            return;
        }
        if (imgUri == null) {
            Logger.error("GlideUtil", "imgUri不能为空");
            return;
        }
        final Context contenxtCopy = context;
        // Leading and trailing whitespace would otherwise become part of the URL Glide requests.
        imgUri = imgUri.trim();

        Glide.with(context).load(imgUri).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The placeholder set in onLoadStarted is cleared before super draws the loaded
                // image, then the crop and background are applied.
                imageView.setImageDrawable(null);
                super.onResourceReady(resource, glideAnimation);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(contenxtCopy.getResources().getColor(QuestionResources.ColorRes.trans));

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Failure restores the same look as loading, so the placeholder resource stays in
                // view.
                super.onLoadFailed(e, errorDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(imgDrawbleResoureID);
                imageView.setBackgroundColor(contenxtCopy.getResources().getColor(QuestionResources.ColorRes.main_bg_gray_color));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(imgDrawbleResoureID);
                imageView.setBackgroundColor(contenxtCopy.getResources().getColor(QuestionResources.ColorRes.main_bg_gray_color));
            }


        });

    }


    // 加载图片
    public static void loadImageFile(final Context context, final ImageView imageView, File file, final int imgDrawbleResoureID) {
        if (context == null) {
            Logger.error("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.error("GlideUtil", "imageView不能为空");
            return;
        }

        final Context contenxtCopy = context;

        // No null check on file here, unlike the URL check in loadImage.
        Glide.with(context).load(file).into(new GlideDrawableImageViewTarget(imageView) {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                // Here the scale type and background are set before super draws the image, whereas
                // loadImage sets them after.
                imageView.setImageDrawable(null);
                // FIT_XY stretches the file's image to the view's bounds without keeping its
                // aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundColor(contenxtCopy.getResources().getColor(QuestionResources.ColorRes.trans));
                super.onResourceReady(resource, glideAnimation);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(imgDrawbleResoureID);
                imageView.setBackgroundColor(contenxtCopy.getResources().getColor(QuestionResources.ColorRes.main_bg_gray_color));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(imgDrawbleResoureID);
                imageView.setBackgroundColor(contenxtCopy.getResources().getColor(QuestionResources.ColorRes.main_bg_gray_color));
            }
        });

    }

}
