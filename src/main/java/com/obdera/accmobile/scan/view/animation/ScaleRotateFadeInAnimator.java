package com.obdera.accmobile.scan.view.animation;

import android.view.View;

import com.d.a.j;

/**
 * 缩放旋转渐显
 */
public class ScaleRotateFadeInAnimator extends BaseAnimator {

	@Override
	protected void animate(View target) {
		getAnimatorSet().a(j.a(target, "scaleX", 2, 1.5f, 1).a(duration), j.a(target, "scaleY", 2, 1.5f, 1).a(duration),
				j.a(target, "rotation", 25, 0).a(duration), j.a(target, "translationX", 80, 0).a(duration),
				j.a(target, "alpha", 0, 1).a(duration * 3 / 2));
	}

}
