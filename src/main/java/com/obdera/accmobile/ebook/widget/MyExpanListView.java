package com.obdera.accmobile.ebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 目录的分组列表: an ExpandableListView that shows all its rows, so that it can sit inside
 * another list's item.
 */
public class MyExpanListView extends ExpandableListView {
    public MyExpanListView(Context context) {
        super(context);
    }

    public MyExpanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
