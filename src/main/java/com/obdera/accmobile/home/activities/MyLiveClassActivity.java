/*
 * Shows the live classes returned by LiveApi.GET_MYLIVECLASSLIST in a pull-to-refresh
 * LRecyclerView and opens WebcastDetailActivity for a tapped item. Each onResume hides the list
 * and calls loadLiveClasses. Its callback either hands the items to WebcastAdapter or shows the
 * error view with an empty-list message. Pull refresh and the error view's retry pass the same
 * network check and set refreshRequested, which suppresses the full-screen loading view for that
 * one load.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.WebcastAdapter;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.home.net.request.HomeDataRequest;
import com.obdera.accmobile.home.url.LiveApi;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 我的直播界面
 */
public class MyLiveClassActivity extends BaseModelActivity {
    /**
     * 我的直播列表控件
     */
    private LRecyclerView liveListView;
    /**
     * 直播列表
     */
    private ArrayList<WebcastItem> liveList, pendingList;
    /**
     * 我的直播适配器
     */
    private WebcastAdapter adapter;
    /**
     * 是否请求刷新
     */
    private boolean refreshRequested;
    /**
     * 是否跳过加载动画
     */
    private boolean skipLoad;
    /**
     * 包装直播适配器的外层适配器
     */
    private LRecyclerViewAdapter liveAdapter;

    @Override
    protected void init() {
        setContentView(R.layout.activity_liveclass_layout);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("我的直播");
        liveListView = (LRecyclerView) findViewById(R.id.webcastListView);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, this only stops the pull-refresh spinner and shows a toast. When
                // online, refreshRequested makes loadLiveClasses skip the full-screen loading
                // view.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    liveListView.refreshComplete(0);
                    ToastUtil.showToast(activity, "请连接网络");
                    return;
                }
                refreshRequested = true;
                loadLiveClasses();
            }
        });

        liveListView.setHasFixedSize(true);
        liveListView.setLayoutManager(new LinearLayoutManager(this));
        liveListView.setRefreshProgressStyle(23);
        liveListView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        adapter = new WebcastAdapter();
        // The WebcastAdapter is wrapped so LRecyclerView can manage its refresh header. updateUI
        // expects adapter to exist already when it attaches the click listener.
        liveAdapter = new LRecyclerViewAdapter(adapter);
        liveListView.setAdapter(liveAdapter);
        liveListView.setPullRefreshEnabled(true);
        // Load-more is off, so each load replaces the whole list.
        liveListView.setLoadMoreEnabled(false);
        liveListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    liveListView.refreshComplete(0);
                    ToastUtil.showToast(activity, "请连接网络");
                    return;
                }
                refreshRequested = true;
                loadLiveClasses();
            }
        });
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new WebcastAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rapid repeat taps are dropped, so only one detail screen opens.
                if (ClickUtil.isFastClick())
                    return;
                // position indexes liveList, which the last successful load set to the same list
                // it gave the adapter.
                WebcastItem item = liveList.get(position);
                Intent intent = new Intent(activity, WebcastDetailActivity.class);
                intent.putExtra("webCastBean", item);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void initExtra() {
        liveList = new ArrayList<>();
        pendingList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hides the list and reloads, so returning from the detail screen fetches
        // again. The list becomes visible only when a load returns items.
        liveListView.setVisibility(View.GONE);
        loadLiveClasses();
    }

    /**
     * 加载直播列表数据
     */
    private void loadLiveClasses() {
        // Example: onResume with both flags false shows the loading view. A pull refresh sets
        // refreshRequested, so the view is skipped and the flag is cleared, and the next plain
        // load shows it again.
        if (!refreshRequested && !skipLoad) {
            showLoadingView();
        } else {
            refreshRequested = false;
            skipLoad = false;
        }
        LiveApi liveApi = LiveApi.GET_MYLIVECLASSLIST;
        HomeDataRequest<WebcastItem> request = new HomeDataRequest<>(liveApi, new DataCallback<WebcastItem>() {
            @Override
            public void buildDataCallBack(DataResult<WebcastItem> result) {
                // The callback first ends any pull refresh and hides both overlay views, so each
                // outcome starts from a blank state.
                liveListView.refreshComplete(0);
                hideErrorView();
                hideLoadingView();
                if (result != null && result.isSuccess()) {
                    // liveList is replaced by the returned data rather than appended to.
                    liveList = (ArrayList<WebcastItem>) result.getData();
                    if (liveList != null && liveList.size() > 0) {
                        liveListView.setVisibility(View.VISIBLE);
                        adapter.setItems(liveList);
                    } else {
                        // An empty result and a failed or null result both show the same message
                        // through the error view, whose retry reloads.
                        errorView.setErrorText("暂时还没有课程哦，先看看其他的吧~");
                        showErrorView();
                    }
                } else {
                    errorView.setErrorText("暂时还没有课程哦，先看看其他的吧~");
                    showErrorView();
                }
            }
        });
        request.setLoadTypes(new int[]{0});
        request.execute();
    }
}
