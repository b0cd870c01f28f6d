/*
 * Shows one wide advertising image for a home card and opens its target on tap. The constructor
 * sizes the image once; bind either loads the item's image and sets a click handler, or shows a
 * placeholder with no handler. A tap sends a tracking event chosen by source, then opens a store
 * page when pageType is 49 or an H5 detail page otherwise.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.StringUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HomeAdHolder extends BaseHomeViewHolder {
    private ImageView imageView;
    private int pageType;
    private Context context;
    //每日推荐、网校精选
    private String source;

    public HomeAdHolder(View itemView, Context context, int pageType, String source) {
        super(itemView);

        this.pageType = pageType;
        this.context = context;
        this.source = source;

        imageView = (ImageView) itemView.findViewById(R.id.iv_large_ad);
        // Width is the screen width less dip2px(30), and height is a third of it: with a 1080
        // screen and 90 for the margin, the image is 990 by 330.
        int width = ScreenUtils.getScreenWidth(context)
                - DensityUtils.dip2px(30);
        int height = width / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        imageView.setLayoutParams(params);
    }

    @Override
    public void bind(int position, HomeItem item) {
        // A null item or an empty image url falls to the else branch, which also removes the click
        // handler so a recycled view does not open the previous item's target.
        if (item != null && !StringUtil.isEmpty(item.getImageUrl())) {
            GlideUtil.loadImage(context, imageView, item.getImageUrl(), R.drawable.p_mrt_bg1);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("netschool_choice".equals(source)) {
                        //网校精选
                        Map<String, String> map = new HashMap<>();
                        map.put("所在卡片", "网校精选");
                        map.put("广告位类型", item.getTitle());
                        map.put("广告名称", item.getTitle());
                        map.put("URL", item.getUrl());

                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", map);
                    } else if ("day_recomment".equals(source)) {
                        //每日推荐
                        Map<String, String> map = new HashMap<>();
                        map.put("所在卡片", "每日推荐");
                        map.put("广告位类型", item.getTitle());
                        map.put("广告名称", item.getTitle());
                        map.put("URL", item.getUrl());

                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", map);
                    }

                    // The store branch uses only the part of the url after dbredirect= and ignores
                    // title and thumbnail.
                    if (pageType == 49) {
                        //商城URL Android 截取字符串
                        String liveUrl = item.getUrl();
                        if (!TextUtils.isEmpty(liveUrl)) {
                            try {
                                String url = URLDecoder.decode(liveUrl.substring(liveUrl.indexOf("dbredirect=")).replace("dbredirect=", ""), "UTF-8");

                                StoreActivity.startWithRedirect(context, url);
                            } catch (Exception e) {
                                Logger.error("首页-大广告", "URL解析异常");
                                e.printStackTrace();
                            }
                        }
                    } else  {

                        openH5Page(item.getUrl(), item.getTitle(), item.getThumbnail());
                    }
                }
            });
        } else {
            imageView.setImageResource(R.drawable.p_mrt_bg1);
            imageView.setOnClickListener(null);
        }
    }

    private void openH5Page(String url, String title, String circledUrl) {
        NewsItem news = new NewsItem();
        news.setUrl(url);
        news.setTitle(title);
        // An empty url opens nothing; otherwise the detail page gets url, thumbnail, hasShare true
        // and from 1.
        if (!StringUtil.isEmpty(url)) {
            Intent intent = new Intent(context, PubH5DetailAcitivty.class);
            intent.putExtra("url", url);
            intent.putExtra("hasShare", true);
            intent.putExtra("thumbnail", circledUrl);
            intent.putExtra("from", 1);
            context.startActivity(intent);
        }
    }
}
