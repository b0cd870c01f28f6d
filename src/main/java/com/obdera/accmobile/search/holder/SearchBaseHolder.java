/*
 * Base for the search list holders; each subclass fills its views in bind, given the adapter
 * position.
 */
package com.obdera.accmobile.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 所有Holder的父类
 */

public abstract class SearchBaseHolder extends RecyclerView.ViewHolder {

    public SearchBaseHolder(View itemView) {
        super(itemView);
    }


    public abstract void bind(int pos);
}
