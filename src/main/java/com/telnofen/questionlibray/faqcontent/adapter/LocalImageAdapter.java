/*
 * Shows local image paths as thumbnails, each with a delete control and a click callback. Every
 * bind first resets the image to a black background, then loads the path through GlideUtil when it
 * is not blank. Deleting removes the path from the same list getImagePaths returns and redraws
 * every row.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.callback.ItemClickListener;
import com.telnofen.questionlibray.ask.holder.LocalImageHolder;
import com.telnofen.questionlibray.common.helper.GlideUtil;

import java.util.List;

/**
 * 本地图片的显示
 */

public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageHolder> {
    private Context context;
    /**
     * Held by reference, so a delete here also changes the list the caller passed in.
     */
    private List<String> imagePaths;
    private ItemClickListener clickListener;

    public void setOnItemClickListener(ItemClickListener listener){
        this.clickListener = listener;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public void onBindViewHolder(LocalImageHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public LocalImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    public LocalImageHolder createItemHolder(ViewGroup parent, int viewType) {
        // Every holder creation replaces the context that later GlideUtil loads use.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(
                QuestionResources.LayoutIds.ask_localimg, parent, false);
        return new LocalImageHolder(view);
    }

    /**
     * The listeners capture the bind-time position, which stays right only because each delete
     * rebinds every row.
     */
    public void bindItemHolder(final LocalImageHolder holder, final int position) {
        //1.默认图片
        holder.imageView.setImageResource(QuestionResources.DrawableIds.black_background);
        String imagePath = imagePaths.get(position);
        // Only a non-blank path shows the delete layout and starts a load. A blank path keeps the
        // black background and whatever delete visibility the reused holder had.
        if (!StringUtil.isBlank(imagePath)) {
            //1.显示删除布局
            holder.deleteLayout.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, holder.imageView, imagePath, QuestionResources.DrawableIds.ask_loadimage);
        }
        //2.点击删除按钮图片
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除指定图片
                imagePaths.remove(position);
                // Removal is by index, then every row rebinds so later rows get listeners with
                // their new positions; deleting index 1 of three paths moves the third path to
                // index 1.
                notifyDataSetChanged();
            }
        });
        //3.点击显示全屏
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the click does nothing; otherwise the listener gets the
                // item view and the bind-time position.
                if (clickListener != null) {
                    String imagePath = imagePaths.get(position);
                    clickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

}
