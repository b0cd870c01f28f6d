/*
 * Drives the home page RecyclerView. Each HomeItem's type, subType, style and isMore strings are
 * reduced to an int view type, a ViewHolderFactory builds the holder for that type, and the holder
 * binds the item. onCreateViewHolder and onBindViewHolder only delegate to createHolder and
 * bindHolder, which cast holders to BaseHomeViewHolder, so the factory has to return that type.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.holder.HomeBannerHolder;
import com.obdera.accmobile.home.holder.BaseHomeViewHolder;
import com.obdera.accmobile.home.viewholder.ViewHolderFactory;

import java.util.List;

/**
 * 首页部分的recyclerView适配器
 */
public class HomeRecyclerAdapter extends RecyclerView.Adapter {
    private ViewHolderFactory presenter;
    private List<HomeItem> items;

    public HomeRecyclerAdapter(ViewHolderFactory presenter, List<HomeItem> items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        int ITEM_BANNER = 0;
        int ITEM_HOT_VIP = 61;//hotVideo
        int ITEM_NEWS = 3;//news
        int ITEM_IMAGE = 8;//hotVideo
        int ITEM_NEWS_HEADLINE = 10;//news
        int ITEM_PAGER = 11;

        String type = items.get(position).getType();
        String subType = items.get(position).getSubType();
        String displayType = items.get(position).getStyle();
        String isMore = items.get(position).getIsMore();

        // Only one of these four slots is set for an item and the rest stay 0. Their sum at the
        // end is therefore the chosen value, or 0 when nothing matched.
        int BANNER_TYPE = 0;//轮播图
        int HOT_VIDEO = 0;//热门视频
        int NEWS_STATUS = 0;//新闻资讯
        int NEW_HEADLINE = 0;//头条消息

        // When isMore is "1", the choice depends on content type. News with subType "2" gives 3
        // and with "3" gives 10; hotVideo with style "2" gives 8, and with "1", "3" or "4" gives
        // 61.
        if ("1".equals(isMore)) {
            // A switch on a String throws NullPointerException when type is null, so items with
            // isMore "1" need a non-null type.
            switch (type) {
                case "news":
                    if ("2".equals(subType)) {
                        NEWS_STATUS = ITEM_NEWS;
                    }
                    if ("3".equals(subType)) {
                        NEW_HEADLINE = ITEM_NEWS_HEADLINE;
                    }
                    break;
                case "hotVideo":
                    if ("2".equals(displayType)) {
                        HOT_VIDEO = ITEM_IMAGE;
                    }
                    if ("4".equals(displayType) || "3".equals(displayType) || "1".equals(displayType)) {
                        HOT_VIDEO = ITEM_HOT_VIP;
                    }
                    break;
            }
        } else if ("2".equals(isMore)) {
            // When isMore is "2", the choice depends on style: "2" gives 11 and "3" gives 0, which
            // is the same value an unmatched item gets.
            if ("2".equals(displayType)) {
                BANNER_TYPE = ITEM_PAGER;
            } else if ("3".equals(displayType)) {
                BANNER_TYPE = ITEM_BANNER;
            }
        }
        // For example, news with subType "3" returns 0 + 10 + 0 + 0 = 10.
        return NEW_HEADLINE + NEWS_STATUS + HOT_VIDEO + BANNER_TYPE;
    }

    public BaseHomeViewHolder createHolder(ViewGroup parent, int viewType) {
        return presenter.createViewHolder(parent, viewType);
    }

    public void bindHolder(BaseHomeViewHolder holder, final int position) {
        // Banner holders are also given their adapter position before binding.
        if (holder instanceof HomeBannerHolder) {
            ((HomeBannerHolder) holder).setPosition(position);
        }
        // The view type is recomputed from the item and passed to bind together with the item.
        holder.bind(getItemViewType(position), items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHomeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
