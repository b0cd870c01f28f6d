/*
 * A RecyclerView that clamps both fling velocity components to between -2500 and 2500 pixels per
 * second, so a hard swipe travels a shorter distance. Its constructors only forward to the
 * superclass.
 */
package com.obdera.accmobile.home.widget.SpeedRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SpeedRecyclerView extends RecyclerView {

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both velocity components are clamped to the same limits before they reach the superclass fling.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampVelocity(velocityX), clampVelocity(velocityY));
    }

    /**
     * Clamp速度 值限定在-2500～2500之间
     */
    private int clampVelocity(int velocity) {
        // Example: 4000 becomes 2500, -3100 becomes -2500, and 0 stays 0 through the Math.max
        // branch.
        return velocity > 0 ? Math.min(velocity, 2500) : Math.max(velocity, -2500);
    }
}
