/*
 * Binds a single news row from a HomeItem: title, author, formatted time, and either one picture
 * or three. Style "3" shows the three-image layout and hides the single picture; any other style
 * does the reverse. Tapping the base layout opens the item's URL in PubH5DetailAcitivty with
 * sharing on, unless the URL is empty.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.LayoutSizeUtil;
import com.obdera.framework.util.StringUtil;

public class NewsItemHolder extends BaseHomeViewHolder {

    private TextView titleView;
    private TextView userView;
    private TextView timeView;
    private ImageView picImage;

    private LinearLayout rootLayout;
    private LinearLayout baseLayout;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;

    private Context context;

    public NewsItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
        baseLayout = (LinearLayout) itemView.findViewById(R.id.ll_base_layout);
        firstImage = (ImageView) itemView.findViewById(R.id.iv_first);
        secondImage = (ImageView) itemView.findViewById(R.id.iv_second);
        thirdImage = (ImageView) itemView.findViewById(R.id.iv_third);
        // All four image views are sized through LayoutSizeUtil before any image is loaded into
        // them.
        LayoutSizeUtil.sizeImageView(context, picImage);
        LayoutSizeUtil.sizeImageView(context, firstImage);
        LayoutSizeUtil.sizeImageView(context, secondImage);
        LayoutSizeUtil.sizeImageView(context, thirdImage);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        userView = (TextView) itemView.findViewById(R.id.tv_news_user);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bind(int position, final HomeItem item) {
        titleView.setText(item.getTitle());
        userView.setText(item.getNewsUser());
        timeView.setText(DateUtil.formatDisplayTime(item.getTime()));
        // Only the exact style string "3" selects the three-image layout.
        if ("3".equals(item.getStyle())) {
            setRootVisible(true);
            setPicVisible(false);
            loadThreeImages(item);
        } else {
            setRootVisible(false);
            setPicVisible(true);
            // The single picture loads the trimmed URL, with p_mrt_bg1 as its placeholder.
            GlideUtil.loadImage(context, picImage, item.getImageUrl().trim(), R.drawable.p_mrt_bg1);
        }

        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows.
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openH5Page(item.getUrl(), item.getTitle());
            }
        });

    }

    public void setPicVisible(boolean visible) {
        if (visible) {
            picImage.setVisibility(View.VISIBLE);
        } else {
            picImage.setVisibility(View.GONE);
        }
    }


    public void setRootVisible(boolean visible) {
        if (visible) {
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 打开新闻对应的H5页面
     *
     * @param url
     */
    private void openH5Page(String url, String title) {
        NewsItem newsItem = new NewsItem();
        newsItem.setUrl(url);
        newsItem.setTitle(title);
        // With an empty URL the tap does nothing.
        if (!StringUtil.isEmpty(url)) {
            Intent intent = new Intent(context, PubH5DetailAcitivty.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("hasShare", true); // 是否有分享
            intent.putExtra("from", 1);
            context.startActivity(intent);
        }
    }


    /*加载三图*/
    private void loadThreeImages(HomeItem item) {
        // Placeholders are reset first so that a recycled row does not keep a previous item's
        // pictures in slots this item leaves unfilled.
        firstImage.setImageResource(R.drawable.p_mrt_bg1);
        secondImage.setImageResource(R.drawable.p_mrt_bg1);
        thirdImage.setImageResource(R.drawable.p_mrt_bg1);
        if (!StringUtil.isEmpty(item.getImageUrl())) {
            // "|" is escaped because split takes a regex. "a|b" fills the first two views. The
            // third view keeps the placeholder, and parts after the third are ignored. An empty
            // URL string loads nothing.
            String[] arrStr = item.getImageUrl().split("\\|");
            if (arrStr.length >= 1) {
                GlideUtil.loadImage(context, firstImage, arrStr[0], R.drawable.p_mrt_bg1);
            }
            if (arrStr.length >= 2) {
                GlideUtil.loadImage(context, secondImage, arrStr[1], R.drawable.p_mrt_bg1);
            }
            if (arrStr.length >= 3) {
                GlideUtil.loadImage(context, thirdImage, arrStr[2], R.drawable.p_mrt_bg1);
            }
        }
    }
}
