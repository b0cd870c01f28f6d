/*
 * Shows one second-level home column, passed as the "secondLevelBean" extra, as a row of
 * scrollable tabs over a view pager. init stores that column; findViews puts its name in the
 * title, and updateUI and the error view's retry both call loadThirdColumns with its third column
 * id. If the column is missing, neither the title nor the load happens. The network response, or
 * the locally stored columns when the response is empty or fails, fills the shared thirdColumns
 * list. setupIndicator then attaches a pager adapter, which reads that list by position for the
 * count, the tab labels and a fragment per tab. The fragment is chosen by the column's type and
 * source. Four helpers switch the base class's loading and error views.
 */
package com.obdera.accmobile.home.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.dao.LevelColumnDao;
import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.course.ui.courseweb.AllCourseFragment;
import com.obdera.accmobile.course.ui.courseweb.CourseWebFragment;
import com.obdera.accmobile.faq.ui.MViewPager;
import com.obdera.accmobile.home.fragment.FamousTeacherFragment;
import com.obdera.accmobile.home.fragment.ForumFragment;
import com.obdera.accmobile.home.fragment.HomeExamListFragment;
import com.obdera.accmobile.home.fragment.HomeNewsFragment;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.net.request.ColumnRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * S is only the element type handed to ColumnRequest and DataCallback; the callback casts the
 * received List<S> to List<HomeColumn>, so the response items must be HomeColumn objects.
 */
public class HomeMainActivity<S> extends BaseModelFragmentActivity {

    private MViewPager viewPager;
    private ScrollIndicatorView indicator;
    private IndicatorViewHelper indicatorHelper;

