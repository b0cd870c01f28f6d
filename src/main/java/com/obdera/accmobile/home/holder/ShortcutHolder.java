/*
 * Fills a horizontal row of home-page shortcuts from a list of NewsItem, and when one is tapped
 * opens a screen chosen by its type. bind reuses a list the HomeItem already holds. Otherwise it
 * requests the list from the server when online, or reads the disID-keyed home cache when offline;
 * a failed or empty server reply also falls back to that cache. Whichever source supplies entries
 * stores them on the HomeItem and rebinds the click listener to them. The item field is shared
 * between bind and the request callback, which ignores replies once a different item has been
 * bound.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.adapter.AppListAdapter;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 首页里面的横向入口列表，点击后按类型跳转
 */
public class ShortcutHolder extends BaseHomeViewHolder {
    /**
     * Taken from the row view; the click handler casts it to Activity to set transition
     * animations.
     */
    private Context context;
    private String channel;
    /**
     * Reassigned on each bind; the request callback compares it with the item captured when its
     * request started.
     */
    private HomeItem item;
    private AppListAdapter adapter;
    private RecyclerView recyclerView;
    private FrameLayout rootLayout;
    private LoadingStateView stateView;
    /**
     * Set only on the offline branch of bind, so after a failed online load with an empty cache
     * the error view gets the value an earlier offline bind left, or null.
     */
    private String errorTip;

    public ShortcutHolder(View itemView, String channel) {
        super(itemView);
        this.context = itemView.getContext();
        this.channel = channel;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        // Nested scrolling is off, so this horizontal row does not join the vertical scroll of the
        // enclosing home list.
        recyclerView.setNestedScrollingEnabled(false);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL and false means no reversed layout; the
        // following setOrientation sets the same value again.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), 0, false);
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AppListAdapter();
        recyclerView.setAdapter(adapter);

        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        stateView = new LoadingStateView(context);
        // The loading and empty views are added over the list at full width and the
        // hp_loading_heigh height.
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(stateView.getLoadingView().get_view(), params);
        rootLayout.addView(stateView.getEmptyView().get_view(), params);
    }

    @Override
    public void bind(int position, HomeItem item) {
        this.item = item;
        // The data is assumed to be a list of NewsItem; a non-empty list is shown immediately and
        // no load is started.
        List<NewsItem> specMessages = (List<NewsItem>) item.getData();
        if (specMessages != null && specMessages.size() > 0) {
            stateView.hideEmpty();
            adapter.setApps(specMessages);
            adapter.notifyDataSetChanged();
            bindItemClicks(specMessages);
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            loadSpecMessage();
        } else {
            errorTip = context.getResources().getString(R.string.net_error_tip);
            // Offline: the error text is prepared before loadLocalData, which shows it only if the
            // cache is also empty.
            loadLocalData();
        }
    }

