/*
 * Detects a rightward swipe from the down and up positions of a touch sequence.
 */
package com.obdera.accmobile.jijiao.util;

import android.view.MotionEvent;

public class SwipeDetector {
    /**
     * The down position is static, so all callers share one gesture at a time.
     */
    private static float downX;
    private static float downY;

    public static boolean isSwipeBack(MotionEvent ev, boolean onHome) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                float dX = upX - downX;
                float dY = upY - downY;
                float dirX = Math.abs(dX);
                float dirY = Math.abs(dY);
                // True only on ACTION_UP when onHome is true, the move is more horizontal than
                // vertical, and it goes more than 50 pixels right. A down at (10, 100) and an up
                // at (80, 120) give dX 70 and dY 20, so the result is true.
                if (onHome && (dirX > dirY) && dX > 50) {
                    return true;
                }
                break;
        }
        return false;
    }
}
