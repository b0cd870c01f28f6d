/*
 * Builds the home tab: a header with search, messages and scan, a horizontal row of function
 * shortcuts, an optional exam date banner, and a pager of two or three content tabs. initData2
 * inflates the layout, registers for EventBus events, finds the views, wires clicks, then loads
 * data. Shortcuts are read from the local cache first and fetched from the network only when the
 * cache is empty, on retry, or on a main_refresh event; both paths refill the shared functionList.
 * A preference flag returned by getHomeGetFunction records that a fetch once returned shortcuts,
 * and it decides whether an empty cache shows retry or starts a fetch. Child fragments must exist
 * before the indicator adapter hands them to the pager.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.faq.ui.MViewPager;
import com.obdera.accmobile.home.adapter.FunctionAdapter;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.SelectCityActivity;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.entity.ExamStageItem;
import com.obdera.accmobile.home.entity.FunctionItem;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.accmobile.home.widget.ExamDatePopup;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.message.state.MessageFlag;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.newexam.util.QBankUtil;
import com.obdera.accmobile.newexam.ui.QBankFreeHomeActivity;
import com.obdera.accmobile.newexam.ui.QBankSelectTutorshipActivity;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.helper.PageNavigator;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Holds view references plus lazily built helpers (requests, popup, adapter, parser, child
 * fragments); each helper is created on first use and reused on later calls.
 */
public class HomeFirstFragment extends AppBaseFragment {

