package com.obdera.accmobile.exam.newexam.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.Filterable;

/**
 * The question pager: its adapter can be filtered (for example to the wrong questions only) and the
 * listener hears when the filtered list is in place.
 */
public class FilterableViewPager extends ViewPager {

    public FilterableViewPager(Context context) {
        super(context);
    }

    public FilterableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Filters the adapter's pages by constraint; nothing happens with an adapter that cannot filter. */
    public void filter(String constraint, Filter.FilterListener listener) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof Filterable) {
            ((Filterable) adapter).getFilter().filter(constraint, listener);
        }
    }
}
