/*
 * Thin Glide wrapper that loads a URL into an ImageView with a placeholder and an error drawable.
 * The context is passed weakly, and the request is tied to the application context, not to a
 * screen. If the context has already been collected, nothing happens.
 */
package com.telnofen.questionlibray.common.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnofen.questionlibray.QuestionResources;

import java.lang.ref.WeakReference;

/**
 * Glide 简单封装
 */
public class ImageLoader {


    public static void loadImageWithPlaceholder(final String url, final ImageView imageView, WeakReference<Context> context, int placeHolderId, int errorRes) {
        Context ctx = context.get();
        if (ctx != null) {
            // With the application context, Glide ties this request to the application's
            // lifecycle, not to the calling screen.
            Glide.with(ctx.getApplicationContext())
                    .load(url)
                    .placeholder(placeHolderId)
                    .error(errorRes)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            imageView.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            imageView.setImageDrawable(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageView.setImageDrawable(resource);
                        }
                    });

        }
    }

    public static void loadImage(final String url, final ImageView imageView, WeakReference<Context> context) {
        // One default drawable serves as both the placeholder and the error image.
        loadImageWithPlaceholder(url, imageView, context, QuestionResources.DrawableIds.image_mrtx, QuestionResources.DrawableIds.image_mrtx);
    }

}
