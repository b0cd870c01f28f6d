/*
 * Creates book-category holders for a list. The home-holder method returns null. The extra method
 * inflates the ebook_disitem_item layout into a BookClassifyHolder for view type 1, and for any
 * other view type it returns null.
 */
package com.obdera.accmobile.ebook.adapter3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.viewholder.ViewHolderFactory;
import com.obdera.accmobile.home.holder.BaseHomeViewHolder;

public class BookClassifyHolderFactory implements ViewHolderFactory {

    @Override
    public BaseHomeViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseBookHolder createExtraViewHolder(ViewGroup parent, int viewType) {
        BaseBookHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_disitem_item, parent, false);
                viewHolder = new BookClassifyHolder<>(view, parent.getContext());
                break;
        }

        return viewHolder;

    }


}
