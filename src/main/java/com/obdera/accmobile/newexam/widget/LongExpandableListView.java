package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An expandable list inside a scrolling page: it is as tall as all its rows.
 */
public class LongExpandableListView extends ExpandableListView {

    public LongExpandableListView(Context context) {
        super(context);
    }

    public LongExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
