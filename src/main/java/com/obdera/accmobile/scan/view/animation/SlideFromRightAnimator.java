package com.obdera.accmobile.scan.view.animation;

import android.view.View;

import com.d.a.j;

public class SlideFromRightAnimator extends BaseAnimator {

	@Override
	protected void animate(View target) {
		getAnimatorSet().a(j.a(target, "translationX", 300, 0).a(duration), j.a(target, "alpha", 0, 1).a(duration * 3 / 2));
	}

}
