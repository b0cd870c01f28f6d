/*
 * RecyclerView adapter that shows CourseVideo items as rows with an image, a title and a second
 * text line, without click handling. createHolder stores the parent's context, and bindHolder uses
 * it for image loading. setItems swaps the list reference without notifying the adapter.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.accmobile.home.utils.GlideUtil;

import java.util.List;

public class ImageTextAdapter extends RecyclerView.Adapter<ImageTextAdapter.ImageTextViewHolder> {
    private List<CourseVideo> items;
    private Context context;

    @Override
    public void onBindViewHolder(ImageTextViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItems(List<CourseVideo> items) {
        this.items = items;
    }

    public ImageTextViewHolder createHolder(ViewGroup parent, int viewType) {
        // The context is captured here because the field is read by bindHolder for Glide loading.
        // Holders are always created before they are bound.
        context = parent.getContext();
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_image_text2, parent, false);
        return new ImageTextViewHolder(root);
    }

    public void bindHolder(ImageTextViewHolder holder, int position) {
        // A null list is not guarded, but getItemCount returns 0 for it, so no bind happens.
        CourseVideo video = items.get(position);
        if (!TextUtils.isEmpty(video.getRemark())) {
            // The title image comes from getRemark() and is stretched to fill the view. With no
            // remark, the placeholder image is shown.
            GlideUtil.loadImageFitXY(context, holder.titleImage, video.getRemark(), R.drawable.p_mrt_bg2_1);
        } else {
            holder.titleImage.setImageResource(R.drawable.p_mrt_bg2_1);
        }
        holder.titleText.setText(video.getTitle());
        // The second line shows getDuration(), not a description field.
        holder.contentText.setText(video.getDuration());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Finds the title, content and image views once when the holder is created.
     */
    public class ImageTextViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView contentText;
        public ImageView titleImage;
        public ImageTextViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            titleImage = (ImageView) itemView.findViewById(R.id.iv_title);
        }
    }
}
