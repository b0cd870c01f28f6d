/*
 * Shows a horizontal strip of entries through AdBannerAdapter, with no tap handling of its own.
 * bind uses a list already on the HomeItem; otherwise it requests one from the server when online,
 * or reads the disID-keyed home cache when offline. A failed or empty reply also falls back to the
 * cache. Loaded lists are saved back with setData, and replies arriving after the holder was
 * rebound to another item are ignored.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.adapter.AdBannerAdapter;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 首页里面的横向专栏消息列表
 */
public class SpecHolder extends BaseHomeViewHolder {
    /**
     * Taken from the row view and used for resources, the network check and the state views.
     */
    private Context context;
    private String channel;
    /**
     * Reassigned on each bind; the request callback compares it with the item captured at request
     * time.
     */
    private HomeItem item;
    private AdBannerAdapter adapter;
    private RecyclerView recyclerView;
    private FrameLayout rootLayout;
    private LoadingStateView stateView;
    /**
     * Assigned only on the offline branch of bind, so after a failed online load with an empty
     * cache the error view gets an earlier value, or null.
     */
    private String errorTip;

    public SpecHolder(View itemView, String channel) {
        super(itemView);
        this.context = itemView.getContext();
        this.channel = channel;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), 0, false);
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);

        // Here the channel goes to the adapter rather than to a click handler.
        adapter = new AdBannerAdapter(channel);
        recyclerView.setAdapter(adapter);

        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        stateView = new LoadingStateView(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(stateView.getLoadingView().get_view(), params);
        rootLayout.addView(stateView.getEmptyView().get_view(), params);
    }

    @Override
    public void bind(int position, HomeItem item) {
        this.item = item;
        // The adapter is handed item.getData() before any check, even when that is null or empty;
        // a load below replaces it.
        adapter.setAds(item.getData());
        List specMessages = item.getData();
        if (specMessages != null && specMessages.size() > 0) {
            stateView.hideEmpty();
            adapter.setAds(specMessages);
            adapter.notifyDataSetChanged();
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            // Online with no stored data: the result arrives later through the callback.
            loadSpecMessage();
        } else {
            errorTip = context.getResources().getString(R.string.net_error_tip);
            // Offline: the error text is set before the cache is read, so it can be shown if the
            // cache is empty.
            loadLocalData();
        }
    }

    /**
     * 从网络加载数据，失败或为空时读取本地缓存
     */
    private void loadSpecMessage() {
        RequestParams requestParams = HomeRequestType.GET_SPEC_MESSAGE;
        final HomeItem requestItem = item;
        DataRequest dataRequest = new DataRequest<>(requestParams, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // A result is applied only if the item it was requested for is still bound.
                if (requestItem != item) {
                    return;
                }
                // Both state views are hidden as soon as any reply arrives; if the cache fallback
                // is also empty, loadLocalData shows the error view again.
                stateView.hideLoading();
                stateView.hideEmpty();
                boolean success = dataResult.isSuccess();
                if (success) {
                    List specMessages = dataResult.getData();
                    if (specMessages != null && specMessages.size() > 0) {
                        // Saving the list on the HomeItem lets the next bind of the same item skip
                        // loading.
                        item.setData(specMessages);
                        adapter.setAds(specMessages);
                        adapter.notifyDataSetChanged();
                        stateView.hideEmpty();
                    } else {
                        loadLocalData();
                    }
                } else {
                    loadLocalData();
                }
            }
        });

        // The range 0 to 10 and the item's disID are added to the shared parameters object just
        // before execute().
        requestParams.addParam("pageNumEnd", "10");
        requestParams.addParam("pageNumStart", "0");
        requestParams.addParam("disID", item.getDisId());
        dataRequest.execute();
    }

    /**
     * 获取本地缓存数据
     */
    private void loadLocalData() {
        MessageJsonParser<List> jsonParser = new MessageJsonParser<>();
        // Parses the cached JSON stored under this item's disID; a null or empty result shows the
        // error view instead.
        List specMessages = jsonParser.parseSpecMessages(HomeCacheDao.queryHomeCache(item.getDisId()));
        if (specMessages != null && specMessages.size() != 0) {
            stateView.hideEmpty();
            item.setData(specMessages);
            adapter.setAds(specMessages);
            adapter.notifyDataSetChanged();
        } else {
            // The retry control calls loadSpecMessage without a network check, and its listener is
            // set again on each empty-cache result.
            stateView.showError(errorTip);
            stateView.getEmptyView().getRetryView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSpecMessage();
                }
            });
        }
    }
}
