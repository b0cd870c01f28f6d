/*
 * Hands each BookBundle to a holder made by ViewHolderFactory.createExtraViewHolder, which binds
 * it together with the view type. getItemViewType returns 1 for every position, so every row is
 * created and bound as type 1. setItems only stores the list and notifies no observers, so callers
 * refresh the RecyclerView themselves.
 */
package com.obdera.accmobile.ebook.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.ebook.adapter3.BaseBookHolder;
import com.obdera.accmobile.ebook.entity.BookBundle;
import com.obdera.accmobile.home.viewholder.ViewHolderFactory;

import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<BaseBookHolder> {

    private List<BookBundle> items;
    private ViewHolderFactory factory;

    public DelegateAdapter(ViewHolderFactory factory) {
        this.factory = factory;
    }

    public void setItems(List<BookBundle> items) {
        this.items = items;
    }

    @Override public BaseBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createExtraViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(BaseBookHolder holder, int position) {
        // Passes the row's view type along with its bundle, letting the holder branch on the type.
        holder.bind(getItemViewType(position), items.get(position));
    }

    @Override public int getItemCount() {
        // Reports zero rows until setItems supplies a list.
        return items == null ? 0 : items.size();
    }

    @Override public int getItemViewType(int position) {
        return 1;
    }
}
