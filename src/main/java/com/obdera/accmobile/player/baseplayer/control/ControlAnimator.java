/*
 * Starts enter or exit translate animations on up to four player control views, chosen by the
 * shared PlayerState's seeking flag. show and hide mirror each other: while seeking, the center,
 * top and bottom views animate, and otherwise only the side view does. Null views are skipped, but
 * state must be set before either call.
 */
package com.obdera.accmobile.player.baseplayer.control;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.accmobile.player.baseplayer.state.PlayerState;

public class ControlAnimator {
	/**
	 * One in and one out animation per view; show uses the in ones and hide the out ones.
	 */
	private TranslateAnimation topIn, bottomIn, topOut, bottomOut, sideIn,
			sideOut, centerIn, centerOut;
	private View topView, bottomView, sideView, centerView;
	private PlayerState state;

	public void show() {
		if (centerView != null && state.isSeeking()) {
			centerView.startAnimation(centerIn);
		}
		if (topView != null && state.isSeeking()) {
			topView.startAnimation(topIn);
		}
		if (bottomView != null && state.isSeeking()) {
			bottomView.startAnimation(bottomIn);
		}
		if (sideView != null && !state.isSeeking()) {
			sideView.startAnimation(sideIn);
		}
	}

	public void hide() {
		if (centerView != null && state.isSeeking()) {
			centerView.startAnimation(centerOut);
		}
		if (topView != null && state.isSeeking()) {
			topView.startAnimation(topOut);
		}
		if (bottomView != null && state.isSeeking()) {
			bottomView.startAnimation(bottomOut);
		}
		if (sideView != null && !state.isSeeking()) {
			sideView.startAnimation(sideOut);
		}
	}

}
