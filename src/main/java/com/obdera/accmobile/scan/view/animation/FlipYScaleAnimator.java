package com.obdera.accmobile.scan.view.animation;

import android.view.View;

import com.d.a.j;

/**
 * y 轴旋转渐显
 */
public class FlipYScaleAnimator extends BaseAnimator {

	@Override
	protected void animate(View target) {
		getAnimatorSet().a(j.a(target, "rotationY", 90, 88, 88, 45, 0).a(duration),
				j.a(target, "alpha", 0, 0.4f, 0.8f, 1).a(duration * 3 / 2),
				j.a(target, "scaleX", 0, 0.5f, 0.9f, 0.9f, 1).a(duration),
				j.a(target, "scaleY", 0, 0.5f, 0.9f, 0.9f, 1).a(duration));

	}

}
