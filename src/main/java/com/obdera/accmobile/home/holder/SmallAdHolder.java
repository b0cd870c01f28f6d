/*
 * Shows one banner image for a home item and acts on a tap. Sources "netschool_choice" and
 * "day_recomment" record a tracking event first. A card of type 48 then opens the store at the
 * address decoded from the URL's dbredirect parameter, and any other card type opens the URL in
 * the H5 detail page. An item without an image gets a placeholder and no click listener, so a
 * reused view keeps no earlier item's action.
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

public class SmallAdHolder extends BaseHomeViewHolder {

    private ImageView adImage;

    private Context context;

    /**
     * Decides in the click handler whether the tap opens the store or the H5 page.
     */
    private int cardType;

    /**
     * Only two values of this field produce a tracking event.
     */
    private String source;

    public SmallAdHolder(View view, Context context, int cardType, String source) {
        super(view);
        this.context = context;
        this.cardType = cardType;
        this.source = source;
        adImage = (ImageView) view.findViewById(R.id.iv_small_ad);
        // Width is the screen width minus 30dp, and height keeps a 345:58 ratio. If the screen is
        // 1080px and 30dp is 90px, the width is 990 and the height is 990*58/345 = 166 after
        // integer division.
        int screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(30);
        adImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 58 / 345));
    }

    @Override
    public void bind(int parent, final HomeItem item) {
        // A null item or an empty image URL goes to the placeholder branch below.
        if (item != null && !StringUtil.isEmpty(item.getImageUrl())) {
            GlideUtil.loadImage(context, adImage, item.getImageUrl(), R.drawable.p_mrt_bg1);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 小广告点击事件埋点
                    if ("netschool_choice".equals(source)) {
                        Map<String, String> trackParams = new HashMap<>();
                        trackParams.put("所在卡片", "网校精选");
                        trackParams.put("广告位类型", item.getTitle());
                        trackParams.put("广告名称", item.getTitle());
                        trackParams.put("URL", item.getUrl());
                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", trackParams);
                    } else if ("day_recomment".equals(source)) {
                        Map<String, String> trackParams = new HashMap<>();
                        trackParams.put("所在卡片", "每日推荐");
                        trackParams.put("广告位类型", item.getTitle());
                        trackParams.put("广告名称", item.getTitle());
                        trackParams.put("URL", item.getUrl());
                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", trackParams);
                    }
                    // 商城类型的卡片，跳转到dbredirect参数指定的地址
                    if (cardType == 48) {
                        String url = item.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // Everything from the marker to the end of the URL is kept,
                                // including any later parameters. If the marker is missing,
                                // indexOf returns -1 and substring throws, which the catch logs
                                // and nothing opens.
                                String dbredirectUrl = url.substring(url.indexOf("dbredirect="));
                                dbredirectUrl = dbredirectUrl.replace("dbredirect=", "");
                                // As an example, "dbredirect=a%2Fb" becomes "a/b" here. A
                                // malformed escape throws and ends in the catch.
                                dbredirectUrl = URLDecoder.decode(dbredirectUrl, "UTF-8");
                                StoreActivity.startWithRedirect(SmallAdHolder.this.context, dbredirectUrl);
                            } catch (Exception e) {
                                Logger.error("首页-小广告", "URL解析异常");
                                e.printStackTrace();
                            }
                        }
                    } else {
                        openH5Page(item.getUrl(), item.getTitle(), item.getThumbnail());
                    }
                }
            });
        } else {
            // Clearing the listener stops a recycled view from opening the previous item's link.
            adImage.setImageResource(R.drawable.p_mrt_bg1);
            adImage.setOnClickListener(null);
        }
    }

    private void openH5Page(String url, String title, String thumbnail) {
        // 小广告特殊处理打开h5的页面
        NewsItem newsItem = new NewsItem();
        newsItem.setUrl(url);
        newsItem.setSubtitle(title);
        // An empty URL opens nothing. This intent also carries "from" = 1, which the marquee's
        // detail intent does not.
        if (!StringUtil.isEmpty(url)) {
            Intent detailIntent = new Intent(context, PubH5DetailAcitivty.class);
            detailIntent.putExtra("url", url);
            detailIntent.putExtra("hasShare", true);
            detailIntent.putExtra("thumbnail", thumbnail);
            detailIntent.putExtra("from", 1);
            context.startActivity(detailIntent);
        }
    }
}
