/*
 * Shows a pull-to-refresh list of home items for the feed key passed in the arguments, and may
 * schedule a recurring advertisement popup. Setup registers for event-bus refresh requests, binds
 * the list, then requests items. A response is sorted and copied into the single items list that
 * the adapter wraps; an empty or offline result falls back to the JSON cached under the same key.
 * The firstLoad and refreshFromPull flags coordinate pull refreshes with the loading view, while
 * the ad path merges the server ad with the per-user stored record and drives a daemon Timer that
 * onDestroy cancels.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.adapter.HomeCardAdapter;
import com.obdera.accmobile.home.cache.AdRecordDao;
import com.obdera.accmobile.home.entity.AdEntity;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.AdvertisementDialog;
import com.obdera.accmobile.home.viewholder.DefaultViewHolderFactory;
import com.obdera.accmobile.home.widget.HomeStatusView;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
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
 * 每日推荐fragment类
 */
public class DailyRecommendFragment<S> extends HomeFragmentBase {
    private LRecyclerView listView;
    // 精华内容，数据请求
    private DataRequest<S> essenceRequest;
    /**
     * True only between a pull-refresh trigger and the next loadEssence call, so a pull reload
     * skips the full-screen loading view because the list already shows its own refresh header.
     */
    private boolean refreshFromPull;
    /**
     * Feed key from the arguments, sent as the disID request parameter and used as the key of the
     * local cache read when the network or the response yields nothing.
     */
    private String jsonTag;
    private HomeStatusView emptyView;
    private HomeCardAdapter adapter = null;
    private LRecyclerViewAdapter headerAdapter = null;
    //事件的数据
    private List<HomeItem> items = new ArrayList<HomeItem>();
    /**
     * Works as an idle flag: loadEssence clears it when a network request starts and the response
     * callback sets it again, so a pull refresh while a request is in flight does not start a
     * second one.
     */
    private boolean firstLoad = true;

