/*
 * Displays banner images through the Universal Image Loader singleton, using one set of display
 * options built in the constructor and reused for every call. displayImage sets crop scaling and
 * starts an asynchronous load. Its listener shows a centred placeholder on a gray background while
 * loading or after a failure, then switches to the cropped bitmap on a transparent background once
 * the image arrives.
 */
package com.obdera.accmobile.home.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    /**
     * Enables memory and disk caching and clears the view before each load, so a reused banner
     * page does not keep its previous image while the new one loads.
     */
    private DisplayImageOptions options;

    public BannerImageLoader() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
    }

    @Override
    public void displayImage(final Context context, Object path, final ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // path is cast to String, so any other object type throws ClassCastException here. The
        // singleton must already be initialised with a configuration before this call runs.
        ImageLoader.getInstance().displayImage((String) path, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                imageView.setImageResource(R.drawable.p_mrt_bg3);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageView.setImageResource(R.drawable.p_mrt_bg3);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
            }

            // On cancellation the view stays as onLoadingStarted left it: placeholder image,
            // centre-inside scaling and gray background.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