    /**
     * 从网络加载数据，失败或为空时读取本地缓存
     */
    private void loadSpecMessage() {
        // The shared GET_SPEC_MESSAGE parameters object receives this holder's parameters below,
        // just before execute().
        RequestParams requestParams = HomeRequestType.GET_SPEC_MESSAGE;
        final HomeItem requestItem = item;
        DataRequest<List<NewsItem>> dataRequest = new DataRequest<>(requestParams, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // A response for an item that is no longer bound is dropped.
                if (requestItem != item) {
                    return;
                }
                stateView.hideLoading();

                boolean success = dataResult.isSuccess();
                // A failed request and an empty reply both fall back to loadLocalData.
                if (success) {
                    List<NewsItem> specMessages = (List<NewsItem>) dataResult.getData();
                    if (specMessages != null && specMessages.size() > 0) {
                        // Saving the list on the HomeItem lets a later bind of the same item skip
                        // loading.
                        item.setData(specMessages);
                        adapter.setApps(specMessages);
                        adapter.notifyDataSetChanged();
                        bindItemClicks(specMessages);
                        stateView.hideEmpty();
                        // For more than five entries the list starts far from position 0. With 7
                        // entries, 1073741823 already divides by 7 at j=0, so nothing is
                        // subtracted and every step j=0 to j=7 calls scrollToPosition(1073741823).
                        if (specMessages.size() > 5) {
                            int num = 1073741823;//从该值起寻找能被列表长度整除的数
                            for (int j = 0; j <= specMessages.size(); j++) {
                                //当前位置对数字长度取模
                                if (num % specMessages.size() != 0) {//如果取模后结果不是0，那么num减去j，依然取模
                                    num -= j;
                                } else {//如果等于0，则立即赋值recyclerView位置为当前num的值
                                    recyclerView.scrollToPosition(num);
                                }
                            }
                        }
                    } else {
                        loadLocalData();
                    }
                } else {
                    loadLocalData();
                }
            }
        });

        // This row requests only the range 0 to 10, together with the item's disID.
        requestParams.addParam("pageNumEnd", "10");
        requestParams.addParam("pageNumStart", "0");
        requestParams.addParam("disID", item.getDisId());
        dataRequest.execute();
    }

    /**
     * 获取本地缓存数据
     */
    private void loadLocalData() {
        MessageJsonParser<List<NewsItem>> jsonParser = new MessageJsonParser<>();
        // Reads the cached JSON saved under this item's disID; a null or empty parse shows the
        // error view with a retry control.
        final List<NewsItem> specMessages = jsonParser.parseSpecMessages(HomeCacheDao.queryHomeCache(item.getDisId()));
        if (specMessages != null && specMessages.size() != 0) {
            stateView.hideEmpty();
            item.setData(specMessages);
            adapter.setApps(specMessages);
            adapter.notifyDataSetChanged();
            bindItemClicks(specMessages);
            if (specMessages.size() > 5) {
                int num = 1073741823;//从该值起寻找能被列表长度整除的数
                for (int j = 0; j <= specMessages.size(); j++) {
                    //当前位置对数字长度取模
                    if (num % specMessages.size() != 0) {//如果取模后结果不是0，那么num减去j，依然取模
                        num -= j;
                    } else {//如果等于0，则立即赋值recyclerView位置为当前num的值
                        recyclerView.scrollToPosition(num);
                    }
                }

            }
        } else {
            // Retry calls loadSpecMessage without a network check; the listener is replaced each
            // time this branch runs.
            stateView.showError(errorTip);
            stateView.getEmptyView().getRetryView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSpecMessage();
                }
            });
        }
    }

    private void bindItemClicks(final List<NewsItem> items) {
        // The new listener closes over this list, so a tap position resolves against the entries
        // currently drawn.
        adapter.setListener(new AppListAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(int position) {
                // A position beyond the list or a null entry makes the tap do nothing.
                if (null != items && items.size() > position && items.get(position) != null) {
                    NewsItem newsItem = items.get(position);
                    // Only taps in the netschool_choice channel are tracked, with the entry's
                    // title as the property.
                    if ("netschool_choice".equals(channel)) {
                        ZhuGeTracker.trackEventWithProperty("点击-首页-网校精选-推荐", "推荐名称", newsItem.getTitle());
                    }

                    // Five type values have their own branch here; a null type and any other
                    // value, including ones handled elsewhere such as shake or jiangxuejin, open
                    // the web detail page.
                    if (null != newsItem.getType() && newsItem.getType().equals("selCourse")) {
                        // selCourse opens the course-choice web page on a regional domain, and
                        // otherwise the free course screen with the entry's title.
                        if (AppPreferences2.isRegionalDomain()) {
                            ChooseClassWebActivity.launch(context, "0", "", "", "");
                        } else {
                            Intent intent = new Intent(context, CourseFreeMainActivity.class);
                            intent.putExtra("title", newsItem.getTitle());
                            context.startActivity(intent);
                        }
                    } else if (null != newsItem.getType() && newsItem.getType().equals("goldShop")) {
                        Intent intent = new Intent(context, StoreActivity.class);
                        context.startActivity(intent);
                    } else if (null != newsItem.getType() && newsItem.getType().equals("weixinType")) {
                        // weixinType opens the login flow until isLogin() is true.
                        if (!AppPreferences.isLogin()) {
                            LoginHelper.openLoginAccount(context);
                        } else {
                            Intent intent = new Intent(context, WebViewPostActivity.class);
                            intent.putExtra("type", "first_page");
                            intent.putExtra("title", newsItem.getTitle());
                            context.startActivity(intent);
                        }
                    } else if (null != newsItem.getType() && newsItem.getType().equals("jixujiaoyu")) {
                        // jixujiaoyu and bookshop set a slide transition, so the context must be
                        // an Activity.
                        Intent intent = new Intent(context, ContinueEduHomeActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
                    } else if (null != newsItem.getType() && newsItem.getType().equals("bookshop")) {
                        Intent intent = new Intent(context, BookCityActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
                    } else {
                        // Fallback: the detail page gets the URL, the title and the thumbnail
                        // image, with sharing turned on.
                        Intent intent = new Intent(itemView.getContext(), PubH5DetailAcitivty.class);
                        intent.putExtra("url", newsItem.getUrl());
                        intent.putExtra("title", newsItem.getTitle());
                        intent.putExtra("hasShare", true);
                        intent.putExtra("thumbnail", newsItem.getImageUrl());
                        context.startActivity(intent);
                    }
                }

            }

        });
    }
}
