/*
 * Routes touches on the list through a gesture detector and reports taps and long presses with the
 * view holder of the row under the finger; subclasses decide what to do with them. A touch that
 * lands where no row is finds no holder and reports nothing.
 */
package com.obdera.accmobile.home.drag;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Tells a tap and a long press on a row of the list it watches. */
public abstract class ItemDragListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat detector;

    public ItemDragListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        detector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderAt(e);
                if (holder != null) {
                    onItemClick(holder);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderAt(e);
                if (holder != null) {
                    onItemLongClick(holder);
                }
            }
        });
    }

    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // findChildViewUnder takes the event's x and y relative to the list, which is how the
        // list's touch listener receives them.
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event reaches the detector here, while returning false leaves the gesture to the
        // list, so scrolling and the rows' own touch handling keep working.
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // RecyclerView calls this only after onInterceptTouchEvent has returned true, so with the
        // false above the detector is fed from the intercept path.
        detector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
