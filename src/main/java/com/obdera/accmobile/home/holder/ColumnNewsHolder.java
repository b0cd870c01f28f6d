/*
 * Binds one home-page news column (a title, a "more" link and a vertical list) and picks its data
 * source by the view type given at construction: 10, 55, 3 or 1418. bind shows the list already
 * held on the HomeItem. Otherwise it fetches from the network, or, with no connection, parses the
 * column's cached JSON from HomeCacheDao. Fetch callbacks store a non-empty list back on the
 * HomeItem so later binds reuse it, and empty or failed results fall back to the cache. An empty
 * cache shows an error view whose retry calls loadData again. Type 55 also listens on the event
 * bus for "refresh_area_info" and posts "refresh_area_info_complete" after each fetch.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.activities.InforProtogenesisActivity;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.adapter.HomeNewsAdapter;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.net.request.ContentRequestTask;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * S is the element type of the list cast from HomeItem.getData; every display and click path casts
 * it on to NewsItem.
 */
public class ColumnNewsHolder<S> extends BaseHomeViewHolder implements View.OnClickListener {

    private RecyclerView recyclerView;
    private HomeNewsAdapter adapter;
    private Context context;
    private LoadingStateView stateHelper;
    /**
     * areaNewsTask, specMessageTask and disMessageTask are each handed to sendRequest as the
     * request to reuse; a null value makes sendRequest build a new one.
     */
    protected DataRequest areaNewsTask;
    protected DataRequest specMessageTask;
    private ContentRequestTask<S> contentTask;
    protected DataRequest disMessageTask;
    private FrameLayout rootLayout;
    /**
     * Set only when bind finds no network, and shown as the error text by showRetry.
     */
    private String errorMessage;
    private TextView nameView;
    private TextView moreView;
    private HomeItem columnEntity;
    /**
     * Selects the fetch and cache routines: 10 spec messages, 55 area news, 3 the dis message
     * list, 1418 news content; any other value loads nothing.
     */
    private int viewType;
    /**
     * "day_recomment" and "netschool_choice" choose which analytics events row and "more" clicks
     * send.
     */
    private String tag;
    /**
     * Built on the first open by a logged-in user, then reused with new params on each later open.
     */
    private DataRequest glanceTask;

