/*
 * Stacks one child view per adapter item in a vertical ScrollView and scrolls the current item's
 * child to the top. setViewAdapter rebuilds the column and sends each child's click to select,
 * which moves the current item and then tells scroll listeners; setCurrentItem tells change
 * listeners only when the index actually changes. Indexes out of range wrap on a cyclic wheel and
 * are dropped otherwise, and nothing moves until an adapter is set.
 */
package com.obdera.accmobile.personal.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of choices: the adapter's items one under the other; tapping an item makes it the
 * current one. A cyclic wheel steps from its last item to its first.
 */
public class WheelView extends ScrollView {

    private final LinearLayout column;
    private AbstractWheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(AbstractWheelAdapter<?> adapter) {
        this.adapter = adapter;
        column.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // The index is copied to a final so each click handler keeps its own position.
            final int index = i;
            View item = adapter.getItemView(i, null, column);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            column.addView(item);
        }
        // Clamps a current index past the new item count to the last item, or to 0 when the
        // adapter is empty; no listener hears of this and nothing scrolls.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
    }

    public AbstractWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    /** The user's choice: the item becomes current, then the scroll listeners hear of it. */
    void select(int index) {
        setCurrentItem(index);
        // Runs over a copy so a listener that registers another mid-call cannot upset the loop. It
        // reports currentItem, so a rejected tap reports the old item, and it fires even when the
        // tapped item was already current.
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this, currentItem);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range: with 5 items, -1 becomes 4 and 7 becomes 2; the extra + count
            // keeps Java's negative remainder from staying negative.
            index = ((index % count) + count) % count;
        }
        int old = currentItem;
        currentItem = index;
        View item = column.getChildAt(index);
        if (item != null) {
            // Scrolled once the column is laid out: a new item has no place before then.
            post(new Runnable() {
                @Override
                public void run() {
                    if (animated) {
                        smoothScrollTo(0, item.getTop());
                    } else {
                        scrollTo(0, item.getTop());
                    }
                }
            });
        }
        // Change listeners hear only a real move; setting the same item again stays silent.
        if (old != index) {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setDrawShadows(boolean drawShadows) {
        setVerticalFadingEdgeEnabled(drawShadows);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }
}
