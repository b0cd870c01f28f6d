/*
 * RecyclerView adapter that keeps its own list of laws and shows each law's title in a
 * home_child_item_tax row. setData replaces the list, appendData adds to its end and clearData
 * empties it. Each of the three then redraws the whole list.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.ArrayList;
import java.util.List;

/** The laws a search or a category finds, by title; the list wrapper handles the clicks. */
public class LawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<LawEntity> laws = new ArrayList<LawEntity>();

    /**
     * The given list is copied into the adapter's own list, so later changes to the caller's list
     * are not shown; a null list leaves the adapter empty.
     */
    public LawAdapter(Context context, List<LawEntity> laws) {
        this.context = context;
        if (laws != null) {
            this.laws.addAll(laws);
        }
    }

    /**
     * list must not be null, or addAll throws; the old rows are dropped before the new ones are
     * added.
     */
    public void setData(List<LawEntity> list) {
        laws.clear();
        laws.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(List<LawEntity> list) {
        // Adds a further page after the rows already shown and keeps the earlier rows.
        laws.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        laws.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_child_item_tax, parent, false);
        // The subclass is empty because RecyclerView.ViewHolder is abstract; the title view is
        // looked up again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_news_title)).setText(laws.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return laws.size();
    }
}
