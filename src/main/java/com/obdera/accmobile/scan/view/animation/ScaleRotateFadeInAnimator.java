/*
 * Builds an entrance effect in which the view shrinks from double size, untwists from 25 degrees
 * and slides 80 pixels leftward into place while it fades in.
 */
package com.obdera.accmobile.scan.view.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 缩放旋转渐显
 */
public class ScaleRotateFadeInAnimator extends BaseAnimator {

	@Override
	protected void animate(View target) {
		// The fade lasts 1.5 times the inherited duration, so it finishes after the motion has
		// stopped.
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 2, 1.5f, 1).setDuration(duration), ObjectAnimator.ofFloat(target, "scaleY", 2, 1.5f, 1).setDuration(duration),
				ObjectAnimator.ofFloat(target, "rotation", 25, 0).setDuration(duration), ObjectAnimator.ofFloat(target, "translationX", 80, 0).setDuration(duration),
				ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(duration * 3 / 2));
	}

}
