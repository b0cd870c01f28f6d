/*
 * Base for the home screen's RecyclerView holders: each subclass looks up its views in the
 * constructor and fills them from one HomeItem in bind.
 */
package com.obdera.accmobile.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.home.entity.HomeItem;

public abstract class BaseHomeViewHolder<T extends HomeItem> extends RecyclerView.ViewHolder {

    public BaseHomeViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, HomeItem item);
}