    private HomeColumn secondLevelBean;
    private ColumnRequest<S> request;
    /**
     * Each response clears and refills this list. The adapter's getCount, getItemView and
     * getFragment all index into it, so it must be filled before setupIndicator attaches the
     * adapter.
     */
    private List<HomeColumn> thirdColumns = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_layout);
    }

    @Override
    protected void init() {
        secondLevelBean = (HomeColumn) getIntent().getSerializableExtra("secondLevelBean");
    }

    @Override
    protected void findViews() {
        if (secondLevelBean != null) {
            titleBar.getTitle_text().setText(secondLevelBean.getName());
        }
        indicator = (ScrollIndicatorView) findViewById(R.id.home_main_indicator);
        viewPager = (MViewPager) findViewById(R.id.home_main_viewPager);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Retry hides the error view and reloads the same column. It does nothing when no column
        // was passed in.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideError();
                if (secondLevelBean != null) {
                    loadThirdColumns(secondLevelBean.getThirdColumnId());
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        if (secondLevelBean != null) {
            loadThirdColumns(secondLevelBean.getThirdColumnId());
        }
    }

    /**
     * The request and its callback are built once, on the first call, so the callback's local
     * fallback keeps using the columnId of that first call. Later calls only rewrite the
     * "secondColumnID" parameter and execute again.
     */
    private void loadThirdColumns(final String columnId) {
        // Without a network no request is sent; the error view shows "请连接网络" instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            if (request == null) {
                request = new ColumnRequest<S>(HomeRequestType.GET_THIRD_COLUMN, new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult<S> dataResult) {
                        // The list is cleared first, so a response replaces the previous tabs
                        // rather than adding to them. A successful non-empty list is used as is.
                        // An empty or null list, or a failed request, falls back to
                        // LevelColumnDao.queryLevelColumns(columnId, "s").
                        thirdColumns.clear();
                        hideLoading();
                        if (dataResult.isSuccess()) {
                            List<S> list = dataResult.getData();
                            if (list != null && list.size() > 0) {
                                thirdColumns.addAll((List<HomeColumn>) list);
                            }else {
                                thirdColumns.addAll(LevelColumnDao.queryLevelColumns(columnId,"s"));
                            }
                        }else {
                            thirdColumns.addAll(LevelColumnDao.queryLevelColumns(columnId,"s"));
                        }
                        // Only a non-empty result builds the tabs. Every successful reload calls
                        // setupIndicator again, which makes a new helper and adapter. If both
                        // sources are empty, "数据加载失败" is shown.
                        if (thirdColumns.size() > 0) {
                            setupIndicator();
                        } else {
                            errorView.showMessage("数据加载失败");
                            showError();
                        }
                    }
                });
            }
            request.getParams().put("secondColumnID", columnId);
            request.execute();
        } else {
            errorView.showMessage("请连接网络");
            showError();
        }
    }

    private void setupIndicator() {
        // The transition listener tints tabs between main_color and text_black1_color as the
        // selection changes.
        indicator.setOnTransitionListener(new IndicatorTransitionListener().setColor(getResources().getColor(R.color.main_color), getResources().getColor(R.color.text_black1_color)));
        indicatorHelper = new IndicatorViewHelper(indicator, viewPager);
        viewPager.setCanScroll(true);
        // Picking a tab jumps the pager straight to that page; false turns off the scroll
        // animation.
        indicatorHelper.getIndicatorView().setOnItemSelectListener(new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, int previousPosition) {
                viewPager.setCurrentItem(position, false);
            }
        });
        // With the offscreen limit equal to the tab count, every created page stays alive; for
        // example, 4 columns give a limit of 4, so no fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(thirdColumns.size());
        indicatorHelper.setAdapter(new ThirdColumnPagerAdapter(getSupportFragmentManager()));
    }

    private class ThirdColumnPagerAdapter extends IndicatorViewHelper.IndicatorAdapter {

        public ThirdColumnPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return thirdColumns.size();
        }

        /**
         * A recycled convertView is reused, and a tab view is inflated only when none is given.
         * The width is 1.1 × the measured text width plus 8 dp; for example, a 100 px label at a
         * density of 2 gives (int) 110.0 + 16 = 126 px.
         */
        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(HomeMainActivity.this).inflate(R.layout.home_tab_main_text, parent, false);
            }
            textView.setText(thirdColumns.get(position).getName());
            textView.setWidth((int) (measureTextWidth(textView) * 1.1F) + DensityUtils.dip2px(8));
            return textView;
        }

        @Override
        public Fragment getFragment(final int position) {
            // Type "1" picks by source: "teacher", "news", "bbs" and "freeCourse" map to their
            // fragments, and any other source gets CourseWebFragment. Type "3" gives
            // HomeExamListFragment, and "2" or any other type gives CourseWebFragment. An empty
            // list returns null.
            BaseFragment fragment = null;
            if (thirdColumns.size() > 0) {
                switch (thirdColumns.get(position).getColumnType()) {
                    case "1":
                        switch (thirdColumns.get(position).getSource()) {
                            case "teacher":
                                fragment = new FamousTeacherFragment();
                                break;
                            case "news":
                                fragment = new HomeNewsFragment();
                                break;
                            case "bbs":
                                fragment = new ForumFragment();
                                break;
                            case "freeCourse":
                                fragment = new AllCourseFragment();
                                break;
                            default:
                                fragment = new CourseWebFragment();
                                break;
                        }
                        break;
                    case "3":
                        fragment = new HomeExamListFragment();
                        break;
                    case "2":
                        fragment = new CourseWebFragment();
                        break;
                    default:
                        fragment = new CourseWebFragment();
                        break;
                }
                Bundle bundle = new Bundle();
                //当前二级专业
                if (secondLevelBean != null) {
                    CourseEntity3 majorNow = new CourseEntity3();
                    majorNow.setMajorId(secondLevelBean.getCourseEduId());
                    majorNow.setMajorName(secondLevelBean.getName());
                    bundle.putSerializable("currentMajor", majorNow);
                }
                // "from" is set only when the column has a source, and "source" is passed only for
                // "freeCourse". Every fragment also receives the column's third column id and URL.
                if (!StringUtil.isEmpty(thirdColumns.get(position).getSource())) {
                    bundle.putString("from","HomeMainFragment");
                    if ("freeCourse".equals(thirdColumns.get(position).getSource())) {
                        bundle.putString("source", thirdColumns.get(position).getSource());
                    }
                }
                if (thirdColumns.size() > 0 && thirdColumns.get(position)!=null) {
                    bundle.putString("thirdColumnID", thirdColumns.get(position).getThirdColumnId());
                    bundle.putString("columnUrl", thirdColumns.get(position).getUrl());
                }
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are always recreated
            return -2;
        }

        /**
         * getTextBounds returns the tight box of the glyphs. left + width is the right edge, so
         * any leading offset is included in the result. A null view measures 0.
         */
        private int measureTextWidth(TextView textView) {
            Rect bounds = new Rect();
            int width = 0;
            if (textView != null) {
                String text = textView.getText().toString();
                textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
                width = (bounds.left + bounds.width());
            }
            return width;
        }
    }

    /**
     * Showing loading also hides the error view, and showError hides the loading view, so only one
     * of them is visible at a time. Each helper skips a view that is null.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.showView();
        }
        if (errorView != null) {
            errorView.hideView();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideView();
        }
    }

    public void showError() {
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (errorView != null) {
            errorView.showView();
        }
    }

    public void hideError() {
        if (errorView != null) {
            errorView.hideView();
        }
    }
}
