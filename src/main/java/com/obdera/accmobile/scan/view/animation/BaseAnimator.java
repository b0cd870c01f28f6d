/*
 * Base class for entrance animations. start replaces the AnimatorSet with a new one, lets the
 * subclass add its animations in animate, then starts the set. Each start therefore runs only what
 * that call added.
 */
package com.obdera.accmobile.scan.view.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 对话框进场动画的基类：子类在 animate 中把动画放进同一个 AnimatorSet
 */
public abstract class BaseAnimator {

    protected long duration = 500;
    private AnimatorSet animatorSet = new AnimatorSet();

    protected abstract void animate(View target);

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void start(View target) {
        animatorSet = new AnimatorSet();
        animate(target);
        animatorSet.start();
    }
}
