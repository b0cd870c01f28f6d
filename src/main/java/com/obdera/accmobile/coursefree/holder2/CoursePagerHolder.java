/*
 * Shows a CourseDetail's videos one per page through an ImagePagerAdapter, with the row sized from
 * the screen width and the layout type. bind sizes the row first. When videos exist, it then sets
 * the adapter with a click handler, resets currentPage and the page listener, and builds one
 * indicator bar per video. A page change disables the bar at currentPage and enables the bar for
 * the selected page.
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
import com.obdera.accmobile.coursefree.adapter.ImagePagerAdapter;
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
 * 功能：
 * 竖图： adapter+viewpager
 */
public class CoursePagerHolder extends BaseCourseHolder {

    private Context context;
    private String title;
    private ViewPager viewPager;
    private LinearLayout pointGroup;
    private List<CourseVideo> items;

    /**
     * Index of the enabled bar; setupPager resets it to 0 to match the bar that setupIndicators
     * enables first.
     */
    private int currentPage = 0;
    /**
     * One video per bar. Three videos give (3 - 1) / 1 + 1 = 3 bars, and a single video hides the
     * group.
     */
    private int pageSize = 1;
    /**
     * The same view as itemView; sizing reads and writes its layout params.
     */
    private View root;
    /**
     * Holds the adapter from the latest bind; each bind replaces it.
     */
    private ImagePagerAdapter adapter;

    public CoursePagerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        root = itemView;
        viewPager = (ViewPager) itemView.findViewById(R.id.vp_mfx_holder);
        pointGroup = (LinearLayout) itemView.findViewById(R.id.ll_point_group);
    }

    /**
     * Sizing runs even when the video list is null, because it needs only the screen width and
     * layout type. The pager and bars are rebuilt only when videos exist.
     */
    @Override
    public void bind(int position, CourseDetail model) {
        items = model.getVideos();
        title = model.getLayoutType();
        adjustLayout();
        if (items != null) {
            setupPager();
        }
    }

    /**
     * Drops only the video list; the adapter and bars stay attached until the next bind.
     */
    @Override
    public void clear() {
        items = null;
    }

    /**
     * 功能：适配竖条视频图片尺寸
     */
    private void adjustLayout() {
        // Params can be null before the view has a parent; the resulting exception is logged and
        // the size is left as it was.
        try {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(context);//图片宽度占满
            //根据Layout类型给定图片高宽比
            params.height = ImageSizeUtil.getPhotoWidth(title, params.width);
            root.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：设置ViewPager
     */
    private void setupPager() {
        // A new adapter is built on each bind so that the pager reflects the current list.
        adapter = new ImagePagerAdapter(context, items, title);
        adapter.setItemClickListener(new ItemClickListener<CourseVideo>() {
            @Override
            public void onClick(CourseVideo item) {
                // Only type "2" videos react. A null, empty or literal "null" url shows a toast
                // instead of opening the player.
                if ("2".equals(item.getType())) {
                    if ("null".equals(item.getUrl()) || TextUtils.isEmpty(item.getUrl())) {
                        ToastUtil.showToast(context, "暂无播放地址");
                        return;
                    }
                    PlayerNavigator.openSmallPlayer(context, item.getUrl(), item.getTitle(), 1);
                }
            }
        });
        viewPager.setAdapter(adapter);
        currentPage = 0;
        // Removes listeners left by earlier binds of this recycled holder so that only one moves
        // the bars.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // When no bar exists at currentPage, for example when no bars were ever built, the
                // update is skipped.
                View oldView = pointGroup.getChildAt(currentPage);
                if (oldView != null) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtils.dip2px(15), DensityUtils.dip2px(3));
                    param.leftMargin = 10;
                    param.gravity = Gravity.CENTER;
                    oldView.setLayoutParams(param);
                    oldView.setEnabled(false);
                    // The page index is used directly as the bar index, which relies on one bar
                    // per page.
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
        // The group is hidden when there is at most one video or no context is available.
        if (items == null || items.size() <= pageSize || context == null) {
            pointGroup.setVisibility(View.GONE);
        } else {
            pointGroup.setVisibility(View.VISIBLE);
            // Clears bars from a previous bind so that the count matches the new list.
            pointGroup.removeAllViews();
            for (int i = 0; i <= (items.size() - 1) / pageSize; i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.point_bg_selector);
                LinearLayout.LayoutParams param = null;
                // Both branches use a 15 x 3 dp size; only the first bar starts enabled.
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

}
