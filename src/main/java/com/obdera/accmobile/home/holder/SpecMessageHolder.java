/*
 * Shows a home-page topic column as a horizontal strip of single-image items. bind reuses the list
 * stored on the HomeItem. Otherwise it requests from the network when online or parses the local
 * column cache when offline. An empty or failed reply falls back to that cache, and an empty cache
 * shows the error view. showList writes the displayed list back into the HomeItem, network replies
 * for a column the holder no longer shows are dropped, and tapping an item opens it in the video
 * player.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.accmobile.home.adapter.OneImageAdapter;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 专题holder
 */

public class SpecMessageHolder extends BaseHomeViewHolder {
    private RecyclerView recyclerView;
    private OneImageAdapter adapter;
    private Context context;
    private HomeItem column;
    private LoadingStateView loader;
    private FrameLayout rootLayout;
    /**
     * Set only when bind finds no network; showError after a failed network load shows its earlier
     * value.
     */
    private String errorMessage;

    public SpecMessageHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        // 0 is LinearLayoutManager.HORIZONTAL, the same orientation the constructor already set.
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OneImageAdapter();
        recyclerView.setAdapter(adapter);
        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        loader = new LoadingStateView(context);
        int loadingH = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                loadingH);
        rootLayout.addView(loader.getLoadingView().get_view(), params);
        rootLayout.addView(loader.getEmptyView().get_view(), params);
        // The spinner starts only when online; offline binds go straight to the cache.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loader.showLoading();
        }
    }

    @Override
    public void bind(int position, HomeItem column) {
        this.column = column;
        // Unchecked cast: the column data is expected to be the NewsItem list that showList
        // stores.
        List<NewsItem> list = (List<NewsItem>) column.getData();
        //数据大于0 直接使用 否则有网络时网络加载 无网络加载缓存
        if (list != null && list.size() > 0) {
            showList(list);
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            loadSpecMessages();
        } else {
            errorMessage = context.getResources().getString(R.string.net_error_tip);
            loadCachedSpecMessages();
        }
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedSpecMessages() {
        // Reads and parses the cached JSON kept under this column's disId.
        List<NewsItem> list = new MessageJsonParser<NewsItem>().parseSpecMessages(HomeCacheDao.queryHomeCache(column.getDisId()));
        if (list != null && list.size() != 0) {
            showList(list);
        } else {
            showError();
        }
    }

    private void loadSpecMessages() {
        RequestParams params = HomeRequestType.GET_SPEC_MESSAGE;
        // Captures the requested column so that a reply arriving after the holder is rebound to
        // another column leaves the views alone.
        final HomeItem requested = column;
        DataRequest<NewsItem> request = new DataRequest<>(params, new DataCallback<NewsItem>() {
            @Override
            public void buildDataCallBack(DataResult<NewsItem> result) {
                if (requested != column) {
                    return;
                }
                loader.hideLoading();
                // Both state views are hidden on any reply for this column; the branches below
                // then show the list or, through the cache, the error view.
                loader.hideEmpty();
                if (result.isSuccess()) {
                    List<NewsItem> list = result.getData();
                    if (list != null && list.size() > 0) {
                        showList(list);
                    } else {
                        loadCachedSpecMessages();
                    }
                } else {
                    loadCachedSpecMessages();
                }
            }
        });
        // pageNumStart 0 and pageNumEnd 1 set the requested range for this disId; the values go
        // onto the GET_SPEC_MESSAGE object before execute.
        params.putParam("pageNumEnd", "1");
        params.putParam("pageNumStart", "0");
        params.putParam("disID", column.getDisId());
        request.execute();
    }

    /**
     * 设置item监听器
     */
    private void setItemClicks(final List<NewsItem> list) {

        adapter.setOnItemClickListener(new OneImageAdapter.OneImageItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position outside the captured list or a null entry does nothing.
                if (list != null && list.size() > position && list.get(position) != null) {
                    NewsItem item = list.get(position);
                    Intent intent = new Intent(context, MP4PlayerActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("url", item.getUrl());
                    // The item's url is passed as both url and webUrl.
                    intent.putExtra("webUrl", item.getUrl());
                    intent.putExtra("from", MP4PlayerActivity.TYPE_DETAIL);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void showList(List<NewsItem> list) {
        recyclerView.setVisibility(View.VISIBLE);
        loader.hideEmpty();
        loader.hideLoading();
        // Storing the list on the HomeItem lets the next bind of this column skip loading; the
        // listener is rebuilt around this same list.
        column.setData(list);
        adapter.setBanners(list);
        adapter.notifyDataSetChanged();
        setItemClicks(list);
    }

    private void showError() {
        recyclerView.setVisibility(View.GONE);
        loader.showError(errorMessage);
        // Tapping the error view retries the network request.
        loader.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSpecMessages();
            }
        });
    }
}
