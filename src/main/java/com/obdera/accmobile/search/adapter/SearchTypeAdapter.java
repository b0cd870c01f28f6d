/*
 * Turns a list of type strings into view types, leaves holder creation to the HolderFactory, and
 * has each holder bind itself from that view type. getItemViewType is the only place where a type
 * name becomes a number, so the numbers used here and the ones HolderFactory creates holders for
 * have to stay in step.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.search.holder.HolderFactory;
import com.obdera.accmobile.search.holder.SearchBaseHolder;

import java.util.List;

public class SearchTypeAdapter extends RecyclerView.Adapter<SearchBaseHolder> {
    private Context context;
    private List<String> types;
    private HolderFactory factory;

    public SearchTypeAdapter(Context context, List<String> types, HolderFactory factory) {
        this.context = context;
        this.types = types;
        this.factory = factory;
    }

    @Override
    public SearchBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SearchBaseHolder holder, int position) {
        // The holder is given the view type, not the position, so two rows of the same type
        // receive the same input.
        holder.bind(getItemViewType(position));
    }

    @Override
    public int getItemViewType(int position) {
        // "hotView" maps to 0 and "historyView" to 1, and any other string also maps to 0; a null
        // entry throws NullPointerException in the String switch.
        switch (types.get(position)) {
            case "hotView":
                return 0;

            case "historyView":
                return 1;

            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return types != null ? types.size() : 0;
    }

}
