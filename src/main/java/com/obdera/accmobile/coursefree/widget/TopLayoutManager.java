/*
 * LinearLayoutManager whose smoothScrollToPosition uses a scroller that aligns the target item's
 * start with the list's start and moves at a fixed, fast speed. The constructors only pass through
 * to LinearLayoutManager.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class TopLayoutManager extends LinearLayoutManager {

    public TopLayoutManager(Context context) {
        super(context);
    }

    public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is created for each call, taking its context from the RecyclerView; the
        // state argument is not used.
        RecyclerView.SmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }

    // scrolls the target item to the top of the list
    private class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // snapPreference is ignored and the offset always moves the view's start onto the box
            // start, e.g. a view starting at 400 in a box starting at 0 gives -400.
            return (boxStart - viewStart);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // LinearSmoothScroller treats this as milliseconds per pixel, independent of screen
            // density, so 1000 px takes about 30 ms of linear travel.
            return 0.03f;
        }
    }
}
