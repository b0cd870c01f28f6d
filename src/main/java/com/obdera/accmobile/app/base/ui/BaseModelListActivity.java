/*
 * Base screen for a paged list fetched over HTTP. After setListeners wires the LRecyclerView, it
 * shows a loading view and calls loadData; pull-to-refresh and load-more each set loadType and
 * call loadData again. loadData builds the subclass request with the current start index. The
 * shared callback stops the indicators, sends failures and empty results to the error view, then
 * replaces or appends the page in the adapter. Pages are taken as 10 rows: a full page moves
 * nextStartIndex on by 10, and a shorter one marks the end.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;
import com.obdera.accmobile.app.base.entity.gsonbean.TempEntity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表界面 BaseActivity
 */
public abstract class BaseModelListActivity<E extends BaseListGsonBean, T, A extends BaseRecyclerAdapter>
        extends BaseModelTranslucentActivity {

    public final static String TAG = BaseModelListActivity.class.getSimpleName();
    protected static String noDataHint = "暂无数据";
    protected static String networkErrorHint = "网络异常";
    protected LRecyclerView recyclerView;
    protected A adapter;
    protected LRecyclerViewAdapter lRecyclerViewAdapter;
    protected HttpRequest dataRequest;
    /**
     * When true, loadData skips the network and posts ten placeholder rows after one second.
     */
    protected boolean useMockData = false;
    protected List<T> dataList = new ArrayList<>();
    /**
     * Starts as refresh, so the first loadData requests index 1 and replaces the list.
     */
    protected int loadType = 2;// 1加载 2刷新
    /**
     * Value sent under startIndexKey; it is reset to 1 on refresh and raised by 10 after each full
     * page, so pages go 1, 11, 21.
     */
    protected int nextStartIndex = 1;
    protected String startIndexKey = "startIndex";
    /**
     * Both flags are read once in initRecyclerView, so subclasses must set them before
     * setListeners runs.
     */
    protected boolean loadMoreEnabled = true;
    protected boolean pullRefreshEnabled = true;

    @Override
    protected void init() {
        setContentView(R.layout.app_common_activity_layout);
    }

    /**
     * The list is wired before the first request, so the callback finds recyclerView and adapter
     * already set.
     */
    @Override
    protected void setListeners() {
        initRecyclerView();
        loadingView.showView();

        loadData();
    }

    /**
     * Each step depends on the one before: a null list, a null adapter or a missing view stops
     * setup with a log. In the first two cases recyclerView stays unset.
     */
    protected void initRecyclerView() {
        if (dataList == null) {
            Logger.error(TAG, tag + "adapter 数据源null");
            return;
        }
        adapter = createAdapter();
        if (adapter == null) {
            Logger.error(TAG, tag + "initRecyclerView: adapter 未初始化");
            return;
        }

        // adapter 装饰类
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        findRecyclerView();
        if (recyclerView == null) {
            Logger.error(TAG, tag + " mRecyclerView null");
            return;
        }

        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(loadMoreEnabled);
        recyclerView.setPullRefreshEnabled(pullRefreshEnabled);

        initLayoutManager();
        initRefreshStyle();
        initLoadingTexts();
        initRefreshColors();
        initListeners();
    }

    protected void findRecyclerView() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_temp);
    }

    protected void initRefreshStyle() {
        recyclerView.setRefreshProgressStyle(2);
    }

    protected void initRefreshColors() {
        // 刷新视图的三种颜色
        recyclerView.setFooterViewColor(
                R.color.text_black3_color,
                R.color.text_black3_color,
                R.color.text_line_color);
    }

    protected void initLoadingTexts() {
        recyclerView.setFooterViewHint("拼命加载中",
                "已经全部为你呈现了",
                "网络不给力啊，点击再试一次吧");
    }

    protected  void initLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    protected void initListeners() {
        if (recyclerView == null) {
            Logger.error(TAG, tag + "mRecyclerView null");
            return;
        }

        // Pull-to-refresh restarts from the first page; load-more continues from nextStartIndex.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadType = 2;
                loadData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadType = 1;
                loadData();
            }
        });
    }

    /**
     * Order of checks: mock data bypasses everything, then no network shows a retryable error,
     * then a missing callback aborts. Only then is the start index fixed and a fresh request
     * created.
     */
    private void loadData() {
        if (useMockData) {
            // 加载/刷新模拟数据
            loadMockData();
            return;
        }
        if (handleNoNetwork()) return;

        if (dataCallBack == null) {
            Logger.error(TAG, tag + "getListNetData: getListCallBack null");
            return;
        }

        if (loadType == 2) {
            nextStartIndex = 1;
        }
        // A new request is built on each call, and a null one skips loading without any message.
        dataRequest = createRequest();

        if (dataRequest != null) {
            dataRequest.setCallback(dataCallBack);
            // The index is sent as text, e.g. "11" for the second page.
            dataRequest.getParams().put(startIndexKey, "" + nextStartIndex);
            dataRequest.execute();
        }
    }

    /**
     * Indicators are stopped before any check, so every reply, failed or not, ends the refresh or
     * load-more spinner.
     */
    protected DataCallback dataCallBack = new DataCallback() {
        @Override
        public void buildDataCallBack(DataResult result) {
            //已加载完毕/已刷新完毕
            finishLoading();

            if (hasResponseError(result)) {
                //显示错误View
                return;
            }

            // 数据处理
            handleResponse(result);
        }
    };

    private void handleResponse(DataResult result) {
        // Only the first element of the result data is used, cast to the bean type E. A bean code
        // other than 1 counts as a server error and shows the bean's message with retry.
        E gsonBean = (E) result.getData().get(0);

        if (gsonBean == null || gsonBean.getCode() != 1) {
            if (gsonBean != null) {
                errorView.setErrorText(gsonBean.getMsg());
            }
            showErrorView(true);
            return;
        }

        List<T> list = gsonBean.getList();
        if (handleEmptyList(list)) return;

        showList(list);
    }

    /**
     * finishLoading has already cleared the no-more flag, so here it is set again only for a short
     * page. For example, 7 rows set it, while 10 rows keep paging and move the index from 1 to 11.
     */
    private void showList(List<T> list) {
        errorView.setShown(false);

        // 不足一页则没有下一页
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        }
        else {
            nextStartIndex += 10;
            recyclerView.setNoMore(false);
        }

        if (loadType == 1) {
            adapter.addData(list);
        }
        else {
            adapter.setData(list);
        }
    }

    /**
     * An empty page on refresh empties the list and shows the no-data hint without retry; on
     * load-more it only marks the end and keeps earlier rows.
     */
    private boolean handleEmptyList(List<T> list) {
        // 没有数据
        if (list != null && list.size() > 0) return false;
        // 没有下一页
        if (loadType == 2) {
            adapter.clearData();
            errorView.setErrorText(noDataHint);
            showErrorView(false);
        }
        else {
            recyclerView.setNoMore(true);
        }
        return true;
    }

    private void finishLoading() {
        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    // 数据异常
    private boolean hasResponseError(DataResult result) {
        // A failed or missing result offers retry. Empty data on refresh shows the no-data hint,
        // while on load-more it returns quietly and keeps the rows.
        if (result == null || !result.isSuccess()) {
            showErrorView(true);
            return true;
        }
        if (result.getData() == null || result.getData().size() <= 0) {
            if (loadType == 2) {
                errorView.setErrorText(noDataHint);
                showErrorView(false);
            }
            return true;
        }
        return false;
    }

    // 断网异常
    private boolean handleNoNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            // recyclerView can be null here when initRecyclerView stopped early.
            if (recyclerView != null) {
                recyclerView.refreshComplete(10);
            }
            errorView.setErrorText(networkErrorHint);
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * Retry reruns loadData with the loadType in force when the error happened.
     */
    protected void showErrorView(boolean showReload) {
        errorView.setShown(true);
        errorView.setRetryVisible(showReload);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * All ten rows are the same TempEntity instance, cast unchecked to T. The Handler posts to the
     * calling thread's looper, and only the refresh branch hides the loading view.
     */
    private void loadMockData() {
        final List<T> mockList = new ArrayList<T>();
        final TempEntity t = new TempEntity();

        for (int i = 0; i < 10; i++) {
            mockList.add((T) t);
        }

        if (loadType == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //已加载完毕
                    loadingView.hideView();
                    adapter.setData(mockList);
                    recyclerView.refreshComplete(10);
                }
            }, 1000);
        }
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.addData(mockList);
                    recyclerView.refreshComplete(10);
                }
            }, 1000);
        }
    }

    protected abstract A createAdapter();


    protected abstract HttpRequest createRequest();


    /**
     * Cancels a request that is still running when the screen is destroyed; finished requests are
     * left alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataRequest != null && dataRequest.isRunning()) {
            dataRequest.cancel();
            dataRequest = null;
        }
    }
}
