/*
 * Shows news items in a RecyclerView, each with a title, an author, a formatted time and optional
 * pictures. The read flag picks the title colour, and the item type decides whether the row shows
 * one picture, a strip of up to three pictures, or none. A tap on a row goes to
 * OnNewsClickListener with the bound position and the title view.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.LayoutSizeUtil;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.NewsViewHolder> {

    private List<NewsItem> items;
    private Context context;
    private OnNewsClickListener clickListener;

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        NewsItem item = items.get(position);
        // The blank spacer is hidden on every row.
        holder.blankView.setVisibility(View.GONE);
        if (item.isRead()) {
            holder.titleView.setTextColor(
                    context.getResources().getColor(R.color.text_black3_color));
        } else {
            holder.titleView.setTextColor(
                    context.getResources().getColor(R.color.text_black1_color));
        }
        holder.titleView.setText(item.getTitle());
        // An empty author, or the literal text "null", is shown as an empty string, so a recycled
        // row keeps no stale author.
        if (!StringUtil.isEmpty(item.getUser()) && !"null".equals(item.getUser())) {
            holder.userView.setText(item.getUser());
        } else {
            holder.userView.setText("");
        }
        holder.timeView.setText(DateUtil.formatDisplayTime(item.getTime()));
        // When the image URL is not empty, type "2" shows the single picture and hides the strip,
        // and type "3" shows the strip and hides the single picture. Any other type, or an empty
        // URL, hides both. Every branch sets both views because holders are reused.
        if (!StringUtil.isEmpty(item.getImageUrl())) {
            if ("2".equals(item.getType())) {
                holder.rootLayout.setVisibility(View.GONE);
                loadImage(item, holder.picView);
            } else if ("3".equals(item.getType())) {
                holder.picView.setVisibility(View.GONE);
                loadImages(item, holder.rootLayout);
            } else {
                holder.picView.setVisibility(View.GONE);
                holder.rootLayout.setVisibility(View.GONE);
            }
        } else {
            holder.picView.setVisibility(View.GONE);
            holder.rootLayout.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, holder.titleView);
                }
            }
        });
    }

    /**
     * Makes the single picture visible before loading, undoing any GONE left over from an earlier
     * row.
     */
    private void loadImage(final NewsItem item, android.widget.ImageView picView) {
        picView.setVisibility(View.VISIBLE);
        GlideUtil.loadImage(context, picView, item.getImageUrl(), R.drawable.p_mrt_bg1);
    }

    private void loadImages(NewsItem item, LinearLayout rootLayout) {
        rootLayout.setVisibility(View.VISIBLE);
        ImageView ivFirst = (ImageView) rootLayout.findViewById(R.id.iv_first);
        ImageView ivSecond = (ImageView) rootLayout.findViewById(R.id.iv_second);
        ImageView ivThird = (ImageView) rootLayout.findViewById(R.id.iv_third);
        LayoutSizeUtil.sizeImageView(context, ivFirst);
        LayoutSizeUtil.sizeImageView(context, ivSecond);
        LayoutSizeUtil.sizeImageView(context, ivThird);
        // The URL field holds a comma-separated list, and any slot past the end of the list is
        // made INVISIBLE so it keeps its space. For "a,b", the first two slots load a and b and
        // the third stays blank; URLs beyond the third are ignored.
        String[] urls = item.getImageUrl().split(",");
        if (urls.length >= 1) {
            ivFirst.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, ivFirst, urls[0], R.drawable.p_mrt_bg1);
        } else {
            ivFirst.setVisibility(View.INVISIBLE);
        }
        if (urls.length >= 2) {
            ivSecond.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, ivSecond, urls[1], R.drawable.p_mrt_bg1);
        } else {
            ivSecond.setVisibility(View.INVISIBLE);
        }
        if (urls.length >= 3) {
            ivThird.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, ivThird, urls[2], R.drawable.p_mrt_bg1);
        } else {
            ivThird.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored before the holder is created, because the holder's constructor reads this field
        // to size its picture.
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_child_item_new, parent, false);
        return new NewsViewHolder(rootView);
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.clickListener = listener;
    }

    public void setItems(List<NewsItem> list) {
        items = list;
    }

    /**
     * Non-static so that its constructor can read the adapter's context field.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView userView;
        TextView timeView;
        LinearLayout rootLayout;
        ImageView picView;
        View blankView;

        public NewsViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_news_title);
            userView = (TextView) v.findViewById(R.id.tv_news_user);
            timeView = (TextView) v.findViewById(R.id.tv_time);
            rootLayout = (LinearLayout) v.findViewById(R.id.ll_root_layout);
            picView = (ImageView) v.findViewById(R.id.iv_pic);
            LayoutSizeUtil.sizeImageView(context, picView);
            blankView = v.findViewById(R.id.v_blank);
        }
    }

    public interface OnNewsClickListener {
        public void onItemClick(int position, TextView titleView);
    }

}
