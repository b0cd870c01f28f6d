/*
 * Drives a RecyclerView whose rows are given only as integers. Each entry of ids becomes the view
 * type of its row, HolderFactory creates the BaseHolder for that type, and bind receives the same
 * type again. No other per-row data is passed, so each holder builds its content from the type
 * alone, and equal ids share one holder type.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.coursenew.helper.HolderFactory;
import com.obdera.accmobile.coursenew.holder.BaseHolder;

import java.util.List;

public class CourseSubjectAdapter extends RecyclerView.Adapter {
    private HolderFactory factory;
    private List<Integer> ids;

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            int type = getItemViewType(position);
            ((BaseHolder) holder).bind(type);
        }
    }

    public CourseSubjectAdapter(HolderFactory factory) {
        this.factory = factory;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    @Override
    public int getItemCount() {
        return ids == null ? 0 : ids.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ids.get(position);
    }
}
