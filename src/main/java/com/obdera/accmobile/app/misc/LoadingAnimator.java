/*
 * Starts the rotate_loading_circle animation on a view after switching it to a linear
 * interpolator, making the view visible first so the spin is seen.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.accmobile.R;

/**
 * 动画工具类,加载动画工具
 */
public class LoadingAnimator {
    /**
     * 加载动画
     *
     * @param context  当前页面的上下文
     * @param iconView 要旋转显示的图标
     */
    public static void startLoadingAnimation(Context context, View iconView) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_circle);
        // A linear interpolator keeps the rotation speed constant instead of easing.
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        iconView.setVisibility(View.VISIBLE);
        iconView.startAnimation(animation);
    }
}
