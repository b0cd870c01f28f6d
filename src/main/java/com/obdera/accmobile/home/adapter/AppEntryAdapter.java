/*
 * Shows NewsItem entries as tiles in a RecyclerView, each with a title and a cover image that
 * GlideUtil loads, or a fallback drawable when there is no image URL. The caller passes the list
 * to setItems and a click callback to setOnItemClickListener. onCreateViewHolder stores the
 * parent's Context, and onBindViewHolder later uses it for image loading and for sizing each tile
 * from the screen width. When the list holds more than maxItems entries, getItemCount reports
 * Integer.MAX_VALUE and each position is folded back into the list with a modulo, so the tiles
 * repeat without end.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;

import java.util.List;

public class AppEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewsItem> items;
    private String logTag = "HPRclLiveAdapter";
    private AppEntryItemClickListener listener;
    private Context context;
    private int visibleItems = 5;

    public void setItems(List<NewsItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.hp_app_item, parent, false);
        return new AppEntryHolder(itemView);
    }

    /**
     * The comparison in getItemCount is strict, so a list of exactly 100 entries keeps its real
     * count and does not repeat.
     */
    private int maxItems = 100;//超过此数字时无限循环滚动

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppEntryHolder appEntryHolder = (AppEntryHolder) holder;
        appEntryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the index into items, not the adapter position: with 3
                    // items, adapter position 7 reports 7 % 3 = 1. The position is the value
                    // captured when this row was bound.
                    listener.onItemClick(position % items.size());
                }
            }
        });

        // This uses the same modulo as the click handler, so the shown entry and the reported
        // index always match. items is non-empty here because getItemCount returns 0 for a null or
        // empty list.
        NewsItem newsItem = items.get(position % items.size());
        // An exception while filling the text or the image is caught and logged, so one bad entry
        // leaves its tile partly filled instead of aborting the bind.
        try {
            String name = newsItem.getTitle();
            appEntryHolder.nameView.setText(name);
            String imageUrl = newsItem.getImageUrl();//封面图
            if (!TextUtils.isEmpty(imageUrl)) {
                //加载图片
                GlideUtil.loadImage(context, appEntryHolder.imageView, imageUrl, R.drawable.p_mrt_bg2_2);
            } else {
                //封面没拿到，默认图片
                appEntryHolder.imageView.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error(logTag, "免费课程填充失败");
        }
        //条目宽度为屏宽的2/9
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context) * 2 / 9, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On a 1080 px screen the tile is 1080 * 2 / 9 = 240 px wide. The params are replaced on
        // every bind, so recycled views get resized too.
        appEntryHolder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position,
        // and onCreateViewHolder runs once for each new position.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, up to 100 entries give the real size, and 101 or more give
        // Integer.MAX_VALUE; the modulo in onBindViewHolder keeps every lookup inside the list.
        return items == null || items.size() == 0 ? 0 : items.size()>maxItems?Integer.MAX_VALUE:items.size();
    }

    /**
     * Caches the cover ImageView and the name TextView from hp_app_item so binding does not search
     * the view tree again.
     */
    public static class AppEntryHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        AppEntryHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_app_img);
            nameView = itemView.findViewById(R.id.tv_home_app_name);
        }
    }

    public interface AppEntryItemClickListener {
        /**
         * 点击子item
         *
         * @param position 点击位置
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(AppEntryItemClickListener listener) {
        this.listener = listener;
    }
}
