/*
 * View holder that caches child views by id and stores itself as the item view's tag, so an
 * inflated view can be mapped back to its holder. create either inflates a new row from a layout
 * id or, given an existing view, recovers the holder from that tag and updates its position.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View itemView;
    private SparseArray<View> views;
    private int position;
    private int layoutId;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        this.itemView.setTag(this);
    }

	public CommonViewHolder(Context context, View itemView) {
		super(itemView);
		this.context = context;
		this.itemView = itemView;
		this.views = new SparseArray<>();
	}

    public static CommonViewHolder create(Context context, View itemView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
        } else {
            // Relies on the tag set by the four-argument constructor; the two-argument constructor
            // does not set one.
            holder = (CommonViewHolder) itemView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * The first lookup for an id walks the view tree and caches the result, so later lookups are a
     * map read. The cast is unchecked, so asking for the wrong view type fails in the caller.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public CommonViewHolder setText2(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }
    public void setPosition(int position) {
        this.position = position;
    }
}
