/*
 * Turns a data list into MarqueeItems that pair each element with its generated view and index,
 * and hooks a click handler on each view. setData rebuilds the whole list and, once attach has
 * linked a MarqueeView, makes it refresh so its children match the new items. The view reads the
 * same list through getItems.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the views a MarqueeView flips through, one for each data item, and reports a click on
 * one with its data and position.
 */
public abstract class MarqueeFactory<T extends View, E> {

    public interface MarqueeItemClickListener<V extends View, D> {
        void onItemClick(MarqueeItem<V, D> item);
    }

    public static class MarqueeItem<V extends View, D> {
        public V view;
        public D data;
        public int position;
    }

    protected final Context context;
    /**
     * Rebuilt by setData; getItems returns this list itself, which MarqueeView.refresh walks.
     */
    private final List<MarqueeItem<T, E>> items = new ArrayList<>();
    private MarqueeItemClickListener<T, E> listener;
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        this.context = context;
    }

    /** The view that shows one data item. */
    protected abstract T generateView(E data);

    public void setData(List<E> data) {
        items.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                final MarqueeItem<T, E> item = new MarqueeItem<>();
                item.data = data.get(i);
                item.position = i;
                item.view = generateView(item.data);
                // Each click handler captures its own item and reads listener only when clicked,
                // so a listener set after setData still receives clicks.
                item.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                });
                items.add(item);
            }
        }
        // Before attach there is no view to update; setMarqueeFactory refreshes anyway when it
        // links the two.
        if (marqueeView != null) {
            marqueeView.refresh();
        }
    }

    public List<MarqueeItem<T, E>> getItems() {
        return items;
    }

    public void setOnItemClickListener(MarqueeItemClickListener<T, E> listener) {
        this.listener = listener;
    }

    /**
     * Called by MarqueeView.setMarqueeFactory to link the view back.
     */
    void attach(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }
}
