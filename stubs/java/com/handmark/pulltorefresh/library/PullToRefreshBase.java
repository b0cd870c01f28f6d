// Stand-in for the Android-PullToRefresh library (not served by any registry): a layout around a
// scrolling view that calls its refresh listener when the view, scrolled to its top, is pulled
// down, and stays refreshing until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Draws no refresh header or indicator, unlike the library; here a pull of more than four touch
 * slops from the top, once released, starts the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int pullDistance;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    private float downY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so a pull down means refresh. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Children given in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // A child of a refreshable view that is not a ViewGroup is added to this layout here,
            // where the library throws UnsupportedOperationException.
            super.addView(child, index, params);
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    /**
     * Only clears the flag; nothing is hidden or animated, whereas the library resets its
     * pulled-out header.
     */
    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPullStart() ? event.getY() : -1;
                return false;
            case MotionEvent.ACTION_MOVE:
                return downY >= 0 && event.getY() - downY > pullDistance;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPullStart() ? event.getY() : -1;
                return downY >= 0;
            case MotionEvent.ACTION_UP:
                boolean pulled = downY >= 0 && event.getY() - downY > pullDistance;
                downY = -1;
                if (pulled && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                return true;
            default:
                return downY >= 0;
        }
    }
}
