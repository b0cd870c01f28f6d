/*
 * Base for book list holders: each subclass wraps an item view and fills it from a position and a
 * BookBundle whenever bind is called.
 */
package com.obdera.accmobile.ebook.adapter3;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.ebook.entity.BookBundle;
import com.obdera.accmobile.home.entity.HomeItem;

public abstract class BaseBookHolder<T extends HomeItem> extends RecyclerView.ViewHolder {
    public BaseBookHolder(View itemView) {
        super(itemView);
    }


    public abstract void bind(int pos, BookBundle passedItem);
}
