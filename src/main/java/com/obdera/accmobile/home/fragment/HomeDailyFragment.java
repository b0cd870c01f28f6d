/*
 * Daily home tab. It fetches the cards for jsonTag, sorts them by their sort value and shows them
 * in an LRecyclerView with a footer. When the result is empty it falls back to the local cache,
 * then to a no-data or no-network view. On start it can also fetch a popup ad, merge it with the
 * record stored in AdRecordDao, and schedule a Timer that opens AdvertisementDialog. canRefresh
 * blocks pull-to-refresh while a request is in flight, and refreshing tells a pull refresh apart
 * so it does not show the loading overlay. The fragment subscribes to "main_refresh", posts
 * "refresh_end" after each load, and in onDestroy unregisters and cancels the timer.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppSettings;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.adapter.HomeCardAdapter;
import com.obdera.accmobile.home.cache.AdRecordDao;
import com.obdera.accmobile.home.entity.AdEntity;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.utils.AdvertisementDialog;
import com.obdera.accmobile.home.viewholder.DefaultViewHolderFactory;
import com.obdera.accmobile.home.widget.HomeStatusView;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringChecker;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：每日轻松
 */

public class HomeDailyFragment<S> extends HomeFragmentBase {

    private LRecyclerView recyclerView;
    /**
     * Same pattern as parseDate and addHours, so times stored through it read back with parseDate.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<HomeItem> items = new ArrayList<>();
    private HomeCardAdapter itemAdapter = null;
    private LRecyclerViewAdapter lRecyclerAdapter = null;
    private HomeStatusView statusView;
    private boolean refreshing;
    /**
     * Sent as "disID" in the request and used as the key of the local home cache.
     */
    private String jsonTag;
    private DataRequest<S> activityRequest;
    private DataRequest<S> displayRequest;
    private boolean canRefresh = true;
    private Timer adTimer;


