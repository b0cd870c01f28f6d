/*
 * Feeds a strip of app icons from a NewsItem list and reports taps as an index into that list
 * through OnAppClickListener. When the list holds more than maxItems entries, the adapter claims
 * Integer.MAX_VALUE rows and maps each row back with position modulo the list size, so the icons
 * repeat. Each bind loads the icon, falls back to a default drawable and sets the row's margins.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<NewsItem> apps;
    private OnAppClickListener listener;
    private String logTag = "HPRclLiveAdapter";
    /**
     * Above this list size, getItemCount switches to Integer.MAX_VALUE.
     */
    private int maxItems = 100;  //实现无限滚动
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
        View view = LayoutInflater.from(context).inflate(R.layout.home_more_applition1_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppViewHolder appHolder = (AppViewHolder) holder;
        appHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the wrapped index; for example, row 7 of a 5-item list reports 2.
                    listener.onAppClick(position % apps.size());
                }
            }
        });
        NewsItem item = apps.get(position % apps.size());
        try {
            String path = item.getImageUrl();
            if (!TextUtils.isEmpty(path)) {
                GlideUtil.loadImage(context, appHolder.image, path, R.drawable.p_mrt_bg2_2);
            } else {
                appHolder.image.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            // A failure while loading is only logged, and the margins below are still set.
            Logger.error(logTag, "免费课程填充失败");
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) appHolder.itemView.getLayoutParams();
        // Only the row equal to the last list index gets the extra 15dp right margin; for 5 items
        // that is row 4, and later repeats of that item do not get it.
        if (position == apps.size() - 1) {
            params.setMargins(0 + DensityUtils.dip2px(10), 0, 0  +DensityUtils.dip2px(15), 0);
        } else {
            params.setMargins(0 + DensityUtils.dip2px(10), 0, 0, 0);
        }
        appHolder.itemView.setLayoutParams(params);
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: a null or empty list gives 0, 60 items give 60 rows, and 150 items give
        // Integer.MAX_VALUE rows.
        return apps == null || apps.size() == 0 ? 0 : apps.size() > maxItems ? Integer.MAX_VALUE :  apps.size();
    }

    public void setListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        AppViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_app_img);
        }
    }

    public interface OnAppClickListener {
        void onAppClick(int position);
    }
}
