/*
 * Same paged-list flow as the activity variant, for a fragment host. loadData sends the current
 * start index, and the shared callback stops the indicators, filters errors and empty pages, then
 * replaces or appends rows in 10-row pages. It creates no adapter or list view of its own. A
 * subclass must assign recyclerView and adapter and call loadData itself, setting loadType first
 * for refresh or load-more.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Handler;
import android.view.View;

import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;
import com.obdera.accmobile.app.base.entity.gsonbean.TempEntity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表界面 BaseFragmentActivity
 */
public abstract class BaseModelListFragmentActivity<E extends BaseListGsonBean, T, A extends BaseRecyclerAdapter>
        extends BaseModelTranslucentFragmentActivity {

    public final static String TAG = BaseModelListFragmentActivity.class.getSimpleName();
    protected static String noDataHint = "暂无数据";
    protected static String networkErrorHint = "网络异常";
    protected LRecyclerView recyclerView;
    protected A adapter;
    protected HttpRequest dataRequest;
    /**
     * Routes loadData to ten delayed placeholder rows instead of a request.
     */
    protected boolean useMockData = false;
    protected List<T> dataList = new ArrayList<>();
    protected int loadType = 2;// 1加载 2刷新
    /**
     * Reset to 1 on refresh and raised by 10 after each full page.
     */
    protected int nextStartIndex = 1;
    protected String startIndexKey = "startIndex";
    protected boolean loadMoreEnabled = true;
    protected boolean pullRefreshEnabled = true;


    /**
     * Protected so subclasses can trigger it. Mock data, then network, then the callback are
     * checked before the index is fixed and a new request is executed.
     */
    protected void loadData() {
        if (useMockData) {
            // 模拟数据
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
        dataRequest = createRequest();

        if (dataRequest != null) {
            dataRequest.setCallback(dataCallBack);
            // Sent as text, e.g. "21" on the third page.
            dataRequest.getParams().put(startIndexKey, "" + nextStartIndex);
            dataRequest.execute();
        }
    }

    /**
     * Every reply first hides the loading view and ends the refresh spinner before any check.
     */
    protected DataCallback dataCallBack = new DataCallback() {
        @Override
        public void buildDataCallBack(DataResult result) {
            //已加载完毕/已刷新完毕
            hideLoading();

            if (hasResponseError(result)) {
                //显示错误View
                return;
            }

            // 数据处理
            handleResponse(result);
        }
    };

    private void handleResponse(DataResult result) {
        // Reads only the first element of the result, cast to E; a code other than 1 shows the
        // bean's message with retry.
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
     * A page under 10 rows ends paging; a full page moves the index, e.g. from 11 to 21. Load-more
     * appends and refresh replaces.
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
     * Refresh with no rows clears the list and shows the no-data hint without retry; load-more
     * only marks the end.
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

    private void hideLoading() {
        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    // 数据异常
    private boolean hasResponseError(DataResult result) {
        // A missing or failed result offers retry. Empty data shows the no-data hint only on
        // refresh, and returns true either way.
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
        // Without network the request is skipped and a retryable error is shown.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            errorView.setErrorText(networkErrorHint);
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * The retry button reruns loadData with the current loadType.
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
     * Ten references to one TempEntity are posted after one second. Refresh replaces the rows and
     * hides loading; load-more appends.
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


    protected abstract HttpRequest createRequest();


    /**
     * Cancels a request that is still running when the screen is destroyed.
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
