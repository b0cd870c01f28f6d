/*
 * Shows a row of ad images from a NewsItem list and, on tap, records an analytics event and opens
 * the ad's target. The host supplies the list through setAds and the slot label through
 * setPosition, while the page name given to the constructor decides which tracking card, if any,
 * the event names. createHolder stores the parent's Context, which bindHolder and the click
 * handler later use for image loading and starting activities, so binding relies on a holder
 * having been created first. Each bound item is kept as the layout's tag and read back when it is
 * clicked.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdBannerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<NewsItem> ads;
    /**
     * Ad slot type label sent with click events; it stays null until setPosition is called.
     */
    private String position;
    /**
     * Only "netschool_choice" and "day_recomment" produce a tracking event; any other value skips
     * tracking but still navigates.
     */
    private String pageName;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AdViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AdBannerAdapter(String pageName) {
        this.pageName = pageName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Only swaps the list reference; the caller has to notify the adapter for the change to show.
     */
    public void setAds(List<NewsItem> ads) {
        this.ads = ads;
    }

    public AdViewHolder createHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation and read later by bindHolder and the click
        // listener.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.home_more_ad_item, parent, false);
        return new AdViewHolder(view);
    }

    public void bindHolder(AdViewHolder holder, int position) {
        // ads must be set and hold this index; getItemCount reports 0 while ads is null, so no
        // bind happens then.
        final NewsItem item = ads.get(position);
        // The tag is set before the null check, so the click handler's getTag returns the item
        // this row was last bound to.
        holder.layout.setTag(item);
        // A null item, or one without an image URL, gets the placeholder and no click
        // listener.
        if (item != null && !StringUtil.isEmpty(item.getImageUrl())) {
            GlideUtil.loadImage(context, holder.image, item.getImageUrl(), R.drawable.p_mrt_bg1);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                // Tracking runs first, then navigation; both tracked cards send the same event
                // name and the same four keys, differing only in the card name.
                @Override
                public void onClick(View view) {
                    //所在卡片	广告位类型	广告名称	URL
                    if ("netschool_choice".equals(pageName)) {
                        //网校精选卡片
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("所在卡片", "网校精选");
                        map.put("广告位类型", AdBannerAdapter.this.position);
                        map.put("广告名称", item.getTitle());
                        map.put("URL", item.getUrl());
                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", map);
                    } else if ("day_recomment".equals(pageName)) {
                        //每日推荐卡片
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("所在卡片", "每日推荐");
                        map.put("广告位类型", AdBannerAdapter.this.position);
                        map.put("广告名称", item.getTitle());
                        map.put("URL", item.getUrl());
                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", map);
                    }
                    // The item is read back from the tag; it is the same object that was set at
                    // bind time.
                    NewsItem idata = (NewsItem) view.getTag();
                    if (idata != null) {
                        if (!StringUtil.isEmpty(idata.getUrl())) {
                            String type = idata.getType();
                            // An empty type, or any type other than "detail_goldShop", opens the
                            // generic H5 detail page; only that exact type goes to the store.
                            if (TextUtils.isEmpty(type)
                                    || !"detail_goldShop".equals(type)) {
                                Intent intent = new Intent(
                                        context,
                                        PubH5DetailAcitivty.class);
                                // Passes the URL, a share flag of true, the image URL as thumbnail
                                // and a from value of 1.
                                intent.putExtra("url", idata.getUrl());
                                intent.putExtra("hasShare", true);
                                intent.putExtra("thumbnail", idata.getImageUrl());
                                intent.putExtra("from", 1);
                                context.startActivity(intent);
                            } else {
                                String url = idata.getUrl();
                                if (!TextUtils.isEmpty(url) && url.contains("dbredirect=")) {
                                    // Example: "x?dbredirect=y" splits into ["x?", "y"], and "y"
                                    // becomes the store redirect. A URL containing the marker
                                    // twice gives three parts, so nothing opens. A URL ending in
                                    // the marker gives one part, because split drops trailing
                                    // empty strings, so nothing opens either.
                                    String[] sub = url.split("dbredirect=");
                                    if (sub != null && sub.length == 2) {
                                        url = sub[1];
                                        if (!TextUtils.isEmpty(url)) {
                                            StoreActivity.startWithRedirect(context, url);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // The listener is cleared because holders are recycled and may still carry one from an
            // earlier ad.
            holder.layout.setOnClickListener(null);
            holder.image.setImageResource(R.drawable.p_mrt_bg1);
        }
    }

    @Override
    public int getItemCount() {
        return ads == null ? 0 : ads.size();
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView image;

        public AdViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_image_layout);
        }
    }
}
