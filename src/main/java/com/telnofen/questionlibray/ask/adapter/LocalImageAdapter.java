/*
 * A RecyclerView adapter for picked local image files followed by one extra "add" slot, so the
 * item count is always the path count plus one. Earlier positions load the file with Glide and
 * show a delete control. The last position shows the add button, or is hidden once the number of
 * images reaches the configured maximum. Taps are routed to an ItemClickListener as add, item or
 * delete events with the adapter position. setPaths does not notify the adapter, so the caller
 * must trigger a redraw.
 */
package com.telnofen.questionlibray.ask.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.config.AskConfig;
import com.telnofen.questionlibray.ask.callback.ItemClickListener;
import com.telnofen.questionlibray.ask.holder.LocalImageHolder;
import com.telnofen.questionlibray.common.helper.GlideUtil;

import java.io.File;
import java.util.List;

public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageHolder> {
    private Context context;
    private List<String> paths;
    /**
     * Stays 0 until the first holder is created, because it is only read in createHolder.
     */
    private int maxCount;
    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(LocalImageHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public LocalImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public LocalImageHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Read again on every holder creation, so a later change to AskConfig.maxImageCount
        // affects holders created after it.
        maxCount = AskConfig.maxImageCount;
        View view = LayoutInflater.from(parent.getContext()).inflate(QuestionResources.LayoutIds.ask_localimg, parent, false);
        return new LocalImageHolder(view);
    }

    public void bindHolder(LocalImageHolder holder, final int position) {
        // Hides the add slot when the list is full. For example, with maxCount 3 and three paths
        // the count is 4, so position 3 is hidden; with two paths the count is 3 and position 2
        // shows the add button.
        if (position == getItemCount() - 1 && getItemCount() >= maxCount + 1) {

            holder.itemView.setVisibility(View.GONE);

        } else if (paths == null || paths.size() == 0 || position == getItemCount() - 1) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.GONE);
            holder.imageView.setImageResource(QuestionResources.DrawableIds.tw_btn_tjzp_n);
        } else if (position < getItemCount() - 1) {
            String path = paths.get(position);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundResource(QuestionResources.ColorRes.trans);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            GlideUtil.loadImageFile(context, holder.imageView, new File(path), QuestionResources.DrawableIds.ask_loadimage);
        }
        // Listeners are rebuilt on every bind and capture this bind's position. A delete tap on
        // the add slot is ignored.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    if (position < getItemCount() - 1) {
                        itemClickListener.onDeleteClick(position);
                    }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    if (paths == null || paths.size() == 0 || position == getItemCount() - 1) {
                        if (itemClickListener != null) {
                            itemClickListener.onAddClick();
                        }
                    } else if (position < getItemCount() - 1) {

                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(holder.itemView, position);
                        }
                    }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Always at least 1, because of the trailing add slot, even when paths is null.
        return paths == null ? 1 : paths.size() + 1;
    }
}
