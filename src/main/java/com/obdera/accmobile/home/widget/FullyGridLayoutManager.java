package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid inside a scrolling page: its own scrolling can be turned off so the page scrolls instead. */
public class FullyGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
