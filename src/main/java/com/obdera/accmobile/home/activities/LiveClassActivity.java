/*
 * Lists the live classes of one course, given as "courseEduID", with "courseName" as the title, in
 * a pull-to-refresh, load-more list fetched ten at a time. requestLiveList turns pageIndex into an
 * index window and sends it. The shared dataCallback replaces the list on page one, appends on
 * later pages, turns load-more off when a page has fewer than ten items, and steps pageIndex back
 * on failure. The activity registers with EventBus in findViews and unregisters in onDestroy.
 * While registered, refreshItem copies status changes into matching list items.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.WebcastAdapter;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.accmobile.home.net.task.LiveListRequest;
import com.obdera.accmobile.home.url.LiveApi;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LiveClassActivity extends BaseModelActivity {
    private String courseEduId;// 课程ID
    /**
     * Holds every page loaded so far and is what the adapter displays. It is created in initLists,
     * so it is null before initExtra runs.
     */
    private ArrayList<WebcastItem> webcastList;// 当前直播列表
    /**
     * Replaced by the data of each response.
     */
    private ArrayList<WebcastItem> fetchedList;// 已经获取的列表
    private LRecyclerView webcastListView;
    private boolean refreshing;
    private boolean loadingMore;
    private WebcastAdapter webcastAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * 1-based. Refresh and retry reset it to 1, load-more increments it, and a failed response
     * steps it back.
     */
    private int pageIndex = 1;// 当前页
    private int startIndex = 1;// 每一页起始序号
    private String courseName;

    /**
     * One callback serves every request, so it tells a first page from a later one only by
     * pageIndex.
     */
    private DataCallback<WebcastItem> dataCallback = new DataCallback<WebcastItem>() {

        @Override
        public void buildDataCallBack(DataResult<WebcastItem> result) {
            // Each response first stops the spinner and hides the error and loading views, and the
            // branches below decide what to show.
            webcastListView.refreshComplete(0);
            hideErrorView();
            hideLoadingView();
            if (result != null && result.isSuccess()) {
                webcastListView.setVisibility(View.VISIBLE);
                fetchedList = (ArrayList<WebcastItem>) result.getData();

                if (fetchedList != null && fetchedList.size() > 0) {
                    // 第一页时清空旧数据
                    if (pageIndex == 1) {
                        webcastList.clear();
                    }

                    // A short page is taken as the last one: e.g. a second page of 4 items turns
                    // load-more off, and a full 10 keeps it on.
                    if (fetchedList.size() < 10) {
                        webcastListView.setLoadMoreEnabled(false);
                    } else {
                        webcastListView.setLoadMoreEnabled(true);
                    }

                    webcastList.addAll(fetchedList);
                    webcastAdapter.setItems(webcastList);
                    webcastAdapter.notifyDataSetChanged();
                } else {// fetchedList.size()==0,无数据
                    // An empty first page clears the list. An empty later page means the end:
                    // load-more is switched off and the list stays. With no data at all, the empty
                    // message is shown and the list stays visible.
                    if (pageIndex == 1) {
                        webcastList.clear();
                        webcastAdapter.notifyDataSetChanged();
                    }
                    if (webcastList.size() > 0) {
                        webcastListView.setLoadMoreEnabled(false);
                    } else {
                        errorView.setErrorText("暂时还没有课程哦，先看看其他的吧~");
                        showErrorView();
                        webcastListView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                webcastListView.setVisibility(View.VISIBLE);
                // Going back one page makes the next load-more ask for the page that failed. Page
                // one stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // With rows already on screen, only a toast is shown, so the list is kept.
                if (webcastList.size() > 0) {
                    ToastUtil.showToast(activity, "网络不给力啊，点击再试一次吧");
                } else {
                    errorView.setErrorText("暂时还没有课程哦，先看看其他的吧~");
                    showErrorView();
                }
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_liveclass_layout);
    }

    @Override
    protected void findViews() {
        // 注册自己
        EventBus.getDefault().register(this);
        // 赋值
        courseEduId = (String) getIntent().getSerializableExtra("courseEduID");
        courseName = (String) getIntent().getSerializableExtra("courseName");

    }

    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText(courseName);
        // Retry and pull-to-refresh check the network first. Offline they stop the spinner and
        // leave pageIndex unchanged, and online they restart at page one with refreshing set, so
        // no full-screen loading view appears.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    webcastListView.refreshComplete(0);
                    ToastUtil.showToast(activity, "请连接网络");
                    return;
                }
                refreshing = true;
                pageIndex = 1;
                requestLiveList();
            }
        });
        // webcast
        webcastListView = (LRecyclerView) findViewById(R.id.webcastListView);
        webcastListView.setLayoutManager(new LinearLayoutManager(this));
        // 设置 adpter
        webcastAdapter = new WebcastAdapter();
        webcastAdapter.setItems(webcastList);
        wrapperAdapter = new LRecyclerViewAdapter(webcastAdapter);
        webcastListView.setAdapter(wrapperAdapter);
        // 上拉下拉
        webcastListView.setPullRefreshEnabled(true);
        webcastListView.setLoadMoreEnabled(true);
        // 刷新样式
        webcastListView.setRefreshProgressStyle(23);
        webcastListView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        webcastListView.setLoadingMoreProgressStyle(22);
        webcastListView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);  //设置加载颜色
        webcastListView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");  //设置加载提示文字
        // 设置上拉下拉的监听器
        webcastListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    webcastListView.refreshComplete(0);
                    ToastUtil.showToast(activity, "请连接网络");
                    return;
                }
                refreshing = true;
                pageIndex = 1;
                requestLiveList();
            }
        });
        webcastListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Unlike refresh, there is no network check here. A failed request is undone by
                // the pageIndex rollback in dataCallback.
                loadingMore = true;
                pageIndex++;
                requestLiveList();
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

        webcastAdapter.setOnItemClickListener(new WebcastAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // isFastClick filters out rapid repeat taps so that only one detail screen opens.
                if (!ClickUtil.isFastClick()) {
                    WebcastItem webcastBean = webcastList.get(position);
                    Intent intent = new Intent(activity, WebcastDetailActivity.class);
                    intent.putExtra("webCastBean", webcastBean);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initExtra() {
        // 初始化集合
        initLists();
    }

    private void initLists() {
        // Both lists must exist before the first request, because dataCallback clears webcastList
        // and adds to it.
        webcastList = new ArrayList<WebcastItem>();
        fetchedList = new ArrayList<WebcastItem>();
        requestLiveList();
    }

    private void requestLiveList() {
        // The flags only decide whether the loading view is shown, and they are cleared here
        // before the request is sent. Later handling depends on pageIndex alone.
        if (!refreshing && !loadingMore) {
            showLoadingView();
        } else {
            refreshing = false;
            loadingMore = false;
        }

        // With no course id, no request is sent.
        if (courseEduId != null) {
            // pageIndex 3 gives startIndex 21 and endIndex 30, and pageIndex 1 gives 1 and 10.
            startIndex = (pageIndex - 1) * 10 + 1;
            // params refers to the object held in LiveApi.GET_LIVECLASSLIST, not a copy, so each
            // call adds its values to that same object.
            RequestParams params = LiveApi.GET_LIVECLASSLIST;
            params.addParam("courseEduID", courseEduId);
            params.addParam("startIndex", String.valueOf(startIndex));
            params.addParam("endIndex", String.valueOf(pageIndex * 10));
            LiveListRequest<WebcastItem> noticeRequest = new LiveListRequest<WebcastItem>(params, dataCallback);
            noticeRequest.execute();
        }

    }

    /**
     * 更新列表项状态
     */
    @Subscriber(tag = "refrse_zbplay")
    public void refreshItem(WebcastItem webcastItem) {
        // Events can arrive before initLists, hence the null check. Every item with a matching
        // webcastId takes the new status, and the adapter is notified once for each match.
        if (webcastList != null) {
            for (int i = 0; i < webcastList.size(); i++) {
                WebcastItem tempItem = webcastList.get(i);
                if (tempItem.getWebcastId() == webcastItem.getWebcastId()) {
                    tempItem.setStatus(webcastItem.getStatus());
                    webcastList.set(i, tempItem);
                    webcastAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in findViews, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
