/*
 * Feeds a RecyclerView from HomeItem entries using three view types, 1418, 12 and 11. It passes
 * holder creation to ViewHolderFactory and binds each BaseHomeViewHolder with its entry and the
 * type worked out again for that position.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.holder.BaseHomeViewHolder;
import com.obdera.accmobile.home.viewholder.ViewHolderFactory;

import java.util.List;

public class HomeSimpleAdapter extends RecyclerView.Adapter {
    private List<HomeItem> entries;
    private boolean[] flags;
    private ViewHolderFactory factory;

    public HomeSimpleAdapter(ViewHolderFactory factory, List<HomeItem> entries) {
        this.factory = factory;
        this.entries = entries;
        if (this.entries != null && this.entries.size() > 0)
            flags = new boolean[this.entries.size()];
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        // The style string is read into subCategory, and it only decides between 12 and 11.
        String subCategory = entries.get(position).getStyle();
        String m03Flag = entries.get(position).getCategory();
        // Category "1" always maps to 1418, whatever the style. Any other category, including
        // null, gets 12 when the style is "3" and 11 otherwise, so no entry ends up with type 0.
        if ("1".equals(m03Flag)) {
            type = 1418;
        } else {
            if ("3".equals(subCategory)) {
                type = 12;
            } else
                type = 11;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHomeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs the factory to return a BaseHomeViewHolder for each of the three types.
        bindHomeViewHolder((BaseHomeViewHolder) holder, position);
    }

    public BaseHomeViewHolder createHomeViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    public void bindHomeViewHolder(BaseHomeViewHolder holder, int position) {
        // The holder receives the same type that was passed to the factory when it was built.
        holder.bind(getItemViewType(position), entries.get(position));
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the list given to the constructor must not be null.
        return entries.size();
    }
}
