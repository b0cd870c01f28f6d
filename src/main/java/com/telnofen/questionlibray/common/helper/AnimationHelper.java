/*
 * Spins an image without end about its centre, for loading indicators.
 */
package com.telnofen.questionlibray.common.helper;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Animations of the Q&A views.
 */
public class AnimationHelper {

    /** Turns the loading image round and round. */
    public static void startLoading(Context context, ImageView image) {
        // The pivot is 0.5 of the view's own width and height, so the image turns about its
        // centre.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn per second, repeated without end at steady speed, until the view's animation is
        // cleared.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        image.startAnimation(rotate);
    }
}
