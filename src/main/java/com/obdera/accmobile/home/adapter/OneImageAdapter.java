/*
 * Shows NewsItem banners in a RecyclerView as screen-wide images with a title line, each image
 * sized to a 16:9 box from the screen width. setBanners supplies the list and
 * setOnItemClickListener the callback. onCreateViewHolder goes through createHolder, which stores
 * the parent's Context for the screen and image calls made in bindHolder.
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
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.List;

public class OneImageAdapter extends RecyclerView.Adapter {
    private List<NewsItem> banners;
    private String logTag = "HPRclHotLiveAdapter";
    private OneImageItemClickListener listener;
    private Context context;

    public void setBanners(List<NewsItem> banners) {
        this.banners = banners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((OneImageHolder) holder, position);
    }

    public OneImageHolder createHolder(ViewGroup parent, int viewType) {
        // bindHolder uses this Context, so it is always set by the time a holder is bound.
        context = parent.getContext();
        View hView = LayoutInflater.from(context).inflate(R.layout.hp_oneimg_item, parent, false);
        return new OneImageHolder(hView);
    }

    public void bindHolder(OneImageHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The callback gets the position captured when the row was bound.
                    listener.onItemClick(position);
                }
            }
        });
        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = screenWidth;
        // The image is as wide as the screen at 16:9: on a 1080 px screen, 1080 * 9 / 16 = 607 px
        // high after integer division.
        params.height = screenWidth * 9 / 16;
        holder.imageView.setLayoutParams(params);
        // The lookup sits outside the try block, so a position outside the list throws instead of
        // printing a stack trace.
        NewsItem banner = banners.get(position);
        String imageUrl = banner.getImageUrl();
        try {
           // A null title or the literal text "null" shows an empty title, so a reused holder
           // never keeps the previous banner's text.
           if (banner.getTitle() != null && !"null".equals(banner.getTitle())){
               holder.titleView.setText(banner.getTitle());
           }  else {
               holder.titleView.setText("");
           }
            // A null or empty URL shows main_class_icon; any other URL is loaded with p_mrt_bg3 as
            // the placeholder given to GlideUtil.
            if (!TextUtils.isEmpty(imageUrl)) {
                //加载图片
                GlideUtil.loadImage(context, holder.imageView, imageUrl, R.drawable.p_mrt_bg3);
            } else {
                //封面没拿到，默认图片
                holder.imageView.setImageResource(com.obdera.accmobile.R.drawable.main_class_icon);
            }
        } catch (Exception e) {
            // Failures are printed to the standard error stream instead of going through Logger.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so each position has its own holder.
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list; otherwise it returns the real banner count.
        return banners == null || banners.size() == 0 ? 0 : banners.size();
    }

    /**
     * A non-static inner class whose fields come from hp_oneimg_item.
     */
    public class OneImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private RelativeLayout container;

        OneImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_hp_oneimg);
            titleView = view.findViewById(R.id.tv_video_name);
            container = view.findViewById(R.id.rl_oneimg);
        }
    }

    public interface OneImageItemClickListener {
        /**
         * 点击子item
         *
         * @param position 点击位置
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OneImageItemClickListener listener) {
        this.listener = listener;
    }
}
