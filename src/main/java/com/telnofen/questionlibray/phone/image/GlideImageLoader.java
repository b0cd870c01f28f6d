package com.telnofen.questionlibray.phone.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.g.b.g_2;

import java.lang.ref.WeakReference;

/**
 * <p/>
 * Info: Glide加载图片框架
 *
 */
public class GlideImageLoader {

    public static void loadImage(
            String url
            , final ImageView view
            , WeakReference<Context> context
            , int placeholderId
            , int errorId) {
        // Null means the context was already collected, so nothing is loaded.
        Context mcontext=context.get();
        // Skip loading when the hosting Activity is already finishing or destroyed
        if (mcontext != null&&( !(mcontext instanceof Activity)  || Build.VERSION.SDK_INT < 17
                || !((Activity) mcontext).isDestroyed() && !((Activity) mcontext).isFinishing()))
        {
            com.bumptech.glide.g_2.b(mcontext)
                    .a(url)
                    .b(placeholderId)
                    .e(errorId)
                    .a(new g_2<com.bumptech.glide.load.resource.a.b_2>() {
                        @Override
                        public void a(final com.bumptech.glide.load.resource.a.b_2 resource,
                                      com.bumptech.glide.g.a.c_2<? super com.bumptech.glide.load.resource.a.b_2> transition) {
                            // The view is captured by the callback until the load finishes.
                            view.setImageDrawable(resource);
                        }
                    });
        }
    }


}
