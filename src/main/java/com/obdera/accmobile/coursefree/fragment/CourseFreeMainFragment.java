/*
 * Builds a tabbed category screen: it fetches a category list through FreeCourseRequests, then
 * makes one pager page and one indicator tab per category, joined by an IndicatorViewHelper.
 * initData2 starts the fetch before initTitleBar looks up the indicator and pager views. The fetch
 * callback needs those views, so initPagerAndIndicator relies on initTitleBar having run first.
 * Failures leave the shared errorView shown, with a retry listener that fetches again. Between
 * register and unregister the fragment also listens on EventBus for the main_refresh tag; it
 * reloads on a tab_select value and replies with refresh_end posts.
 */
package com.obdera.accmobile.coursefree.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.adapter.CategoryPagerAdapter;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryListBean;
import com.obdera.accmobile.coursefree.request.FreeCourseRequests;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.widget.skinloader.util.DimenUtils;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.TabIndicator;
import com.obdera.baseui.indicator.view.indicator.scrollbar.IndicatorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseFreeMainFragment extends AppBaseFragment {

    /**
     * Replaced wholesale by each successful fetch and set to null in onDestroy. Each reader either
     * checks for null or emptiness, or runs only after a fetch returned a non-empty list.
     */
    private List<CategoryDetailBean> categories = new ArrayList<>();
    private CategoryPagerAdapter pagerAdapter;
    private ScrollIndicatorView indicatorView;
    private IndicatorViewHelper indicatorHelper;
    private SViewPager viewPager;
    /**
     * Read by initTitleBar and onResume, so setShowTitleBar must be called before initTitleBar
     * runs for the title row to be hidden.
     */
    private boolean showTitleBar = true;
    private TextView selectNumView;

    /**
     * The ID is stored under selectCategoryID. initPagerAndIndicator reads it after a successful
     * fetch and selects the matching tab, falling back to tab 0 when no category has that ID.
     */
    public static CourseFreeMainFragment newInstance(String categoryID) {
        Bundle args = new Bundle();
        args.putString("selectCategoryID", categoryID);
        CourseFreeMainFragment fragment = new CourseFreeMainFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public void setShowTitleBar(boolean showTitleBar){
        this.showTitleBar = showTitleBar;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.coursefree_main_layout);
        // Pairs with the unregister in onDestroyView; onEventMainThread receives main_refresh
        // events only between the two.
        EventBus.getDefault().register(this);
        trackAndLoad();
        // Runs after the fetch is started. The fetch callback's initPagerAndIndicator uses
        // indicatorView and viewPager, which are assigned only in this method.
        initTitleBar();
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * Reloads triggered by onEventMainThread also come through here, so each of them records the
     * entry event again.
     */
    private void trackAndLoad() {
        ZhuGeTracker.trackEvent("进入-选课");
        loadCategories();
    }

    private void loadCategories() {

        // The callback tests its cases in order. First no network, then a failed result, then a
        // non-empty data list whose first bean has code 1 and a non-empty category list, and last
        // an empty data list. Only the third case builds the pager; every other case ends in
        // showRetryView. Only the first element of result.getData() is read.
        DataCallback callBack = new DataCallback<CategoryListBean>() {
            @Override
            public void buildDataCallBack(DataResult<CategoryListBean> result) {
                //隐藏刷新布局
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                loadingView.hideView();
                // The network is checked when the reply arrives. In this branch the error text is
                // left as it was.
                if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                    showRetryView();
                }else if(!result.isSuccess()){
                    errorView.setErrorText("请求数据失败");
                    showRetryView();
                }else if (result.getData() != null && result.getData().size() > 0) {
                    CategoryListBean categoryListBean = result.getData().get(0);

                    if (categoryListBean != null && categoryListBean.getCode() == 1) {
                        categories = categoryListBean.getCategoryList();
                        if (categories != null && categories.size() > 0) {
                            errorView.setShown(false);
                           // A later successful fetch rebuilds the adapter and the helper from
                           // scratch with the new list.
                           initPagerAndIndicator();
                        }else{
                            showRetryView();
                        }
                    }else{
                        // "" + turns a null msg into the text "null"; a null bean shows the failure text.
                        errorView.setErrorText(categoryListBean != null ? "" + categoryListBean.getMsg() : "请求数据失败");
                        showRetryView();
                    }
                }else{
                    // Unlike the other failure branches, this one also calls errorView.showView()
                    // before installing the retry listener.
                    errorView.setErrorText("暂无辅导");
                    errorView.showView();
                    showRetryView();
                }
            }
        };
        // Shown before the request is sent; the callback hides it first, whatever the outcome.
        loadingView.showView();
        FreeCourseRequests.loadCategories(callBack);
    }

    /**
     * Shared by every failure branch. Each call installs a fresh listener that repeats
     * loadCategories directly, without the tracking event that trackAndLoad adds.
     */
    private void showRetryView() {
        errorView.setShown(true);
        //重新请求
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
    }


    private void initTitleBar() {
        indicatorView = (ScrollIndicatorView) findView(R.id.siv_course_free);
        viewPager = (SViewPager) findView(R.id.svp_course_free_main);
        viewPager.setCanScroll(true);
        View rl_fragment_title = findView(R.id.rl_fragment_title);

        // The title row may be absent from the layout. Then neither branch runs and no cart button
        // is wired.
        if (rl_fragment_title != null) {
            if (showTitleBar) {
                selectNumView = (TextView) rl_fragment_title.findViewById(R.id.select_num);
                if (selectNumView != null) {
                    // Binds selectNumView now, and onResume binds it again on each resume, so the
                    // text is renewed when the user returns.
                    PersonalNav.bindCountText(selectNumView);
                }
                rl_fragment_title.findViewById(R.id.bar_right_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cart opens only after a user has signed in; otherwise the user
                        // is sent to login.
                        if(AppPreferences.isLogin()){
                            AppUtil.startShoppingCart(getActivity());
                            ZhuGeTracker.trackEvent("点击-选课中心-购物车");
                        }else{
                            AppUtil.gotoLogin(getActivity());
                        }
                    }
                });
                rl_fragment_title.setVisibility(View.VISIBLE);
            } else {
                rl_fragment_title.setVisibility(View.GONE);
            }
        }
    }

    private void initPagerAndIndicator() {
        // Skipped when getContext() returns null. Nothing is built then, and the error view has
        // already been hidden by the caller.
        if (getContext() != null) {

            pagerAdapter = new CategoryPagerAdapter(getContext(), getFragmentManager(), categories);
            int selectColor = ContextCompat.getColor(getContext(), R.color.main_color);
            int unSelectColor = ContextCompat.getColor(getContext(), R.color.text_black2_color);
            IndicatorTransitionListener transitionListener = new IndicatorTransitionListener().setColor(selectColor, unSelectColor);
            indicatorView.setOnTransitionListener(transitionListener);
            IndicatorScrollBar scrollBar = new IndicatorScrollBar(getContext(), getResources().getColor(R.color.acc_main_color), 2);
            // The 18 dp width and 2 dp height are converted to pixels for the current activity.
            scrollBar.setWidth(DimenUtils.dp2px(getActivity(), 18.0));
            scrollBar.setHeight(DimenUtils.dp2px(getActivity(), 2.0));
            indicatorView.setCurrentItem(0);
            indicatorView.setScrollBar(scrollBar);
            // The listener reads indicatorHelper at selection time, so it sees the helper created
            // further down in this method.
            indicatorView.setOnItemSelectListener(new TabIndicator.OnItemSelectListener() {
                @Override
                public void onItemSelect(View selectItemView, int select, int preSelect) {
                    indicatorHelper.setCurrentItem(select, true);
                }
            });

            // Keeping as many offscreen pages as there are categories keeps every category page
            // alive once created. With 4 categories the limit is 4, more than the 3 neighbours any
            // page can have.
            viewPager.setOffscreenPageLimit(categories.size());

            /**新建一个Indicator控制器**/
            indicatorHelper = new IndicatorViewHelper(indicatorView, viewPager);
            /**设置Indicator的适配器**/
            indicatorHelper.setAdapter(pagerAdapter);
            indicatorHelper.setOnTabClickListener(new IndicatorViewHelper.OnTabClickListener() {
                @Override
                public void onTabClick(int position, int preSelect) {
                    // Logs the tab at position by name. The size check keeps that index below the
                    // list length.
                    if (categories != null && categories.size() > position) {
                        CategoryDetailBean category = categories.get(position);
                        ZhuGeTracker.trackEventWithProperty("点击-选课中心-选项卡", "选项卡名称", category.getCategoryName());
                    }
                }
            });
            // Runs after the adapter is set, so the requested index exists. An unknown or stale ID
            // resolves to 0 through getCategoryIndex.
            if (getArguments() != null) {
                String category = getArguments().getString("selectCategoryID");
                if (StringUtil.isNotEmpty(category)) {
                    int categoryIndex = getCategoryIndex(category);
                    indicatorHelper.setCurrentItem(categoryIndex, true);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        categories = null;
    }

    /**
     * Linear scan for an exact ID match. For categories with IDs A, B and C, the ID B returns 1.
     * An unmatched ID, an empty ID or an empty or null list returns 0, the same as a hit on the
     * first tab.
     */
    public int getCategoryIndex(String categoryID) {
        if (StringUtil.isNotEmpty(categoryID) && categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                if (categoryID.equals(categories.get(i).getCategoryID())) {
                    return i;
                }
            }
        }
        return 0;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (showTitleBar && selectNumView != null) {
            PersonalNav.bindCountText(selectNumView);
        }
    }

    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder value) {
        // When ClickUtil.isFastClick(3000) reports a repeat, the event is dropped, but a
        // refresh_end reply is still posted.
        if (ClickUtil.isFastClick(3000)) {
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            return;
        } else {
            // Values other than tab_select are ignored and get no refresh_end reply. With a
            // network, the reply comes later from the fetch callback; without one, it is posted at
            // once.
            if ("tab_select".equals(value.getValue())) {
                Log.d(tag, "onEventMainThread: getEvent test ");
                //网络不佳
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    trackAndLoad();
                } else {
                    EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
