package com.obdera.accmobile.home.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows slide left to show their action buttons; offsetRight is how much of the row
 * stays in view when it is open.
 */
public class SwipeListView extends ListView {

    private int offsetRight;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffsetRight(int offsetRight) {
        this.offsetRight = offsetRight;
    }

    /** Slides every open row back. */
    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(0);
        }
    }
}
