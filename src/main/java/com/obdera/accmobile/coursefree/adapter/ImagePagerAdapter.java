/*
 * Builds one ViewPager page per CourseVideo item, each a screen-wide image whose height comes from
 * ImageSizeUtil.getPhotoWidth for the layout type, plus an optional caption and a click handler.
 * Pages are inflated once in buildPages from the constructor, and the pager only attaches and
 * detaches them. The click listener is assigned after construction, but each page's handler reads
 * the field at click time, so a later assignment still applies.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.callback.ItemClickListener;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.accmobile.coursefree.layout.ImageSizeUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private ItemClickListener<CourseVideo> itemClickListener;
    private List<View> pageViews;
    private List<CourseVideo> items;
    /**
     * With a page size of 1 the loop bound (size - 1) / 1 + 1 equals the item count, and an empty
     * list gives 0 pages.
     */
    private int pageSize = 1;//一页数量
    /**
     * Reassigned for every page during buildPages, so afterwards these refer only to the last
     * page's views.
     */
    private ImageView imageView, videoIcon;
    private TextView titleView;
    private String layoutType;

    public ImagePagerAdapter(Context context, List<CourseVideo> items,String layoutType) {
        this.context = context;
        this.items = items;
        this.layoutType=layoutType;
        buildPages();
    }


    public void setItemClickListener(ItemClickListener<CourseVideo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void buildPages() {
        pageViews = new ArrayList<>();
        if(this.items==null||context==null){
            return;
        }
        for (int i = 0; i < (items.size() - 1) / pageSize + 1; i++) {

            View view = View.inflate(context, R.layout.coursefree_vp_image, null);
            imageView = (ImageView) view.findViewById(R.id.iv_1_bg);
            titleView = (TextView) view.findViewById(R.id.tv_1_name);
            videoIcon = (ImageView) view.findViewById(R.id.iv_1_videoIcon);

            // Any exception while setting up a page is printed, and the page is still added,
            // possibly without an image, caption or click handler.
            try {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(context);

                // The height is derived from the layout type and the screen width just assigned.
                layoutParams.height = ImageSizeUtil.getPhotoWidth(layoutType,layoutParams.width);


                imageView.setLayoutParams(layoutParams);
                final CourseVideo bean = items.get(i);
                if (bean != null && !TextUtils.isEmpty(bean.getRemark())) {
                    // 回调作用于本页的图片
                    final ImageView pageImage = imageView;
                    // The image is fitted centerInside while loading. On success the scale type
                    // switches to FIT_XY to fill the sized view; on failure it stays CENTER_INSIDE
                    // and shows the default drawable.
                    Picasso.with(ModelApplication.getAppContext()).load(bean.getRemark()).fit().centerInside().into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onError() {
                            pageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            pageImage.setImageResource(R.drawable.mfx_image_mrt_xiao);
                        }
                    });
                }

                // The duration serves as the caption and is hidden when it is null, empty or the
                // literal text "null".
                if (bean == null || TextUtils.isEmpty(bean.getDuration()) || "null".equals(bean.getDuration())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(bean.getDuration());
                }



                // Each page's handler captures its own item, so clicks report the item shown on
                // that page.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(bean);
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }



            pageViews.add(view);
        }
    }


    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ( ( ViewPager ) container ).removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ( ( ViewPager ) container ).addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
