package com.obdera.framework.holder;

import android.view.View;

/** The views of one list row, kept as the row view's tag so a recycled row finds them again. */
public class ItemViewHolder {

    protected final View itemView;
    protected final View rootView;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
        this.rootView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View getRootView() {
        return rootView;
    }
}