    /**
     * The ParsePosition form returns null instead of throwing on text it cannot parse; a null
     * start date then makes adTimer.schedule throw, which scheduleAdTimer catches.
     */
    public static Date parseDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        return sdf.parse(str, pos);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.home_daily_fragment_layout);
        // Registered before any load, so "main_refresh" events can arrive at once; onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);
        readArguments();
        initRecyclerView();
        setupListeners();
        loadDisplayItems();
        //apk启动时弹窗广告
        boolean joinAd = AppSettings.getInstance().isJoinAd();
        boolean adFirstLogin = AppSettings.getInstance().isAdFirstLogin();
        // The ad is fetched only when isJoinAd is false and isAdFirstLogin is already true; the
        // flag is set only after this check, so the check sees its earlier value.
        if (!joinAd && adFirstLogin) {
            loadActivityAd();
        }
        AppSettings.getInstance().setAdFirstLogin(true);
    }

    private void loadActivityAd() {
        // 首页小广告
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The request is created and executed only once per fragment instance; later calls do
            // nothing once it exists.
            if (activityRequest == null) {
                activityRequest = new DataRequest<>(HomeRequestType.GET_HOME_ACTIVITY, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult result) {
                        if (result.isSuccess()) {
                            List<AdEntity> list = (List<AdEntity>) result.getResult();
                            if (list != null && list.size() > 0) {
                                AdEntity advert = list.get(0);
                                // 如果广告链接不同 则清空数据库
                                AdEntity ad = AdRecordDao.loadAdRecord(AppPreferences.getUserId());
                                // A different popup URL means a new ad, so all stored records are
                                // cleared and its counters start fresh; ad is never null because
                                // loadAdRecord always returns an entity.
                                if (advert != null && ad != null && StringUtil.isNotEmpty(ad.getPopupUrl())
                                        && StringUtil.isNotEmpty(advert.getPopupUrl())
                                        && !ad.getPopupUrl().equals(advert.getPopupUrl())) {
                                    AdRecordDao.clearAdRecords();
                                }
                                // 加载本地保存的上一次设置
                                AdEntity adIns = AdRecordDao.loadAdRecord(AppPreferences.getUserId());
                                if (advert != null && adIns != null) {
                                    // Keeping the stored currentTime lets the show interval
                                    // continue from the last popup instead of restarting at each
                                    // launch.
                                    if (StringUtil.isNotEmpty(adIns.getCurrentTime())) {
                                        advert.setCurrentTime(adIns.getCurrentTime());
                                    } else {
                                        advert.setCurrentTime(dateFormat.format(new Date()));
                                    }
                                    if (StringUtil.isNotEmpty(adIns.getPopupLimit())) {
                                        advert.setPopupLimit(adIns.getPopupLimit());
                                    }
                                }
                                AdRecordDao.saveAdRecord(advert, AppPreferences.getUserId());
                                if (advert != null) {
                                    scheduleAdTimer(advert);
                                }
                            }
                        }
                    }
                });
                activityRequest.execute();
            }
        }
    }


    /**
     * popupLimit counts the remaining launches that may schedule the popup. It is decremented and
     * saved before scheduling, e.g. "3" is stored as "2". At 0 nothing is scheduled. Any parse
     * failure is printed, leaves nothing scheduled and saves popupLimit back as it was.
     */
    private void scheduleAdTimer(final AdEntity ad) {
        // A daemon timer; it is cancelled in onDestroy or when nothing gets scheduled.
        adTimer = new Timer(true);
        // 计时任务
        String strLimit = "", strInterger = "";
        try {
            strLimit = ad.getPopupLimit();
            if (StringChecker.isEmpty(strLimit)) {
                strLimit = "0";
            }
            int adLimit = Integer.parseInt(strLimit);
            if (adLimit > 0) {
                adLimit = adLimit - 1;
                ad.setPopupLimit(adLimit + "");
                AdRecordDao.saveAdRecord(ad, AppPreferences.getUserId());
                TimerTask adTask = new TimerTask() {

                    @Override
                    public void run() {
                        // run executes on the timer thread, so it stops once the fragment has no
                        // activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // popupClick counts the popups still allowed: "2" opens the dialog and
                        // saves "1". At "0" the task keeps firing but shows nothing.
                        String strLimit = ad.getPopupClick();

                        if (StringUtil.isNotEmpty(strLimit)) {
                            int adLimit = Integer.parseInt(strLimit);
                            if (adLimit > 0 && StringUtil.isNotEmpty(ad.getPopupImg())) {
                                Intent intentUpdate = new Intent(getActivity(),
                                        AdvertisementDialog.class);
                                intentUpdate.putExtra("imgUrl", ad.getPopupImg());
                                intentUpdate.putExtra("h5Url", ad.getPopupUrl());
                                startActivity(intentUpdate);
                                adLimit = adLimit - 1;
                                String curTime = dateFormat.format(new Date());
                                ad.setCurrentTime(curTime);
                                ad.setPopupClick(adLimit + "");
                                AdRecordDao.saveAdRecord(ad, AppPreferences.getUserId());
                            }
                        }
                    }
                };
                // popupTime is the interval in hours, 1 by default. "2" gives a period of
                // 7,200,000 ms. The int product turns negative from 597 hours on, and 0 gives 0;
                // Timer rejects both with IllegalArgumentException, which the catch below handles.
                strInterger = ad.getPopupTime();
                int adInteger = 1;
                if (StringUtil.isNotEmpty(strInterger)) {
                    adInteger = Integer.parseInt(strInterger);
                }
                String startTime = ad.getCurrentTime();
                // On the first scheduling the task starts at the stored currentTime, and a past
                // time runs at once. Later it starts one interval after currentTime: 10:00:00 with
                // popupTime "2" gives a first run at 12:00:00.
                if (!AppSettings.getInstance().isFirstAd()) { // 第一次首页登录
                    adTimer.schedule(adTask, parseDate(startTime), adInteger * 3600000);
                    AppSettings.getInstance().setFirstAd(true);
                } else {
                    adTimer.schedule(adTask, DateUtil.parseDate(addHours(parseDate(startTime), adInteger)), adInteger * 3600000);
                }
            } else {
                adTimer.cancel();
            }
        } catch (Exception e) {
            adTimer.cancel();
            ad.setPopupLimit(strLimit);
            AdRecordDao.saveAdRecord(ad, AppPreferences.getUserId());
            e.printStackTrace();
        }
    }

    /**
     * Adding to HOUR_OF_DAY carries into the date, so 23:30:00 plus 2 hours gives 01:30:00 of the
     * next day.
     */
    public String addHours(Date dt, int hour) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(dt);
        rightNow.add(Calendar.HOUR_OF_DAY, hour);// 日期加上指定的小时数
        return sdf2.format(rightNow.getTime());
    }

    private void setupListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls made while a request is in flight are ignored, so two loads never overlap.
                if (canRefresh) {
                    refreshing = true;
                    loadDisplayItems();
                }
            }
        });

        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDisplayItems();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    private void loadDisplayItems() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // A pull refresh already shows the list's own header, so only the other loads show the
            // loading view.
            if (refreshing) {
                refreshing = false;
            } else {
                showLoadingView();
            }
            canRefresh = false;
            // The request object is reused, so its params are rewritten before every execute.
            if (displayRequest == null) {
                displayRequest = new DataRequest<>(HomeRequestType.GET_ESSEL_DISPLAY_ITEM, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult result) {
                        // Reset whether or not the request succeeded, so a failed load does not
                        // block later pulls.
                        canRefresh = true;
                        hideLoadingView();
                        // Posted on both the network and offline paths, so "refresh_end" listeners
                        // always hear that the load is over.
                        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                        List<HomeItem> list = (List<HomeItem>) result.getResult();
                        showItems(list);
                    }
                });
            }
            displayRequest.getParams().put("disID", jsonTag);
            // Needs non-null arguments; "type" defaults to "1".
            displayRequest.getParams().put("type", getArguments().getString("type", "1"));
            displayRequest.execute();
        } else {
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            // false means that if the cache is also empty, the no-network view is shown rather
            // than no-data.
            loadLocalItems(false);
        }
    }

    private void showItems(List<HomeItem> list) {
        statusView.hideView();
        // A null or empty list leaves the current items untouched, so cards already on screen
        // stay.
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    HomeItem item1 = (HomeItem) o1;
                    HomeItem item2 = (HomeItem) o2;
                    return compareItems(item1, item2);
                }

                public int compareItems(HomeItem item1, HomeItem item2) {
                    // Ascending by sort: items with sorts 3, 1, 2 come out as 1, 2, 3.
                    return item1.getSort() - item2.getSort();
                }
            });
            // Cleared and refilled rather than replaced, because the adapter holds this same list
            // object.
            items.clear();
            items.addAll(list);
        }
        if (items.size() > 0) {
            // The network callback can arrive after the fragment is detached, so nothing is
            // touched then.
            if (isAdded()) {
                if (items.size() > 0) {
                    for (HomeItem item : items) {
                        // Only the first "column" item gets the flag.
                        if ("column".equals(item.getType())) {
                            item.setColumnFlag("1");
                            break;
                        }
                    }

                    if (lRecyclerAdapter == null) {
                        setupAdapter();
                    } else {
                        lRecyclerAdapter.notifyDataSetChanged();
                    }
                }
                recyclerView.refreshComplete(items.size());
            }
        } else {
            refreshing = false;
            recyclerView.refreshComplete(0);
            // Does not loop: loadLocalItems calls showItems only with a non-empty cached list, and
            // otherwise shows the no-data view.
            loadLocalItems(true);
        }
    }

    private void loadLocalItems(boolean cacheAnyway) {
        // This local list shadows the field; the cache entry is the one stored under jsonTag.
        List<HomeItem> items = new MessageJsonParser<HomeItem>().parseEsselItems(HomeCacheDao.queryHomeCache(jsonTag));
        if (items == null || items.size() == 0) {
            showResult(cacheAnyway);
        } else {
            showItems(items);
        }
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built once, on the first non-empty result; after that showItems only notifies the
        // wrapper.
        itemAdapter = new HomeCardAdapter(new DefaultViewHolderFactory("netschool_choice"), items);
        lRecyclerAdapter = new LRecyclerViewAdapter(itemAdapter);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.home_foot_view_layout, recyclerView, false);
        //add a FooterView
        lRecyclerAdapter.addFooterView(footView);
        recyclerView.setAdapter(lRecyclerAdapter);
    }


    private void readArguments() {
        jsonTag = getArguments().getString("jsonTag");
        // The cast holds because HomeFragmentBase.createErrorView supplies a HomeStatusView.
        statusView = (HomeStatusView) errorView;
    }

    private void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.lrlv_recomment_list);
        setupLayoutManager();
    }


    private void setupLayoutManager() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void showResult(boolean showTooast) {
        hideLoadingView();
        // true shows the no-data view, and false the no-network view.
        if (showTooast) {
            statusView.showNoData();
        } else {
            statusView.showNoNetView();
        }
    }

    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder holder) {
        // Only the value "tab_home" scrolls to the top and starts a refresh; other values are
        // ignored.
        if ("tab_home".equals(holder.getValue())) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                recyclerView.refresh();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // adTimer is null when no ad was ever scheduled.
        if (adTimer != null) {
            adTimer.cancel();
        }
    }
}
