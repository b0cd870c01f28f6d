/*
 * Sets an ImageView's size and image for one of four list icon styles, numbered 1 to 4. Style 2
 * draws a 5 dp dot as the background and clears the image. Styles 1, 3 and 4 clear the background,
 * size the view to wrap its content and each show a different image.
 */
package com.obdera.accmobile.hlsplayer.hash;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtils;

public class PlayerIconStyler {

    public static void applyStyle(ImageView iconView, int style) {
        // Any other style matches no case and leaves the view untouched. The layout params object
        // is changed in place, and it is only dereferenced inside the four cases.
        ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
        switch (style) {
            case 1:
                iconLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                iconLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // A background id of 0 clears any dot left by style 2, so the dot does not remain
                // under the new image.
                iconView.setBackgroundResource(0);
                iconView.setImageResource(R.drawable.kk_icon_xin);
                break;
            case 2:
                // dip2px converts 5 dp to pixels, so the dot keeps the same physical size on every
                // screen density.
                iconLayoutParams.width = DensityUtils.dip2px(5);
                iconLayoutParams.height = DensityUtils.dip2px(5);
                iconView.setBackgroundResource(R.drawable.video_point_black);
                // An image id of 0 removes any image left by another style, so only the dot shows.
                iconView.setImageResource(0);
                break;
            case 3:
                iconLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                iconLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                iconView.setBackgroundResource(0);
                iconView.setImageResource(R.drawable.list_biaoqian_gary);
                break;
            case 4:
                iconLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                iconLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                iconView.setBackgroundResource(0);
                iconView.setImageResource(R.drawable.list_icon_bf);
                break;
        }
    }
}
