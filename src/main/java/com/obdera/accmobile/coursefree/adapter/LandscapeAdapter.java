/*
 * RecyclerView adapter for horizontal CourseVideo cards sized from the screen width. bindHolder
 * loads the cover with Picasso, switches the scale type on the load result, and hides the title
 * lines that have no text. A tap on the whole card goes to itemClickListener. The context comes
 * from createHolder, and setItems replaces the list without notifying.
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
import com.obdera.accmobile.coursefree.callback.ActionClickListener;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LandscapeAdapter extends RecyclerView.Adapter<LandscapeAdapter.LandscapeViewHolder> {
    private Context context;
    private List<CourseVideo> items;
    private ActionClickListener<CourseVideo> itemClickListener;

    @Override
    public void onBindViewHolder(LandscapeViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public LandscapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItemClickListener(ActionClickListener<CourseVideo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<CourseVideo> items) {
        this.items = items;
    }

    public LandscapeViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_landspace_item, parent, false);

        //调整宽高
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // For a 1080 px screen, the width is (int)(1080/1.7) = 635. The height is integer 1080/3 =
        // 360, times 0.9, which gives 324.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (screenWidth / 1.7), (int) (screenWidth / 3 * 0.9));

        root.setLayoutParams(layoutParams);
        return new LandscapeViewHolder(root);
    }

    public void bindHolder(final LandscapeViewHolder holder, int position) {
        final CourseVideo video = items.get(position);
        if (!TextUtils.isEmpty(video.getRemark())) {
            // The scale type is set only in the callback. A loaded image is stretched to FIT_XY,
            // while a failed load gets the placeholder centered inside.
            Picasso.with(context).load(video.getRemark()).into(holder.coverImage, new Callback() {
                @Override
                public void onSuccess() {
                    //加载成功
                    holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

                }

                @Override
                public void onError() {
                    //占位图
                    holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.coverImage.setImageResource(R.drawable.p_mrt_bg1);
                }
            });

        } else {
            // Cancelling any pending load first stops an image requested for this holder's earlier
            // item from arriving later and replacing the placeholder.
            Picasso.with(context).cancelRequest(holder.coverImage);
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.coverImage.setImageResource(R.drawable.p_mrt_bg1);
        }

        // INVISIBLE rather than GONE keeps the line's space, so the card layout stays the same
        // whether or not text is present.
        if (!TextUtils.isEmpty(video.getTitle())) {
            holder.firstTitleText.setText(video.getTitle());
            holder.firstTitleText.setVisibility(View.VISIBLE);
        } else {
            holder.firstTitleText.setVisibility(View.INVISIBLE);
        }

        // The literal string "null" is treated the same as an empty name and hides the second
        // line.
        if (!TextUtils.isEmpty(video.getName()) && !"null".equals(video.getName())) {
            holder.secondTitleText.setText(video.getName());
            holder.secondTitleText.setVisibility(View.VISIBLE);
        } else {
            holder.secondTitleText.setVisibility(View.INVISIBLE);
        }

        // The listener is set on the whole card on every bind, and the listener field is read when
        // the card is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(video);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class LandscapeViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView firstTitleText;
        public TextView secondTitleText;

        public LandscapeViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.land_iv_bg);
            firstTitleText = (TextView) itemView.findViewById(R.id.land_tv_frtitle);
            secondTitleText = (TextView) itemView.findViewById(R.id.land_tv_sctitle);
        }
    }
}
