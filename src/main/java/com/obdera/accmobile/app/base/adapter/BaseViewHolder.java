/*
 * Minimal holder that only passes the item view to RecyclerView.ViewHolder; BaseRecyclerAdapter's
 * holders are bounded by it.
 */
package com.obdera.accmobile.app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义RecyclerView的ViewHolder
 */

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
