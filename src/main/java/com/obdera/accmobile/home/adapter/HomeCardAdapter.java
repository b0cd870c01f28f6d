/*
 * Drives the home feed's RecyclerView from a list of HomeItem entries by turning each entry's
 * category, type, subKey and style strings into an integer view type. onCreateViewHolder passes
 * that integer to ViewHolderFactory to build the holder. bindHomeViewHolder works it out again and
 * passes it, with the entry, to the holder's bind method, so the mapping here, the factory and the
 * holders must all use the same numbers. Banner holders also get their adapter position before
 * they bind.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.holder.HomeBannerHolder;
import com.obdera.accmobile.home.holder.BaseHomeViewHolder;
import com.obdera.accmobile.home.viewholder.ViewHolderFactory;

import java.util.List;

public class HomeCardAdapter extends RecyclerView.Adapter {
    private List<HomeItem> entries;
    private ViewHolderFactory factory;

    public HomeCardAdapter(ViewHolderFactory factory, List<HomeItem> entries) {
        this.factory = factory;
        this.entries = entries;
    }

    @Override
    public int getItemViewType(int position) {
        String category = entries.get(position).getType();
        String subCategory = entries.get(position).getSubKey();
        String style = entries.get(position).getStyle();
        String m03Flag = entries.get(position).getCategory();
        // The result stays 0 when nothing matches: an unknown type string, a "news" entry whose
        // subKey is neither "2" nor "3", or a category other than "1" or "2".
        int type = 0;
        // Only category "1" goes through the switch on getType(); "1".equals(...) also handles a
        // null category safely.
        if ("1".equals(m03Flag)) {
            // A switch on a String throws NullPointerException when the value is null, so category
            // "1" entries need a non-null type.
            switch (category) {
                case "teacher":
                    type = 9;
                    break;
                // Both rotate strings map to the same view type, 5.
                case "rotate1":
                case "rotate-new":
                    type = 5;
                    break;
                case "column":
                    type = 6;
                    break;
                case "freeVideo":
                    type = 1;
                    break;
                case "news":
                    // Here subKey decides the type: "2" gives 3, "3" gives 10, and anything else
                    // leaves 0.
                    if ("2".equals(subCategory)) {
                        type = 3;
                    } else if ("3".equals(subCategory)) {
                        type = 10;
                    }
                    break;
                case "liveradio":
                    type = 7;
                    break;
                case "hotVideo":
                    // A hotVideo entry with style "2" maps to 8; any other style, including null,
                    // maps to 61.
                    if ("2".equals(style)) {
                        type = 8;
                    } else {
                        type = 61;
                    }
                    break;
                case "horseRace":
                    type = 13;
                    break;
                case "application":
                    type = 14;
                    break;
                case "weixinType":
                    type = 24;
                    break;
                case "bookshop":
                    type = 26;
                    break;
                case "taxclume":
                    type = 25;
                    break;
                case "zhanwei":
                    type = 29;
                    break;
                case "taxquestion":
                    type = 30;
                    break;
                case "rotate_select":
                    type = 41;
                    break;
                case "moreapplication1":
                    type = 42;
                    break;
                case "moreapplication2":
                    type = 43;
                    break;
                case "daily":
                    type = 44;
                    break;
                case "more_ad":
                    type = 45;
                    break;
                case "l_ad":
                    type = 47;
                    break;
                case "s_ad":
                    type = 46;
                    break;
                case "s_ad_goldshop":
                    type = 48;
                    break;
                case "l_ad_goldshop":
                    type = 49;
                    break;
                case "localNews":
                    type = 55;
                    break;
                case "freeAudition":
                    type = 56;
                    break;
                default:
                    break;
            }
        } else if ("2".equals(m03Flag)) {
            // Category "2" entries are chosen by style alone: "2" gives 11, "3" gives 12, and any
            // other style leaves 0.
            if ("2".equals(style)) {
                type = 11;
            } else if ("3".equals(style)) {
                type = 12;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHomeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs every holder the factory returns to extend BaseHomeViewHolder.
        bindHomeViewHolder((BaseHomeViewHolder) holder, position);
    }

    public BaseHomeViewHolder createHomeViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    public void bindHomeViewHolder(BaseHomeViewHolder holder, int position) {
        if (holder instanceof HomeBannerHolder) {
            HomeBannerHolder bannerViewHolder = (HomeBannerHolder) holder;
            // Banner holders are given their adapter position before bind runs.
            bannerViewHolder.setPosition(position);
        }
        // The type is worked out again here instead of read from the holder, so bind gets the
        // number that built the holder as long as the entry's strings have not changed since then.
        holder.bind(getItemViewType(position), entries.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is the reference given to the constructor and is not copied, so changes the
        // caller makes to it show up after the matching notify call.
        return entries == null ?
                0 : entries.size();
    }
}
