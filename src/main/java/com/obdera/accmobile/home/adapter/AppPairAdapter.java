/*
 * Lays out NewsItem images two per row: the item at 2*row fills the first slot (leftLayout) and
 * the item at 2*row+1 fills the second (rightLayout). Taps are reported as the item's index in the
 * full list. getItemCount is the item count halved and rounded up, so an odd count leaves the last
 * row with only its first slot filled. Each slot's tag holds its list index, which the click
 * handler reads back, so the listener gets the absolute index without recomputing it from the row.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class AppPairAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<NewsItem> apps;
    private OnPairClickListener listener;
    private String logTag = "HPRclLiveAdapter";
    private int maxItems = 100;
    private int gridSpan = 5;

    /**
     * Only swaps the list reference; the caller has to notify the adapter for the change to show.
     */
    public void setApps(List<NewsItem> apps) {
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.home_more_applition2_item, parent, false);
        return new PairViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PairViewHolder appHolder = (PairViewHolder) holder;

        try {
            // Example: row 2 of a 5-item list shows index 4 here; 2*2+1=5 is not below 5, so the
            // second slot is skipped.
            if (position * 2 < apps.size()) {
                String path = apps.get(position * 2).getImageUrl();
                if (!TextUtils.isEmpty(path)) {
                    // The tag and listener are set only when the slot has an image path; a slot
                    // without one shows the default drawable and gets no new listener.
                    appHolder.leftLayout.setTag(position * 2);
                    appHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener field is read at click time, so a setListener call made
                            // after binding still takes effect.
                            if (listener != null)
                                listener.onPairClick((Integer) view.getTag());
                        }
                    });
                    GlideUtil.loadImage(context, appHolder.leftImage, path, R.drawable.p_mrt_bg2_2);
                } else {
                    appHolder.leftImage.setImageResource(R.drawable.sy_dzs_image_mr);
                }
            }

            if (position * 2 + 1 < apps.size()) {
                String path = apps.get(position * 2 + 1).getImageUrl();
                if (!TextUtils.isEmpty(path)) {
                    appHolder.rightLayout.setTag(position * 2 + 1);
                    appHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null)
                                listener.onPairClick((Integer) view.getTag());
                        }
                    });
                    GlideUtil.loadImage(context, appHolder.rightImage, path, R.drawable.p_mrt_bg2_2);
                } else {
                    appHolder.rightImage.setImageResource(R.drawable.sy_dzs_image_mr);
                }
            }

        } catch (Exception e) {
            // Errors while filling the row are printed and logged, and the margins below are still
            // applied.
            e.printStackTrace();
            Logger.error(logTag, "免费课程填充失败");
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) appHolder.itemView.getLayoutParams();
        // The check uses the row count, not the item count; with 5 items, only row 2 gets the 15dp
        // right margin.
        if (position == getItemCount() - 1) {
            params.setMargins(0 + DensityUtils.dip2px(10), 0, 0 + DensityUtils.dip2px(15), 0);
        } else {
            params.setMargins(0 + DensityUtils.dip2px(10), 0, 0, 0);
        }
        appHolder.itemView.setLayoutParams(params);
    }


    @Override
    public int getItemViewType(int position) {
        // Each row position is its own view type, so holders are only reused for the same row.
        return position;
    }

    @Override
    public int getItemCount() {
        // Uses Math.ceil of size/2.0: 5 items give 3 rows, 4 items give 2, and an empty list gives
        // 0.
        return apps == null ? 0 : (int) Math.ceil(apps.size()/2.0);
    }

    public void setListener(OnPairClickListener listener) {
        this.listener = listener;
    }

    public static class PairViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout leftLayout, rightLayout;
        ImageView leftImage, rightImage;

        PairViewHolder(View view) {
            super(view);
            leftImage = (ImageView) view.findViewById(R.id.iv_more_application_name_up);
            rightImage = (ImageView) view.findViewById(R.id.iv_more_application_name_down);
            leftLayout = (RelativeLayout) view.findViewById(R.id.rl_up_layout);
            rightLayout = (RelativeLayout) view.findViewById(R.id.rl_down_layout);
        }
    }

    public interface OnPairClickListener {
        void onPairClick(int position);
    }
}
