/*
 * Spins a seek button once around its own centre when tapped: left turns it counter-clockwise,
 * right clockwise, each turn lasting 300 ms.
 */
package com.obdera.accmobile.musicplayer.helper;

import android.view.View;
import android.view.animation.RotateAnimation;

/**
 * 快退/快进15秒按钮的点击动画：后退逆时针、前进顺时针转一圈
 */
public class MusicSeekHelper {

    public static void onSeekLeft(View view) {
        rotate(view, -360f);
    }

    public static void onSeekRight(View view) {
        rotate(view, 360f);
    }

    private static void rotate(View view, float degrees) {
        // Pivots of 0.5 relative to the view put the axis at its centre, whatever its size.
        RotateAnimation animation = new RotateAnimation(0f, degrees,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
