/*
 * A ViewFlipper whose children are the item views of one MarqueeFactory. setMarqueeFactory links
 * the factory back to this view, and refresh replaces all children whenever the factory's data
 * changes.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/** 垂直滚动的公告条: flips through the views its MarqueeFactory makes. */
public class MarqueeView extends ViewFlipper {

    private MarqueeFactory<?, ?> factory;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three seconds between flips; set in the constructor used when inflating from a layout.
        setFlipInterval(3000);
    }

    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        this.factory = factory;
        factory.attach(this);
        refresh();
    }

    void refresh() {
        // All old children are removed first, so the children match the factory's current items in
        // order.
        removeAllViews();
        if (factory != null) {
            for (MarqueeFactory.MarqueeItem<?, ?> item : factory.getItems()) {
                addView(item.view);
            }
        }
    }
}
