/*
 * Shows a home card with a title, a "more" link and a horizontal list of live rooms. bind shows
 * live data already stored on the HomeItem. Otherwise, when online, it waits for a
 * BottomImageLoader to complete before requesting the list, and when offline it reads the local
 * cache. A failed or empty response also falls back to the cache, and an empty cache shows an
 * error whose retry requests again. Loaded lists are stored on the HomeItem so later binds reuse
 * them. Opening a room or the "more" page requires a signed-in user.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.adapter.LiveAdapter;
import com.obdera.accmobile.home.entity.HomeDetail;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.startup.loader.BottomImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信live卡片
 */

public class WeChatLiveHolder extends BaseHomeViewHolder implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView moreView;

    protected DataRequest liveTask;

    LiveAdapter liveAdapter;
    private RecyclerView liveList;

    private FrameLayout rootLayout;
    private LoadingStateView stateView;
    /**
     * Assigned only on the offline path in bind; on other paths showError uses whatever value it
     * already holds, null before any offline bind.
     */
    private String errorTip;

    private String source;

    /**
     * The shared request callback reads this field rather than a parameter, so results go to the
     * item passed to the latest loadLiveList call.
     */
    private HomeItem requestItem;

    public WeChatLiveHolder(View itemView, Context context, String source) {
        super(itemView);
        this.context = context;
        this.source = source;
        liveList = (RecyclerView) itemView.findViewById(R.id.we_chat_zb_recycler_view);
        liveList.setNestedScrollingEnabled(false);
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        rootLayout = itemView.findViewById(R.id.recyclerview_root_layout);
        // The loading and empty views are placed in the same root layout as the list, each at the
        // fixed loading height.
        stateView = new LoadingStateView(context);
        int heigh = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heigh);
        rootLayout.addView(stateView.getLoadingView().get_view(), layoutParams);
        rootLayout.addView(stateView.getEmptyView().get_view(), layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, replacing the VERTICAL given to the
        // constructor, so the rooms scroll sideways.
        layoutManager.setOrientation(0);
        liveList.setLayoutManager(layoutManager);
        liveAdapter = new LiveAdapter();
        liveList.setAdapter(liveAdapter);
        // The loading view is shown only if the network is up when the holder is created.
        if (NetworkUtil.isNetworkAvailable(context)) {
            stateView.showLoading();
        }
    }

    @Override
    public void bind(int index, final HomeItem item) {
        titleView.setText(item.getTitle());
        moreView.setOnClickListener(this);
        List<HomeDetail> liveDetail = (List<HomeDetail>) item.getData();
        // Any empty view from an earlier bind is hidden before the new data decides what shows.
        stateView.hideEmpty();
        if (liveDetail != null && liveDetail.size() > 0) {
            liveList.setVisibility(View.VISIBLE);
            // The click listener is set again each time data is put into the adapter.
            bindAdapterListener();
            stateView.hideLoading();
            liveAdapter.setItems(liveDetail);
            liveAdapter.notifyDataSetChanged();
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The live request is issued from the loader's onComplete callback, not directly
                // from bind.
                new BottomImageLoader() {
                    @Override
                    public void onComplete() {
                        loadLiveList(item);
                    }
                }.load(context, "1");
            } else {
                errorTip = context.getResources().getString(R.string.net_error_tip);
                loadLiveListFromDb(item);
            }
        }
    }

    private void bindAdapterListener() {
        liveAdapter.setListener(new LiveAdapter.OnLiveItemClickListener() {
            @Override
            public void onItemClick(HomeDetail liveItem, int pos) {
                if ("day_recomment".equals(source)) {
                    Map<String, String> params = new HashMap();
                    // Positions are reported from 1, so pos 0 is sent as position 1.
                    params.put("位置", "位置" + (pos + 1));
                    params.put("内容标题", liveItem.getTitle());
                    Map<String, String> param = new HashMap();
                    param.put("roomId", liveItem.getRoomId());//直播间的id
                    param.put("topicId", liveItem.getTopicId());//当前内容的标识
                    // The tracked URL is the configured WE_CHAT_ZB_INTERFACE address, a "?" and a
                    // query built from the room and topic ids.
                    params.put("URL", ConfigManager.getInstance().getProperty("WE_CHAT_ZB_INTERFACE") + "?" + ApiRequestBuilder.buildWxLiveUrl(param));
                    params.put("直播名师", liveItem.getPrice());
                    params.put("直播日期与时间", DateUtil.formatDate("yyyy-MM-dd HH:mm", liveItem.getLiveTime()));
                    ZhuGeTracker.trackEventWithMap("点击-首页-每日推荐-网校Live", params);
                }
                openLiveRoom(liveItem);
            }
        });
    }

    private void openLiveRoom(HomeDetail liveItem) {
        // If no user is signed in, the login screen opens instead of the room.
        if (!AppPreferences.isLogin()) {
            LoginHelper.openLoginAccount(context);
            return;
        }
        Intent detailIntent = new Intent(context, WebViewPostActivity.class);
        detailIntent.putExtra("from", "detail");
        detailIntent.putExtra("roomId", liveItem.getRoomId());//直播间的id
        detailIntent.putExtra("topicId", liveItem.getTopicId());//当前内容的标识
        context.startActivity(detailIntent);
    }

    /**
     * 加载网络数据
     */
    private void loadLiveList(final HomeItem item) {
        // One request object is created and reused; its parameters are set again before each
        // execute.
        if (liveTask == null) {
            liveTask = new DataRequest<List<HomeDetail>>(HomeRequestType.GET_WECHAT_LIVE_LIST,
                    new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult result) {
                            // Loading is hidden before any outcome, so a failure shows either
                            // cached data or the error view.
                            stateView.hideLoading();
                            if (result.isSuccess()) {
                                List<HomeDetail> liveList = (List<HomeDetail>) result.getData();
                                if (liveList != null && liveList.size() > 0) {
                                    requestItem.setData(liveList);
                                    WeChatLiveHolder.this.liveList.setVisibility(View.VISIBLE);
                                    bindAdapterListener();
                                    liveAdapter.setItems(liveList);
                                    liveAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty list and a failed request both fall back to the
                                    // cache.
                                    loadLiveListFromDb(requestItem);
                                }
                            } else {
                                loadLiveListFromDb(requestItem);
                            }
                        }
                    });
        }

        // Set before execute so the callback stores results on this item and falls back to the
        // cache for it.
        requestItem = item;
        liveTask.getParams().put("disID", item.getDisId());
        liveTask.getParams().put("overState", "-1");
        liveTask.getParams().put("startIndex", "1");
        liveTask.getParams().put("endIndex", "10");
        liveTask.execute();
    }

    /**
     * 从数据库加载数据并展示
     */
    private void loadLiveListFromDb(HomeItem item) {
        // Parses the cached JSON stored under the item's disId.
        List<HomeDetail> liveList = new MessageJsonParser<HomeDetail>()
                .parseLiveRooms(HomeCacheDao.queryHomeCache(item
                        .getDisId()));
        if (liveList != null && liveList.size() > 0) {
            // Storing the cached list on the item lets later binds show it without a request.
            item.setData(liveList);
            this.liveList.setVisibility(View.VISIBLE);
            stateView.hideEmpty();
            stateView.hideLoading();
            bindAdapterListener();
            liveAdapter.setItems(liveList);
            liveAdapter.notifyDataSetChanged();
        } else {
            showError(item);
        }
    }

    /**
     * Hides the list and shows the error text. Retry calls loadLiveList directly, skipping the
     * connectivity check and the loader wait used in bind.
     */
    private void showError(final HomeItem item) {
        liveList.setVisibility(View.GONE);
        stateView.showError(errorTip);
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLiveList(item);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the "more" view is handled; clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.tv_more:
                // Uses the same login gate as opening a room. Tracking and navigation happen
                // only after the gate passes.
                if (!AppPreferences.isLogin()) {
                    LoginHelper.openLoginAccount(context);
                    return;
                }
                if ("day_recomment".equals(source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "每日推荐", "网校LIVE");
                } else if ("netschool_choice".equals(source)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "网校精选", "网校LIVE");
                }
                Intent detailIntent = new Intent(context, WebViewPostActivity.class);
                // Opens the web page with "type" set to first_page and a fixed title, without room
                // or topic ids.
                detailIntent.putExtra("type", "first_page");
                detailIntent.putExtra("title", "网校live");
                context.startActivity(detailIntent);
                break;
        }
    }
}