    /**
     * The one list instance given to the adapter in showFunctionList; the cache and network paths
     * clear and refill it rather than replacing it, so a later refresh only needs
     * notifyDataSetChanged.
     */
    private List<FunctionItem> functionList = new ArrayList<>();
    private FunctionAdapter functionAdapter;
    private MessageJsonParser functionCache;
    private DailyRecommendFragment recommendFragment;
    private HomeDailyFragment schoolFragment;
    private Fragment masterFragment;
    private DataRequest examStageRequest;
    private List<ExamStageItem> examStageList;
    private ExamDatePopup examDatePopup;
    private ScrollIndicatorView indicatorView;
    private IndicatorViewHelper indicatorHelper;
    /**
     * Set when the empty-cache branch starts its first fetch. An empty network result falls back
     * to the cache, so without this flag an empty cache and an empty response would keep calling
     * each other.
     */
    private boolean functionRequested;
    private FrameLayout recyclerviewRootLayout;
    private LoadingStateView functionLoadingView;
    private RecyclerView headFunctionList;
    private DataRequest backgroundRequest;
    private MViewPager viewPager;
    private EditText searchInput;
    private ImageView commentIcon, scanIcon, redDotIcon;
    private RelativeLayout examTimeLayout;
    private TextView editExamTimeText, timeMessageText, locationText;
    private ImageView closeIcon;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.home_first_fragemnt_layout);
        ZhuGeTracker.trackEvent("进入-首页");
        // 注册EventBus订阅者
        EventBus.getDefault().register(this);
        // Views must be looked up before bindClickListeners and loadData, because both dereference
        // the fields set there.
        initContentViews();
        // 绑定点击事件监听器
        bindClickListeners();
        // Inside loadData, initFragments runs before initIndicator, whose tab adapter returns
        // those fragment fields.
        loadData();
    }

    private void bindClickListeners() {
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchWordsActivity.class);
                startActivity(intent);
            }
        });
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeTracker.trackEventWithProperty("点击-首页-头部-功能模块", "模块名称", "消息");
                NewMessageActivity.start(getActivity());
            }
        });
        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanMainActivity.class);
                startActivity(intent);
            }
        });
        // Retry re-enters the network fetch. With a connection it switches to the loading view;
        // offline it shows the empty view again.
        functionLoadingView.getEmptyView().getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBackgroundFunctions();
            }
        });
        editExamTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup lists the exam stages from the last successful stage response.
                showExamDatePopup();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding is not saved, so the banner comes back the next time the fragment loads a
                // non-empty stage list.
                examTimeLayout.setVisibility(View.GONE);
            }
        });
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logError(">>>>跳转城市列表选择");
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    @Subscriber(tag = "refresh_area_info")
    public void refreshAreaInfo(int value) {
        // The int payload is ignored; the label is re-read from preferences, the same source used
        // when the views were first set up.
        locationText.setText(AppPreferences2.getInstance().getRegionName());
    }

    private void showExamDatePopup() {
        // The popup is built once with the stage list held at that moment and reused afterwards. A
        // selection shows the stage name, stores its id under examDateName (the key
        // requestExamStageList reads to restore the label), and closes the popup.
        if (examDatePopup == null) {
            examDatePopup = new ExamDatePopup(getActivity(), examStageList);
            examDatePopup.setOnExamDateSelectListener(new ExamDatePopup.OnExamDateSelectListener() {
                @Override
                public void onSelect(ExamStageItem item) {
                    timeMessageText.setText(item.getName());
                    AppPreferences2.getInstance().setValueByKey("examDateName", item.getId());
                    examDatePopup.dismiss();
                }
            });
        }
        // Offsets place the drop-down 30dp to the left of and 20dp below the edit text.
        examDatePopup.showAsDropDown(editExamTimeText, -DensityUtils.dip2px(30), DensityUtils.dip2px(20));
    }

    /**
     * The cache runs first so shortcuts can appear before any request. A cache hit does not
     * trigger a fetch here; fresh shortcuts then come only from retry or main_refresh.
     */
    private void loadData() {
        // 从缓存中获取功能模块数据
        loadFunctionsFromCache();
        requestExamStageList();
        initFragments();
        initIndicator();

    }

    private void requestExamStageList() {
        // Offline, nothing is requested and the banner keeps whatever visibility it already has.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (examStageRequest == null) {
                // The request and its callback are built once and re-executed on later calls.
                examStageRequest = new DataRequest<>(HomeRequestType.HOME_GET_EXAM_STAGE_LIST, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        examStageList = (List<ExamStageItem>) dataResult.getData();
                        // A non-empty list shows the banner and restores the saved choice. For
                        // stages with ids A and B and saved id B, B's name is shown. With no
                        // matching id, the first stage's name is used. A null or empty list hides
                        // the banner.
                        if (examStageList != null && examStageList.size() > 0) {
                            examTimeLayout.setVisibility(View.VISIBLE);
                            String examDateName = AppPreferences2.getInstance().getValueByKey("examDateName", "");
                            for (ExamStageItem stage : examStageList) {
                                if (examDateName.equals(stage.getId())) {
                                    timeMessageText.setText(stage.getName());
                                    // Return skips the first-stage fallback below once the saved
                                    // stage is found.
                                    return;
                                }
                            }
                            timeMessageText.setText(examStageList.get(0).getName());
                        } else {
                            examTimeLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // The stage id parameter is reset before each run, so every call asks for the same
            // list.
            examStageRequest.getParams().put("examStageID", "");
            examStageRequest.execute();
        }
    }

    /**
     * 从网络中获取功能数据
     */
    private void requestBackgroundFunctions() {
        // Without a network the empty view is shown at once, with no request. Otherwise the empty
        // view gives way to the loading view until the callback runs.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            functionLoadingView.hideEmpty();
            functionLoadingView.showLoading();
            if (backgroundRequest == null) {
                // Built once with fixed parameters (module 1, disID home_function), so retries and
                // refresh events reuse the same request.
                backgroundRequest = new DataRequest<>(HomeRequestType.HOME_GET_BACKGROUND_FUNCTION, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        functionLoadingView.hideLoading();
                        List<FunctionItem> functions = (List<FunctionItem>) dataResult.getData();
                        if (functions != null && functions.size() > 0) {
                            // The flag only moves from "0" to "1". Once it is "1", an empty cache
                            // shows the retry view instead of fetching.
                            if ("0".equals(AppPreferences2.getInstance().getHomeGetFunction()))
                                AppPreferences2.getInstance().setHomeGetFunction("1");
                            functionList.clear();
                            functionList.addAll(functions);
                            showFunctionList();
                        } else {
                            // An empty response falls back to the cache. If the cache is also
                            // empty and functionRequested is still false with the flag not "1",
                            // one more fetch starts; after that the retry view is shown.
                            loadFunctionsFromCache();
                        }
                    }
                });
                backgroundRequest.getParams().put("module", "1");
                backgroundRequest.getParams().put("disID", "home_function");
            }
            backgroundRequest.execute();
        } else {
            functionLoadingView.showEmpty();
        }
    }

    /**
     * 从缓存中获取功能模块list
     */
    private void loadFunctionsFromCache() {
        // The parser is created on first use and kept for later cache reads.
        if (functionCache == null) {
            functionCache = new MessageJsonParser();
        }
        // The cache key equals the disID sent in the network request.
        List<FunctionItem> functions = (List<FunctionItem>) functionCache.parseFunctions(HomeCacheDao.queryHomeCache("home_function"));
        // Three outcomes: cached items are shown; no items with the flag at "1" gives the retry
        // view; no items otherwise starts one network fetch, and any later empty result gives the
        // retry view.
        if (functions != null && functions.size() > 0) {
            // 有数据显示数据
            functionLoadingView.hideEmpty();
            functionLoadingView.hideLoading();
            functionList.clear();
            functionList.addAll(functions);
            showFunctionList();
        } else if ("1".equals(AppPreferences2.getInstance().getHomeGetFunction())) {
            // 没有数据显示加载失败，重试
            functionLoadingView.getEmptyView().getContentView().setVisibility(View.GONE);
            // The empty view's content is hidden, and the retry button is pushed 30dp down under a
            // short prompt. The same setup appears in the final branch.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) functionLoadingView.getEmptyView().getRetryButton().getLayoutParams();
            params.topMargin = DensityUtils.dip2px(30);
            functionLoadingView.getEmptyView().getRetryButton().setLayoutParams(params);
            functionLoadingView.getEmptyView().setErrorText("请点击重试");
            functionLoadingView.showEmpty();
        } else {
            // 首次没有缓存时先从网络获取一次，之后显示重试
            if (!functionRequested) {
                functionRequested = true;
                requestBackgroundFunctions();
            } else {
                functionLoadingView.getEmptyView().getContentView().setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) functionLoadingView.getEmptyView().getRetryButton().getLayoutParams();
                params.topMargin = DensityUtils.dip2px(30);
                functionLoadingView.getEmptyView().getRetryButton().setLayoutParams(params);
                functionLoadingView.getEmptyView().setErrorText("请点击重试");
                functionLoadingView.showEmpty();
            }
        }
    }

    /**
     * 显示功能模块
     */
    private void showFunctionList() {
        // The first call creates the adapter, its click routing and a horizontal layout. Later
        // calls only notify, since the adapter was given the same list instance that was just
        // refilled.
        if (functionAdapter == null) {
            functionAdapter = new FunctionAdapter();
            functionAdapter.setOnFunctionClickListener(new FunctionAdapter.OnFunctionClickListener() {
                @Override
                public void onFunctionClick(FunctionItem item) {
                    // For the first brand domain, items of type "2" open their link in an H5
                    // detail screen titled with the item title. Every other item, and every item
                    // on other domains, is routed by module code.
                    if ("@brand-one.example".equals(ModelApplication.domain)) {
                        if ("2".equals(item.getType())) {
                            PubH5DetailAcitivty.launch(getActivity(), item.getLinkUrl(), item.getTitle(), true);
                        } else {
                            handleFunctionClick(item);
                        }
                    } else {
                        handleFunctionClick(item);
                    }
                }
            });
            functionAdapter.setFunctions(functionList);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            headFunctionList.setLayoutManager(layoutManager);
            headFunctionList.setAdapter(functionAdapter);
        } else {
            functionAdapter.notifyDataSetChanged();
        }
    }

    private void handleFunctionClick(FunctionItem item) {
        // Each known code logs a click event with the module name and opens its screen. Unknown
        // codes do nothing.
        switch (item.getModuleCode()) {
            case "bookshop":
                // 书城
                ZhuGeTracker.trackEventWithProperty("点击-首页-头部-功能模块", "模块名称", "书城");
                startActivity(new Intent(getActivity(), BookCityActivity.class));
                break;
            case "taxquestion":
                //问答
                ZhuGeTracker.trackEventWithProperty("点击-首页-头部-功能模块", "模块名称", "问答");
                PageNavigator.openMainPage(getActivity(), AppPreferences.getUid());
                break;
            case "questionbank":
                // 题库
                ZhuGeTracker.trackEventWithProperty("点击-首页-头部-功能模块", "模块名称", "题库");
                // The question bank opens its free home or the tutorship picker, depending on
                // QBankUtil.isFreeMode.
                if (QBankUtil.isFreeMode()) {
                    startActivity(new Intent(getContext(), QBankFreeHomeActivity.class));
                } else {
                    startActivity(new Intent(getContext(), QBankSelectTutorshipActivity.class));
                }
                break;
            case "jixujiaoyu":
                // 继续教育
                ZhuGeTracker.trackEventWithProperty("点击-首页-头部-功能模块", "模块名称", "继续教育");
                startActivity(new Intent(getActivity(), ContinueEduHomeActivity.class));
                break;
            case "column-english":
                HomeColumn homesBean = new HomeColumn();
                // defaultColumn is split at its first ";": "Tax;tax" gives column name Tax and
                // English name tax, and "A;b;c" gives A and "b;c". An empty value leaves both
                // names unset.
                if (!StringUtil.isEmpty(item.getDefaultColumn())) {
                    // 传递默认二级栏目
                    homesBean.setColumnName(item.getDefaultColumn().substring(0, (item.getDefaultColumn().indexOf(";"))));
                    homesBean.setEnglishName(item.getDefaultColumn().substring((item.getDefaultColumn().indexOf(";")) + 1, item.getDefaultColumn().length()));
                }
                homesBean.setTitle(item.getTitle());
                Intent intent = new Intent(getActivity(), HomeMainActivity.class);
                // The column bean travels to HomeMainActivity under the extra key secondLevelBean.
                intent.putExtra("secondLevelBean", homesBean);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public TitleBar createTitleBar() {
        // Returns no title bar; the header views come from this fragment's own layout.
        return null;
    }

    /**
     * Each tab fragment is created once and receives a type and a jsonTag. Types 1 to 3 match
     * pager positions 0 to 2 in getItem.
     */
    private void initFragments() {
        if (recommendFragment == null) {
            recommendFragment = new DailyRecommendFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putString("jsonTag", "meirituijian");
            recommendFragment.setArguments(bundle);
        }
        if (schoolFragment == null) {
            schoolFragment = new HomeDailyFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            bundle.putString("jsonTag", "wangxiaotuijian");
            schoolFragment.setArguments(bundle);
        }
        if (masterFragment == null) {
            // On the first brand domain, the third tab reuses HomeDailyFragment with the third
            // tab's arguments instead of FamousTeacherFragment2.
            if ("@brand-one.example".equals(ModelApplication.domain)) {
                masterFragment = new HomeDailyFragment();
            } else {
                masterFragment = new FamousTeacherFragment2();
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", "3");
            bundle.putString("jsonTag", "wangxiaomingshi");
            masterFragment.setArguments(bundle);
        }
    }

    private void initContentViews() {
        locationText = (TextView) findView(R.id.tv_location);
        locationText.setText(AppPreferences2.getInstance().getRegionName());
        examTimeLayout = (RelativeLayout) findView(R.id.rl_exam_time_layout);
        editExamTimeText = (TextView) findView(R.id.tv_edit_exam_time);
        timeMessageText = (TextView) findView(R.id.tv_time_message);
        closeIcon = (ImageView) findView(R.id.iv_close);
        indicatorView = (ScrollIndicatorView) findView(R.id.home_first_indicator);
        indicatorView.setAdapter(null, 0);
        searchInput = (EditText) findView(R.id.et_search_input);
        commentIcon = (ImageView) findView(R.id.iv_comment);
        scanIcon = (ImageView) findView(R.id.iv_scan);
        redDotIcon = (ImageView) findView(R.id.iv_red_dot);
        headFunctionList = (RecyclerView) findView(R.id.rl_head_function);
        recyclerviewRootLayout = (FrameLayout) findView(R.id.recyclerview_root_layout);
        viewPager = (MViewPager) findView(R.id.view_pager);
        // initIndicator later raises this limit to 3 before the adapter is attached.
        viewPager.setOffscreenPageLimit(2);

        // 为功能模块列表设置加载界面
        functionLoadingView = new LoadingStateView(getActivity());
        functionLoadingView.getEmptyView().setRetryVisible(false);
        int headFunctionHeigh = getActivity().getResources().getDimensionPixelSize(R.dimen.hp_up_function_heigh);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, headFunctionHeigh);
        recyclerviewRootLayout.addView(functionLoadingView.getLoadingView().getView(), lp);
        recyclerviewRootLayout.addView(functionLoadingView.getEmptyView().getView(), lp);
    }

    // 主页刷新数据
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder valueHolder) {
        // Only a home tab refresh re-fetches shortcuts. The extra network check means an offline
        // refresh keeps the current shortcuts instead of switching to the empty view that
        // requestBackgroundFunctions would show.
        if ("tab_home".equals(valueHolder.getValue())) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // 重新获取功能模块
                requestBackgroundFunctions();
            }
        }
    }

    // 收到消息，提醒用户有新消息未读
    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onEventMainThread(MessageFlag messageFlag) {
        // The red dot shows only when a user is signed in and the flag is set.
        if (AppPreferences.isLogin()) {
            redDotIcon.setVisibility(messageFlag.getFlag() ? View.VISIBLE : View.GONE);
        } else {
            redDotIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register call in initData2, so events stop reaching this
        // fragment after it is destroyed.
        super.onDestroy();
        // 取消EventBus注册
        EventBus.getDefault().unregister(this);
    }

    private void initIndicator() {
        // Tab text shifts between the main colour and black as a tab becomes selected; the bar
        // under the selected tab is 2dp high and 30dp wide.
        indicatorView.setOnTransitionListener(new IndicatorTransitionListener().setColors(getResources().getColor(R.color.main_color), getResources().getColor(R.color.text_black2_color)));
        ColorScrollBar scrollBar = new ColorScrollBar(getActivity(), getResources().getColor(R.color.acc_main_color), 2);
        scrollBar.setBarHeight(DensityUtils.dip2px(2));
        scrollBar.setBarWidth(DensityUtils.dip2px(30));
        indicatorView.setScrollBar(scrollBar);
        indicatorHelper = new IndicatorViewHelper(indicatorView, viewPager);
        viewPager.setCanScroll(true);
        // A tapped tab switches the pager page without animation.
        indicatorHelper.getIndicator().setOnItemSelectListener(new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelect(View selectItemView, int select, int preSelect) {
                viewPager.setCurrentItem(select, false);
            }
        });

        viewPager.setOffscreenPageLimit(3);
        // The adapter returns the fragments built in initFragments, so that method must already
        // have run.
        indicatorHelper.setAdapter(new HomeTabAdapter(getChildFragmentManager()));
        // Opens on the second tab (index 1). When only two tabs exist, that is the last tab.
        indicatorHelper.setCurrentItem(1, false);
    }

    private class HomeTabAdapter extends IndicatorViewHelper.IndicatorAdapter {

        public HomeTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The second brand domain shows only two tabs, so position 2 is never requested there.
            if ("@brand-two.example".equals(ModelApplication.domain)) {
                return 2;
            }
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A recycled tab view is reused and relabelled instead of inflating a new one.
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_main_text, parent, false);
            } else {
                textView = (TextView) convertView;
            }
            switch (position) {
                case 0:
                    textView.setText("每日推荐");
                    break;
                case 1:
                    textView.setText("网校精选");
                    break;
                case 2:
                    // On the first brand domain, the third tab's title matches the news fragment
                    // chosen for it in initFragments.
                    if ("@brand-one.example".equals(ModelApplication.domain)) {
                        textView.setText("重点资讯");
                    } else {
                        textView.setText("网校名师");
                    }
                    break;
            }

            // Width is the measured text width plus 10%, plus 8dp of padding. Text measuring 95px
            // gives 104 (104.5 truncated) plus dip2px(8).
            int width = (int) (measureTextWidth(textView) * 1.1f);
            textView.setWidth(width + DensityUtils.dip2px(8));
            return textView;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Positions 0 to 2 return the fragments prepared in initFragments; any other position
            // gets a blank Fragment.
            switch (position) {
                case 0:
                    fragment = recommendFragment;
                    break;
                case 1:
                    fragment = schoolFragment;
                    break;
                case 2:
                    fragment = masterFragment;
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells a ViewPager that every page has moved whenever the data set
            // changes, so the pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }

        private int measureTextWidth(TextView textView) {
            int width = 0;
            if (textView != null) {
                Rect bounds = new Rect();
                String text = textView.getText().toString();
                Paint paint = textView.getPaint();
                paint.getTextBounds(text, 0, text.length(), bounds);
                // left plus width is the right edge of the text measured from its drawing origin,
                // so left-side bearing is counted. Empty text gives 0, so the tab is just 8dp
                // wide.
                width = bounds.left + bounds.width();
            }
            return width;
        }
    }
}
