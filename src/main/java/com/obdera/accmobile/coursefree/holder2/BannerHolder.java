/*
 * Shows a CourseDetail's videos as a paged grid. bind sizes the row from the layout type and video
 * count, sets a GridPagerAdapter on the ViewPager, then builds one indicator bar per four videos.
 * A page-change listener moves the enabled state from the bar at currentPage to the bar of the
 * selected page, so bar indices must match page indices. Clicking a type "2" video that has an
 * address opens the small player.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.GridPagerAdapter;
import com.obdera.accmobile.coursefree.callback.ItemClickListener;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.accmobile.coursefree.layout.ImageSizeUtil;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 功能：条图垂直布局
 */

public class BannerHolder extends BaseCourseHolder {

    private Context context;
    private String title;
    private ViewPager viewPager;
    private LinearLayout pointGroup;
    private List<CourseVideo> items;

    /**
     * Index of the bar that is currently enabled; it is reset to 0 in setupPager to match
     * setupIndicators enabling bar 0.
     */
    private int currentPage = 0;
    /**
     * Videos per indicator bar. With 4, nine videos give (9 - 1) / 4 + 1 = 3 bars, and four or
     * fewer hide the bar group.
     */
    private int pageSize = 4;


    public BannerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        viewPager = (ViewPager) itemView.findViewById(R.id.vp_mfx_holder);
        pointGroup = (LinearLayout) itemView.findViewById(R.id.ll_point_group);
    }

    /**
     * With a null video list nothing is rebound, so this recycled holder keeps whatever an earlier
     * bind showed.
     */
    @Override
    public void bind(int position, CourseDetail model) {
        items = model.getVideos();
        title = model.getLayoutType();
        if (items != null) {
            // Sizing stays inside the null check because the height uses items.size().
            adjustLayout();
            setupPager();
        }
    }

    /**
     * Drops only the video list; the adapter, listener and bars stay attached until the next bind.
     */
    @Override
    public void clear() {
        items = null;
    }

    /**
     * 功能：适配竖条视频图片尺寸
     */
    private void adjustLayout() {
        // getLayoutParams can return null before the view has a parent, which makes the next line
        // throw; the catch logs it and leaves the size unchanged.
        try {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(context);//图片宽度占满
            // The height depends on the layout type and the number of videos.
            params.height = ImageSizeUtil.getFixedPhotoWidth(title, items.size());
            itemView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：设置ViewPager
     */
    private void setupPager() {
        //分页显示
        GridPagerAdapter adapter = new GridPagerAdapter(context, clickListener, items, title);
        // The holder is reused, so earlier page listeners are removed before a new one is added;
        // otherwise every bind would stack another listener moving bars.
        viewPager.clearOnPageChangeListeners();
        currentPage = 0;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // When the group has no bar at currentPage, for example because no bars were ever
                // added, the whole update is skipped.
                View oldView = pointGroup.getChildAt(currentPage);
                if (oldView != null) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtils.dip2px(15), DensityUtils.dip2px(3));
                    param.leftMargin = 10;
                    param.gravity = Gravity.CENTER;
                    oldView.setLayoutParams(param);
                    oldView.setEnabled(false);
                    // The bar index equals the page index, which relies on setupIndicators
                    // creating one bar per pager page.
                    View newView = pointGroup.getChildAt(position);
                    LinearLayout.LayoutParams newParam = new LinearLayout.LayoutParams(DensityUtils.dip2px(15), DensityUtils.dip2px(3));
                    newParam.leftMargin = 10;
                    newParam.gravity = Gravity.CENTER;
                    newView.setLayoutParams(newParam);
                    newView.setEnabled(true);
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupIndicators();
    }

    /**
     * 功能：设置小圆点
     */
    private void setupIndicators() {
        // The group is hidden when the videos fit in one bar's worth (size of 4 or less) or when
        // there is no context to create views.
        if (items == null || items.size() <= pageSize || context == null) {
            pointGroup.setVisibility(View.GONE);
        } else {
            pointGroup.setVisibility(View.VISIBLE);
            // Removes bars from an earlier bind so that rebinding does not stack extra ones.
            pointGroup.removeAllViews();
            // The loop runs (size - 1) / pageSize + 1 times, which is size / pageSize rounded up;
            // for example, 5 videos give 2 bars.
            for (int i = 0; i <= (items.size() - 1) / pageSize; i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.point_bg_selector);
                LinearLayout.LayoutParams param = null;
                // Both branches use a 15 x 3 dp size; only bar 0 starts enabled, matching
                // currentPage = 0.
                if (i == 0) {
                    param = new LinearLayout.LayoutParams(DensityUtils.dip2px(15), DensityUtils.dip2px(3));
                    view.setEnabled(true);
                } else {
                    param = new LinearLayout.LayoutParams(DensityUtils.dip2px(15), DensityUtils.dip2px(3));
                    view.setEnabled(false);
                }
                param.leftMargin = 10;
                param.gravity = Gravity.CENTER;
                view.setLayoutParams(param);
                pointGroup.addView(view);
            }
        }
    }

    /**
     * 功能：点击事件的回调
     */
    private ItemClickListener<CourseVideo> clickListener = new ItemClickListener<CourseVideo>() {
        @Override
        public void onClick(CourseVideo item) {
            // Only type "2" videos react, and "2".equals also copes with a null type. A null,
            // empty or literal "null" url shows a toast instead of opening the player.
            if ("2".equals(item.getType())) {
                if ("null".equals(item.getUrl()) || TextUtils.isEmpty(item.getUrl())) {
                    ToastUtil.showToast(context, "暂无播放地址");
                    return;
                }
                PlayerNavigator.openSmallPlayer(context, item.getUrl(), item.getTitle(), 1);
            }
        }
    };

}
