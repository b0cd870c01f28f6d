/*
 * Lets a paging view take over a touch gesture only on a clearly horizontal drag and leaves other
 * moves to its children.
 */
package com.obdera.accmobile.faq.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdera.baseui.indicator.view.viewpager.SViewPager;

public class MViewPager extends SViewPager {

    private float downX;
    private float downY;
    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean returnValue = false;
        switch (ev.getAction()){
            // Stores the down position and falls through to default, so super still sees the down
            // event.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
            default:
                returnValue = super.onInterceptTouchEvent(ev);
                break;
            // For example, a drag of 200 px across and 40 px down is intercepted, but 200 across
            // and 120 down is not; ACTION_MOVE never reaches super.
            case MotionEvent.ACTION_MOVE:
                // 仅在明显的横向滑动时拦截
                returnValue = Math.abs(ev.getRawX()-downX) > 150 && Math.abs(ev.getRawY() - downY) < 100? true : false;
                break;
        }
        return returnValue;
    }
}
