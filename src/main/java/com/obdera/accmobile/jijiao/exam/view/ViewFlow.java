/*
 * Shows one adapter item at a time as the only child of the frame. Horizontal flings and
 * setSelection move to another index and tell the OnViewSwitchListener. A data-set observer
 * re-shows the current index, clamped to the new count, when the adapter changes, without calling
 * the listener. Touch events go to a GestureDetector both while intercepting and in onTouchEvent,
 * so a fling that starts over a child can still switch pages.
 */
package com.obdera.accmobile.jijiao.exam.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 一次显示适配器中一项的翻页视图：左右滑动或 setSelection 切换到相邻或指定的一项，
 * 每次切换都告诉 OnViewSwitchListener 当前的视图和位置
 */
public class ViewFlow extends FrameLayout {

    /** 切换到某一项时的回调 */
    public interface OnViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter adapter;
    /**
     * The index of the item on screen. show updates it even when called from the observer, so a
     * later fling moves from there.
     */
    private int position;
    private OnViewSwitchListener listener;
    private final GestureDetector gestures;
    /**
     * On a change, a count of 0 removes the child but leaves position as it was. Otherwise it
     * re-shows the clamped index: showing item 5 when the count drops to 3 moves to item 2.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = adapter.getCount();
            if (count == 0) {
                removeAllViews();
                return;
            }
            show(Math.min(position, count - 1));
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returns true on the down event so the detector's caller claims the touch stream
                // and receives the moves and the up that end in onFling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignores flings that are mostly vertical and returns false, so they are not
                // consumed here.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A negative x velocity, from a leftward swipe, goes to the next item and a
                // positive one to the previous. setSelection ignores indexes out of range, so
                // there is no wrap at either end.
                setSelection(velocityX < 0 ? position + 1 : position - 1);
                return true;
            }
        });
    }

    /** 设置适配器并显示其第 initialPosition 项 */
    public void setAdapter(Adapter adapter, int initialPosition) {
        // Unregisters from the previous adapter so its later changes no longer reach this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Goes through setSelection, so the listener is told about the initial item. With a null
        // adapter, or an index outside 0..count-1, nothing is shown and nothing is reported.
        setSelection(initialPosition);
    }

    public void setOnViewSwitchListener(OnViewSwitchListener listener) {
        this.listener = listener;
    }

    /** 切换到第 position 项；超出范围时不动 */
    public void setSelection(int position) {
        // Rejects a null adapter and any index outside 0..count-1 before show, which would
        // otherwise call getView with a bad index.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        View view = show(position);
        if (listener != null) {
            listener.onSwitched(view, position);
        }
    }

    private View show(int position) {
        this.position = position;
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        // Passes null as convertView, so the adapter never gets the old child to reuse. If it
        // returns the same instance that is already shown, the child is kept instead of removed
        // and added again.
        View view = adapter.getView(position, null, this);
        if (view != old) {
            removeAllViews();
            addView(view);
        }
        return view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeds every event to the detector. The down is never intercepted, so children still get
        // taps. A later event that the detector consumes, such as the up that completes a fling,
        // makes the parent take the gesture from the child.
        return gestures.onTouchEvent(ev) && ev.getAction() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives events once no child handles them or after interception, and returns the
        // detector's result so the down is claimed.
        return gestures.onTouchEvent(event);
    }
}
