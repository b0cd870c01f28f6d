/*
 * A SwipeRefreshLayout that lets a horizontally scrolling child such as a ViewPager keep sideways
 * drags. onInterceptTouchEvent records where the touch starts on ACTION_DOWN. On each ACTION_MOVE
 * it stops intercepting once the horizontal distance is larger than both the system touch slop and
 * the vertical distance. From then until the gesture ends, every move goes to the child, and all
 * other cases fall back to the normal refresh handling.
 */
package com.obdera.accmobile.newexam.widget.qbank_home;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    //声明一个int常量，用来记录系统認定的slop（滑动的最小距离）
    private final int mTouchSlop;
    //是否正在横向拖动viewpager
    private boolean mIsVpDragger;


    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    private float startY;//viewPager的手指的初始坐标
    private float startX;

    /**
     * 横向滑动距离超过mTouchSlop且大于纵向距离时不拦截，交给viewPager处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果已经在横向拖动，就不需要再判断了，直接不拦截
                if (mIsVpDragger) {
                    return false;
                }
                //拿到当前坐标
                float currentY = ev.getY();
                float currentX = ev.getX();
                float dx = Math.abs(currentX - startX);//左右滑动的距离（绝对值）
                float dy = Math.abs(currentY - startY);//上下滑动的距离（绝对值）
                // Example: with a slop of 8 px, a move of dx 20 and dy 5 goes to the child, while
                // dx 6, or dx 20 with dy 30, is left to the refresh logic.
                if (dx > mTouchSlop && dx > dy) {
                    mIsVpDragger = true;
                    return false;//直接返回false
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);

    }
}
