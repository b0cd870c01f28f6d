/*
 * Loads a URL into an ImageView through Glide, but only while the given context still exists and,
 * for an Activity, is still alive.
 */
package com.telnofen.questionlibray.phone.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;

/**
 * <p/>
 * Info: Glide加载图片框架
 *
 */
public class GlideImageLoader {

    /**
     * If the context was collected or the Activity is gone, nothing happens and the view keeps
     * whatever it already shows.
     */
    public static void loadImage(
            String url
            , final ImageView view
            , WeakReference<Context> context
            , int placeholderId
            , int errorId) {
        // Below API 17 isDestroyed is not available, so on those versions an Activity passes the
        // check even while finishing; any non-Activity context passes once it is non-null.
        Context mcontext=context.get();
        // Skip loading when the hosting Activity is already finishing or destroyed
        if (mcontext != null&&( !(mcontext instanceof Activity)  || Build.VERSION.SDK_INT < 17
                || !((Activity) mcontext).isDestroyed() && !((Activity) mcontext).isFinishing()))
        {
            // A SimpleTarget is used instead of into(view), so each callback below sets the
            // drawable on the captured view itself.
            com.bumptech.glide.Glide.with(mcontext)
                    .load(url)
                    .placeholder(placeholderId)
                    .error(errorId)
                    .into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public void onResourceReady(final com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                      com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                            view.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadStarted(android.graphics.drawable.Drawable placeholder) {
                            view.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                            // errorDrawable here is the one built from errorId.
                            view.setImageDrawable(errorDrawable);
                        }
                    });
        }
    }


}
