/*
 * Builds an entrance effect that slides the view 300 pixels leftward into place from its right
 * while it fades in over 1.5 times the duration.
 */
package com.obdera.accmobile.scan.view.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideFromRightAnimator extends BaseAnimator {

	@Override
	protected void animate(View target) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "translationX", 300, 0).setDuration(duration), ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(duration * 3 / 2));
	}

}
