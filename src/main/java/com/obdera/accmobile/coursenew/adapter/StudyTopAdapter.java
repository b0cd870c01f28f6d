/*
 * Shows a fixed row of study entries, each an icon with a title, and passes the tapped title to an
 * ItemClickListener. titles and icons are parallel arrays set by the caller; the item count comes
 * from titles alone, so icons needs at least as many entries. onBindViewHolder casts to
 * StudyTopViewHolder, which onCreateViewHolder always returns.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.listener.ItemClickListener;

public class StudyTopAdapter extends RecyclerView.Adapter {

    /**
     * A null array gives zero items; its length sets the item count.
     */
    private String[] titles;
    /**
     * Read with the same index as titles, so entry i is the icon for title i.
     */
    private int[] icons;

    private ItemClickListener<String> listener;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((StudyTopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setIcons(int[] icons) {
        this.icons = icons;
    }

    public void setOnItemClickListener(ItemClickListener<String> listener) {
        this.listener = listener;
    }

    public StudyTopViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_top_item, parent, false);
        return new StudyTopViewHolder(view);
    }

    /**
     * The position is captured when the row is bound, and a tap passes the title string, not the
     * index.
     */
    public void bindViewHolder(StudyTopViewHolder holder, final int position) {
        holder.nameText.setText(titles[position]);
        holder.iconView.setImageResource(icons[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Nothing happens on a tap until a listener has been set.
                    listener.onItemClick(titles[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.length;
    }

    public class StudyTopViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameText;

        public StudyTopViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.study_icon);
            nameText = (TextView) itemView.findViewById(R.id.study_name);
        }
    }
}