    private DataRequest<S> homeActivityRequest;
    /**
     * Kept so onDestroy can cancel a pending ad task after the fragment goes away.
     */
    private Timer adTimer;
    /**
     * Same pattern as parseDate and addHours, so the times it writes into ad records can be read
     * back through parseDate.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Uses the ParsePosition overload, which returns null instead of throwing when the text does
     * not match the pattern, e.g. for an empty last-show time.
     */
    public static Date parseDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.parse(dateString, new ParsePosition(0));
    }

    /**
     * Order matters: the layout must be inflated before the argument and view setup look up views,
     * and the list and its listeners must exist before loadEssence may fill or complete them.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.home_daily_fragment_layout);
        EventBus.getDefault().register(this);
        initArguments();
        initContentViews();
        initRefresh();
        // 加载精华
        loadEssence();

        // The first-login flag is read before it is set to true below, so a call that finds it
        // unset skips the ad request and only arms it for a later call; the ad is also skipped
        // whenever the join flag is set.
        boolean adFirstLogin = AppPreferences2.getInstance().isAdFirstLogin();
        if (!AppPreferences2.getInstance().isJoinAd()) {
            if (adFirstLogin){
                // 下载限时活动相关信息
                loadHomeActivity();

            }
        }
        AppPreferences2.getInstance().setAdFirstLogin(true);
    }

    /**
     * Does nothing offline, and the request is built and sent at most once per fragment instance.
     */
    private void loadHomeActivity() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (homeActivityRequest == null) {
                homeActivityRequest = new DataRequest<S>(HomeRequestType.GET_HOME_ACTIVITY, new DataCallback() {

                    @Override
                    public void buildDataCallBack(DataResult result) {
                        if (result.isSuccess()) {
                            List<AdEntity> adList = result.getData();
                            if (adList != null && adList.size() > 0) {
                                // Only the first ad of the list is used.
                                AdEntity adEntityService = adList.get(0);
                                // 本地的
                                AdEntity adEntityLocal = AdRecordDao.loadAdRecord(AppPreferences.getUid());
                                // A stored record for a different H5 page belongs to another ad,
                                // so all records are dropped and the new ad starts from the
                                // server's counters.
                                if (adEntityService != null && adEntityLocal != null && StringUtil.isNotEmpty(adEntityLocal.getH5Url()) && StringUtil.isNotEmpty(adEntityService.getH5Url())) {
                                    if (!adEntityLocal.getH5Url().equals(adEntityService.getH5Url())) {
                                        AdRecordDao.clearAdRecords();
                                    }
                                }

                                // Read again after the possible clear, so this is null when the ad
                                // changed and the server values are then kept as they are.
                                AdEntity adEntityLocal1 = AdRecordDao.loadAdRecord(AppPreferences.getUid());
                                // 服务器数据和本地记录都不为null的时候
                                if (adEntityService != null && adEntityLocal1 != null) {
                                    // 本地记录时间不为空
                                    if (StringUtil.isNotEmpty(adEntityLocal1.getLastShowTime())) {
                                        // Carrying the stored time and remaining count over keeps
                                        // progress across app starts; a record without a time gets
                                        // now, so scheduling starts from the present.
                                        adEntityService.setLastShowTime(adEntityLocal1.getLastShowTime());
                                    } else {// 本地记录时间为空,设置当前系统时间
                                        adEntityService.setLastShowTime(dateFormat.format(new Date()));
                                    }
                                    if (StringUtil.isNotEmpty(adEntityLocal1.getRemainTimes())) {
                                        adEntityService.setRemainTimes(adEntityLocal1.getRemainTimes());
                                    }
                                }
                                // Saved even when no record existed, which makes the server values
                                // the starting point for this user.
                                AdRecordDao.saveAdRecord(adEntityService, AppPreferences.getUid());
                                if (adEntityService != null) {
                                    scheduleAdvert(adEntityService);
                                }
                            }
                        }
                    }
                });
                homeActivityRequest.execute();
            }
        }
    }

    /**
     * 广告弹出的时间计算
     */
    private void scheduleAdvert(final AdEntity adEntity) {
        // Runs on a daemon thread. Every path that schedules nothing cancels it.
        Timer timer = new Timer(true);
        adTimer = timer;
        // Kept to restore the stored count if anything below throws after it was decremented.
        final String remainTimes = adEntity.getRemainTimes();
        try {
            // An empty or missing count leaves zero, which cancels the timer; a non-numeric one
            // throws into the catch.
            int maxNum = 0;
            if (!StringUtil.isEmpty(adEntity.getRemainTimes())){
                maxNum = Integer.parseInt(adEntity.getRemainTimes());
            }

            // Each scheduling consumes one remaining time and saves it at once, e.g. "3" is stored
            // as "2" before the task is scheduled.
            if (maxNum > 0) {
                maxNum = maxNum - 1;
                adEntity.setRemainTimes("" + maxNum);
                AdRecordDao.saveAdRecord(adEntity, AppPreferences.getUid());
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the timer thread at every interval; it shows nothing
                        // while the fragment is detached, and the show count limits how many
                        // popups the schedule produces.
                        if (getActivity() != null && StringUtil.isNotEmpty(adEntity.getShowTimes())) {
                            int maxCount = Integer.parseInt(adEntity.getShowTimes());
                            if (maxCount > 0 && StringUtil.isNotEmpty(adEntity.getImgUrl())) {
                                Intent intent = new Intent(getActivity(), AdvertisementDialog.class);
                                intent.putExtra("imgUrl", adEntity.getImgUrl());
                                intent.putExtra("h5Url", adEntity.getH5Url());
                                startActivity(intent);
                                // After a popup the show count drops by one and the show time
                                // becomes now, so once it reaches "0" later runs do nothing while
                                // the timer keeps firing.
                                maxCount = maxCount - 1;

                                //当前时间
                                String mNowDate = dateFormat.format(new Date());
                                adEntity.setLastShowTime(mNowDate);
                                // 更新展示次数,并记录时间
                                adEntity.setShowTimes("" + maxCount);
                                AdRecordDao.saveAdRecord(adEntity, AppPreferences.getUid());
                            }
                        }
                    }
                };
                // 间隔时间
                int d = 1;
                // The interval in hours defaults to 1; the period is hours times 3,600,000 ms,
                // e.g. "24" gives 86,400,000 ms between runs.
                if (StringUtil.isNotEmpty(adEntity.getIntervalHours())) {
                    d = Integer.parseInt(adEntity.getIntervalHours());
                }
                String startTime = adEntity.getLastShowTime();
                // The first ad ever scheduled starts at the last show time itself; later ones
                // start one interval after it, e.g. last shown at 09:00:00 with interval 2 starts
                // at 11:00:00. A start time already past makes the Timer run the task right away.
                if (!AppPreferences2.getInstance().isFirstAd()) {
                    timer.schedule(task, parseDate(startTime), d * 60 * 60 * 1000);
                    AppPreferences2.getInstance().setFirstAd(true);
                } else {
                    // addHours returns text, which is turned back into a Date for Timer.schedule.
                    timer.schedule(task, DateUtil.parseDate(addHours(parseDate(startTime), d)), d * 60 * 60 * 1000);

                }
            } else {
                timer.cancel();
            }
        } catch (Exception e) {
            // An unparsable count, interval or start time ends up here (a null start date makes
            // schedule or addHours throw); the timer is cancelled and the count saved before the
            // decrement is put back.
            e.printStackTrace();
            timer.cancel();
            adEntity.setRemainTimes(remainTimes);
            AdRecordDao.saveAdRecord(adEntity, AppPreferences.getUid());
        }
    }

    /**
     * Calendar.add rolls over into higher fields, so 23:00:00 plus 2 hours gives 01:00:00 on the
     * next day; a null date throws.
     */
    public String addHours(Date date, int hour) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, hour);// 24小时制
        // 结束时间
        return format.format(cal.getTime());
    }

    /**
     * 下拉刷新监听
     */
    private void initRefresh() {
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request is in flight; otherwise marks the load as a pull so no
                // loading view appears.
                if (firstLoad) {
                    refreshFromPull = true;
                    loadEssence();
                }
            }
        });
        // The retry button always reloads, regardless of firstLoad.
        emptyView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadEssence();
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

    /**
     * 加载精华内容
     */
    private void loadEssence() {
        // Offline, the refresh-end event is still posted so the home screen stops its indicator,
        // and cached items are shown; an empty cache then shows the no-data state rather than an
        // error.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (refreshFromPull) {
                refreshFromPull = false;
            } else {
                showLoadingView();
            }
            firstLoad = false;
            if (essenceRequest == null) {
                // The request and its callback are created once and reused; only their parameters
                // are set again on each call.
                essenceRequest = new DataRequest<S>(HomeRequestType.GET_ESSEL_DISPLAY_ITEM, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult result) {
                        // Marks the fragment idle and stops the loading view before the result is
                        // used, whether or not the request succeeded.
                        firstLoad = true;
                        hideLoadingView();
                        // 发送消息，通知首页fragment刷新完毕
                        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                        List<HomeItem> itemList = result.getData();
                        // The data may be null or empty on failure; showItems then falls back to
                        // the cache.
                        showItems(itemList);
                    }
                });
            }
            // type defaults to "1" when the arguments have none.
            essenceRequest.getParams().put("disID", jsonTag);
            essenceRequest.getParams().put("type", getArguments().getString("type", "1"));
            essenceRequest.execute();
        } else {
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            loadLocalItems(false);
        }
    }

    private void showItems(List<HomeItem> itemSchedul) {
        // 隐藏空白view
        emptyView.hideView();
        // A null or empty list keeps whatever is already shown; only when nothing has been loaded
        // yet does it fall through to the cache.
        if (itemSchedul != null && itemSchedul.size() > 0) {
            Collections.sort(itemSchedul, new Comparator<HomeItem>() {
                @Override
                public int compare(HomeItem lhs, HomeItem rhs) {
                    // Subtraction orders ascending, e.g. sort values 3, 1, 2 become 1, 2, 3.
                    return lhs.getSort() - rhs.getSort();
                }
            });
            // The adapter holds this same list object, so it is refilled in place instead of
            // replaced.
            items.clear();
            items.addAll(itemSchedul);
        }
        if (items.size() > 0) {
            // Skips view work once the fragment is detached, since the response can arrive later.
            if (isAdded()) {
                // 标记第一个栏目
                if (items.size() > 0) {
                    // Only the first item of type "column" is flagged.
                    for (HomeItem item : items) {
                        if ("column".equals(item.getType())) {
                            item.setFirstColumn("1");
                            break;
                        }
                    }
                }
                // The adapter is built on the first non-empty result; later results only notify
                // it.
                if (headerAdapter == null) {
                    setupAdapter();
                } else {
                    headerAdapter.notifyDataSetChanged();
                }
                listView.refreshComplete(items.size());
            }
        } else {
            // Clears the pull flag and ends the refresh with zero items before reading the cache,
            // which reports the error state if it is empty too.
            refreshFromPull = false;
            listView.refreshComplete(0);
            // 重新加载本地缓存的数据
            loadLocalItems(true);
        }
    }

    private void loadLocalItems(boolean showError) {
        // 读取缓存的数据
        String content = HomeCacheDao.queryHomeCache(jsonTag);
        MessageJsonParser<HomeItem> jsonParser = new MessageJsonParser<HomeItem>();
        // 上一次获取的数据进行解析
        List<HomeItem> msgList = jsonParser.parseEsselItems(content);
        // Non-empty cached items go through showItems, which cannot come back here because that
        // list is non-empty.
        if (msgList == null || msgList.size() == 0) {// 如果缓存没有数据的话，将这个状态反馈给列表
            showEmptyState(showError);
        } else {
            showItems(msgList);
        }
    }

    /**
     * 适配器 填充数据 精华内容初加载
     */
    private void setupAdapter() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps the items field itself, so in-place changes appear after
        // notifyDataSetChanged.
        adapter = new HomeCardAdapter(new DefaultViewHolderFactory("day_recomment"), items);
        headerAdapter = new LRecyclerViewAdapter(adapter);
        // 添加footer,使精华内容下拉刷新有加载更多的显示
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_foot_view_layout, listView, false);
        // The inflated view is added as a footer below the items.
        headerAdapter.addFooterView(header);
        listView.setAdapter(headerAdapter);
    }

    /**
     * 参数 精华内容
     */
    private void initArguments() {
        // emptyView is the base class's error view cast to the home status type.
        jsonTag = getArguments().getString("jsonTag");
        // 空狀態
        emptyView = (HomeStatusView) errorView;
    }

    private void initContentViews() {
        // 列表实现下拉刷新
        listView = (LRecyclerView) findView(R.id.lrlv_recomment_list);
        setupList();
    }

    private void setupList() {
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * 显示缓存的数据为空的状态
     *
     * @param showError
     *            是否显示错误提示还是显示无数据状态.
     */
    private void showEmptyState(boolean showError) {
        // Also hides the loading view, since this path can follow a started load.
        hideLoadingView();
        if (showError) {
            // 显示错误
            emptyView.showError();
        } else {
            // 显示无数据
            emptyView.showNoData();
        }
    }

    /**
     * 点击首页刷新
     *
     * @param event
     *            发送主页刷新事件
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder event) {
        // Only the home tab value is handled; refresh() starts the list's own refresh, whose
        // listener above reloads only when idle.
        if ("tab_home".equals(event.getValue())) {
            if (listView != null) {
                listView.scrollToPosition(0);
                listView.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops a pending popup task from starting an activity after the fragment is
        // gone.
        if (adTimer != null) {
            adTimer.cancel();
        }
    }
}
