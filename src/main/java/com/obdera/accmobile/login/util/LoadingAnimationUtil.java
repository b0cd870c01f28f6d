/*
 * Starts the circle animation from the app resources on a given image view.
 */
package com.obdera.accmobile.login.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obdera.accmobile.R;

/**
 * 加载框里转圈图片的动画
 */
public final class LoadingAnimationUtil {

    private LoadingAnimationUtil() {
    }

    public static void startAnimation(Context context, ImageView imageView) {
        // A null context or view turns the call into a no-op instead of throwing.
        if (context == null || imageView == null) {
            return;
        }
        // A new Animation is loaded on every call, so views never share one instance.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.circle_animation);
        imageView.startAnimation(animation);
    }
}
