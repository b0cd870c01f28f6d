/*
 * Adds pull-to-refresh to an expandable list through its touch handling. A press at the top
 * records its y; a downward move shows a header telling whether the pull is far enough yet; a
 * release beyond the threshold marks the list as refreshing and calls the listener. While
 * refreshing, with refresh turned off, or with no listener, touches go straight to the list. The
 * screen must call hideFreshHead when its load returns, since that is the only place the
 * refreshing flag is cleared.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * An expandable list that refreshes when pulled down at its top: a header tells the state, and the
 * listener reloads; the screen hides the header when its load is back.
 */
public class FreshableExpandListView extends ExpandableListView {

    public interface OnFreshListener {
        void onRefreshing();
    }

    /** How far (in dp) the list must be pulled before a release refreshes it. */
    private static final int PULL_DP = 60;

    private final TextView freshHead;
    private OnFreshListener onFreshListener;
    private boolean canRefresh = true;
    private boolean refreshing;
    /**
     * -1 marks that the current gesture did not start at the top; any other value is the y of that
     * press.
     */
    private float downY = -1;

    public FreshableExpandListView(Context context) {
        this(context, null);
    }

    public FreshableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        freshHead = new TextView(context);
        freshHead.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        freshHead.setPadding(0, padding, 0, padding);
        freshHead.setText("下拉刷新");
        freshHead.setVisibility(GONE);
        // The header sits at list position 0 and cannot be selected. It is added in the
        // constructor, before any adapter is set.
        addHeaderView(freshHead, null, false);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setOnFreshListener(OnFreshListener onFreshListener) {
        this.onFreshListener = onFreshListener;
    }

    /** The load is back: the header goes away; a refreshed list says so until the next pull. */
    public void hideFreshHead(boolean refreshed) {
        refreshing = false;
        freshHead.setText(refreshed ? "刷新完成" : "下拉刷新");
        freshHead.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh && !refreshing && onFreshListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = atTop() ? event.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only downward movement shows the header; an upward drag leaves it as it was.
                    if (downY >= 0 && event.getY() - downY > 0) {
                        freshHead.setVisibility(VISIBLE);
                        freshHead.setText(pulledEnough(event) ? "松开刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: at density 2 the threshold is 60 × 2 = 120 px. A press at y 40
                    // released at y 170 (130 px) refreshes, while one released at y 150 only hides
                    // the header.
                    if (downY >= 0 && pulledEnough(event)) {
                        refreshing = true;
                        freshHead.setText("正在刷新...");
                        onFreshListener.onRefreshing();
                    } else if (!refreshing) {
                        freshHead.setVisibility(GONE);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        // The list always gets the event too, so scrolling and taps keep working during a pull.
        return super.onTouchEvent(event);
    }

    private boolean atTop() {
        View first = getChildAt(0);
        // The list counts as at the top when its first position is visible and the first child is
        // not scrolled above the list's top edge. An empty list also counts as at the top.
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    private boolean pulledEnough(MotionEvent event) {
        return event.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density;
    }
}
