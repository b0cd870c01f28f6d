/*
 * Builds an entrance effect that turns the view about its Y axis from edge-on to flat while it
 * fades in and grows from zero size.
 */
package com.obdera.accmobile.scan.view.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * y 轴旋转渐显
 */
public class FlipYScaleAnimator extends BaseAnimator {

	@Override
	protected void animate(View target) {
		// The fade runs half again as long as the other three animations, so with a duration of
		// 400 it ends at 600.
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "rotationY", 90, 88, 88, 45, 0).setDuration(duration),
				ObjectAnimator.ofFloat(target, "alpha", 0, 0.4f, 0.8f, 1).setDuration(duration * 3 / 2),
				ObjectAnimator.ofFloat(target, "scaleX", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(duration),
				ObjectAnimator.ofFloat(target, "scaleY", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(duration));

	}

}