    public ColumnNewsHolder(View itemView, int type, Context context, String tag) {
        super(itemView);
        this.context = context;
        this.viewType = type;
        this.tag = tag;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.news_recycler_view);
        // Nested scrolling is turned off so this inner list does not run a nested scroll of its
        // own inside the home list.
        recyclerView.setNestedScrollingEnabled(false);
        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        stateHelper = new LoadingStateView(context);
        // The loading and empty views are layered in the root frame at full width and the fixed
        // hp_loading_heigh height.
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(stateHelper.getLoadingView().get_view(), params);
        rootLayout.addView(stateHelper.getEmptyView().get_view(), params);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        nameView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        adapter = new HomeNewsAdapter();
        recyclerView.setAdapter(adapter);
        // The spinner shows only when online; offline, bind goes straight to the cache, which
        // hides it or shows the error view.
        if (NetworkUtil.isNetworkAvailable(context)) {
            stateHelper.showLoading();
        }
        // The area column follows "refresh_area_info" while its row is on screen; a row taken off
        // (its list gone with its page) lets go of the bus.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (viewType == 55) {
                    EventBus.getDefault().register(ColumnNewsHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ColumnNewsHolder.this);
            }
        });
    }

    @Override
    public void bind(int position, HomeItem columnEntity) {
        if (viewType == 55) {
            EventBus.getDefault().register(this);
        }
        this.columnEntity = columnEntity;
        nameView.setText(columnEntity.getTitle());
        moreView.setOnClickListener(this);
        List<S> list = (List<S>) columnEntity.getData();
        // Clears an empty or error view left by an earlier binding of this recycled holder.
        stateHelper.hideEmpty();
        // A list already stored on the HomeItem, by an earlier fetch or cache read, is shown
        // without any request.
        if (list != null && list.size() > 0) {
            bindItemClick((List<NewsItem>) list);
            stateHelper.hideLoading();
            adapter.setItems((List<NewsItem>) list);
            adapter.notifyDataSetChanged();
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadData(columnEntity);
            } else {
                // The message is set before the cache read so that showRetry has text if the cache
                // is empty as well.
                errorMessage = context.getResources().getString(R.string.net_error_tip);
                loadFromCache();
            }
        }
    }

    /*区域是替换为网络的消息,要刷新岗位列表*/
    @Subscriber(tag = "refresh_area_info")
    public void refreshAreaInfo(int flag) {
        if (viewType == 55) {
            loadData(columnEntity);
        }
    }


    /*网络错误时加载本地数据*/
    private void loadFromCache() {
        recyclerView.setVisibility(View.VISIBLE);
        // Type 10 uses the spec-message parser, types 55 and 3 parse the news list without
        // content, and 1418 parses it with content.
        switch (viewType) {
            case 10:
                loadLocalData();
                break;
            case 55:
                loadLocalDataByFlag(false);
                break;
            case 3:
                loadLocalDataByFlag(false);
                break;
            case 1418:
                loadLocalDataByFlag(true);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void loadData(final HomeItem columnEntity) {
        // Made visible again because showRetry hides the list before offering a retry.
        recyclerView.setVisibility(View.VISIBLE);
        switch (viewType) {
            case 10:
                loadSpecMessage(columnEntity);
                break;
            case 55:
                loadAreaNews(columnEntity);
                break;
            case 3:
                loadDisMessageList(columnEntity);
                break;
            case 1418:
                loadContent(columnEntity);
                break;
        }
    }

    //首页本地化设置后，岗位消息替换为网络消息
    private void loadAreaNews(final HomeItem columnEntity) {
        sendRequest(areaNewsTask, HomeRequestType.HOME_GET_NEWS_BY_AREAID, columnEntity);
    }

    private void loadLocalData() {
        // The cache is keyed by the column's disId, so each column reads only its own stored JSON.
        String json = HomeCacheDao.queryHomeCache(columnEntity.getDisId());
        MessageJsonParser<NewsItem> parser = new MessageJsonParser<>();
        List<NewsItem> mlist = parser.parseSpecMessages(json);
        // A null or empty parse result leads to the error view with a retry.
        if (mlist != null && mlist.size() != 0) {
            stateHelper.hideEmpty();
            stateHelper.hideLoading();
            // Storing the parsed list on the HomeItem lets the next bind show it without reading
            // the cache again.
            columnEntity.setData(mlist);
            adapter.setItems(mlist);
            adapter.notifyDataSetChanged();
            bindItemClick(mlist);
        } else {
            showRetry(columnEntity);
        }
    }

    //显示错误占位失败的点击
    private void loadLocalDataByFlag(boolean readNewsContent) {
        String json = HomeCacheDao.queryHomeCache(columnEntity.getDisId());
        MessageJsonParser<NewsItem> parser = new MessageJsonParser<>();
        List<NewsItem> mlist = parser.parseNewsList(json, readNewsContent);
        if (mlist != null && mlist.size() != 0) {
            stateHelper.hideEmpty();
            stateHelper.hideLoading();
            columnEntity.setData(mlist);
            adapter.setItems(mlist);
            adapter.notifyDataSetChanged();
            bindItemClick(mlist);
        } else {
            showRetry(columnEntity);
        }
    }

    /**
     * The listener closes over the given list, so each newly shown list needs a new call. The
     * clicked position indexes that list.
     */
    private void bindItemClick(final List<NewsItem> list) {
        adapter.setOnNewsClickListener(new HomeNewsAdapter.OnNewsClickListener() {
            @Override
            public void onItemClick(int position, TextView tvNewsTitle) {
                    /*日推的统计*/
                if ("day_recomment".equals(tag)) {
                    Map<String, String> map;
                    // Under "day_recomment", only types 3 and 10 send an event. The position is
                    // reported one-based, so position 0 becomes "位置1".
                    switch (viewType) {
                        case 3:
                            map = new HashMap();
                            map.put("位置", "位置" + String.valueOf(position + 1));
                            map.put("内容标题", list.get(position).getTitle());
                            map.put("URL", list.get(position).getUrl());
                            map.put("消息时间", list.get(position).getTime());
                            ZhuGeTracker.trackEventWithMap("点击-首页-每日推荐-头条阅读", map);
                            break;
                        case 10:
                            map = new HashMap();
                            map.put("辅导名称", columnEntity.getTitle());
                            map.put("位置", "位置" + String.valueOf(position + 1));
                            map.put("内容标题", list.get(position).getTitle());
                            map.put("URL", list.get(position).getUrl());
                            map.put("日期", list.get(position).getTime());
                            ZhuGeTracker.trackEventWithMap("点击-首页-每日推荐-辅导资讯", map);
                            break;
                    }
                } else if ("netschool_choice".equals(tag)) {

                }

                // The news opens after any tracking, whatever the tag.
                openNews(list.get(position), tvNewsTitle);
            }
        });
    }

    private void loadSpecMessage(final HomeItem columnEntity) {
        sendRequest(specMessageTask, HomeRequestType.GET_SPEC_MESSAGE, columnEntity);
    }

    private void loadDisMessageList(final HomeItem columnEntity) {
        sendRequest(disMessageTask, HomeRequestType.GET_DIS_MESSAGE_LIST, columnEntity);
    }

    /**
     * Without a connection it shows the "无网络" empty view instead of reading the cache. When it
     * builds a request, that request's callback shows the rows, stores them on the HomeItem, or
     * falls back to loadFromCache.
     */
    private void sendRequest(DataRequest request, HomeRequestType type, final HomeItem columnEntity) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The callback and the page range 1 to 6 are set only when a request is built; a
            // reused request keeps them.
            if (request == null) {
                request = new DataRequest<NewsItem>(type, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        // The completion event is posted before the result is checked, so
                        // listeners hear of failed fetches too.
                        if (viewType == 55) {
                            /*区域替换岗位消息，获取完成后，在岗位中切换到首页时刷新一次岗位消息*/
                            EventBus.getDefault().post(1, "refresh_area_info_complete");
                        }
                        stateHelper.hideLoading();
                        stateHelper.hideEmpty();
                        // A failure or an empty list falls back to the cache, which may in turn
                        // show the retry view.
                        if (dataResult.isSuccess()) {
                            List<NewsItem> list = (List<NewsItem>) dataResult.getData();
                            if (list != null && list.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                bindItemClick(list);
                                columnEntity.setData(list);
                                adapter.setItems(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                loadFromCache();
                            }
                        } else {
                            loadFromCache();
                        }

                    }
                });
                request.getParams().put("pageNumEnd", "6");
                request.getParams().put("pageNumStart", "1");
            }
            // Only type 55 sends regionID. A stored region id of "0" is sent as an empty string,
            // and any other id is sent as it is.
            if (viewType == 55) {
                if ("0".equals(AppPreferences2.getInstance().getRegionId())) {
                    request.getParams().put("regionID", "");
                } else {
                    request.getParams().put("regionID", AppPreferences2.getInstance().getRegionId());
                }
            }
            // disID is written on every call, so a reused request carries the current column's id.
            request.getParams().put("disID", columnEntity.getDisId());
            request.execute();
        } else {
            stateHelper.getEmptyView().setTipText("无网络");
            stateHelper.showEmpty();
        }
    }

    /**
     * Hides the list and shows the error text. Retry runs loadData for the same column, which
     * takes the network route again by viewType.
     */
    private void showRetry(final HomeItem columnEntity) {
        recyclerView.setVisibility(View.GONE);
        stateHelper.showError(errorMessage);
        stateHelper.getEmptyView().getRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(columnEntity);
            }
        });
    }

    /**
     * 跳转至内容详情页
     */
    private void openNews(NewsItem newsItem, TextView tvNewsTitle) {
        // A null item is ignored, and nothing is marked or opened.
        if (newsItem != null) {
            // The title is recolored at once, and the read mark is stored by title.
            tvNewsTitle.setTextColor(context.getResources().getColor(R.color.text_black3_color));
            AppPreferences2.getInstance().markNewsRead(newsItem.getTitle());
            if (AppPreferences.isLogin()) {//已登录用户插入浏览记录,未登录用浏览记录理论上不存在
                // The callback is empty, so the result of the browse-record insert is ignored.
                if (glanceTask == null) {
                    glanceTask = new DataRequest<>(HomeRequestType.INSERT_RECORD_GLANCE, new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult dataResult) {

                        }
                    }, 1);
                }
                glanceTask.getParams().put("newsID", newsItem.getNewsId());
                glanceTask.getParams().put("flag", newsItem.getFlag());
                glanceTask.execute();
            }

            // Marks the item read in memory, so the same object carries the flag wherever it is
            // reused.
            newsItem.setRead(true);
            String forumName = newsItem.getType();
            // "detail_goldShop" items open the store with the redirect taken from the URL; all
            // other types open the detail page.
            if (!TextUtils.isEmpty(forumName) && "detail_goldShop".equals(forumName)) {

                String url = newsItem.getUrl();
                // Splitting "x?dbredirect=abc" gives ["x?", "abc"], so "abc" is passed. A URL
                // ending in the marker splits to one part, and one with the marker twice splits to
                // three; neither opens anything.
                if (!TextUtils.isEmpty(url) && url.contains("dbredirect=")) {
                    String[] urlArr = url.split("dbredirect=");
                    if (urlArr != null && urlArr.length == 2) {
                        String redirect = urlArr[1];
                        if (!TextUtils.isEmpty(redirect)) {
                            StoreActivity.startWithRedirect(context, redirect);
                        }
                    }
                }
            } else {
                // The whole NewsItem travels as the "inforBean" extra.
                Intent intent = new Intent(context, InfoH5DetailNewAcitivty.class);
                intent.putExtra("inforBean", newsItem);
                context.startActivity(intent);
            }

        }
    }


    @Override
    public void onClick(View v) {
        // Only the "more" view is handled.
        switch (v.getId()) {
            case R.id.tv_more:

                if ("day_recomment".equals(tag)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "每日推荐", columnEntity.getTitle());
                } else if ("netschool_choice".equals(tag)) {
                    ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "网校精选", columnEntity.getTitle());
                }

                // The full list screen receives the column and its view type.
                Intent intent = new Intent(context, InforProtogenesisActivity.class);
                intent.putExtra("columnBean", columnEntity);
                intent.putExtra("viewType", viewType);
                context.startActivity(intent);
                break;
        }
    }


    /**
     * Unlike sendRequest, this builds a new task on every call and posts no completion event. It
     * asks for entries 1 to 6 of the course and column.
     */
    private void loadContent(final HomeItem columnEntity) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            contentTask = new ContentRequestTask<S>(HomeRequestType.GET_NEWSCONTENT, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult dataResult) {
                    stateHelper.hideLoading();
                    stateHelper.hideEmpty();
                    if (dataResult.isSuccess()) {
                        List<S> list = (List<S>) dataResult.getData();
                        if (list != null && list.size() > 0) {
                            bindItemClick((List<NewsItem>) list);
                            columnEntity.setData(list);
                            adapter.setItems((List<NewsItem>) list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty or failed result falls back to the cache, parsed with
                            // content for this type.
                            loadFromCache();
                        }
                    } else {
                        loadFromCache();
                    }

                }
            });
            contentTask.getParams().put("courseEduID", columnEntity.getCourseEduId());
            contentTask.getParams().put("disID", columnEntity.getDisId());
            contentTask.getParams().put("startIndex", "1");
            contentTask.getParams().put("endIndex", "6");
            contentTask.execute();
        } else {
            // Offline it shows the "无网络" empty view instead of reading the cache.
            stateHelper.getEmptyView().setTipText("无网络");
            stateHelper.showEmpty();
        }
    }


}
