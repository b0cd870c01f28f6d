/*
 * Shows a pull-to-refresh, load-more list of news items whose source comes from the launching
 * intent: a serialized "columnBean" plus an int "viewType" pick one of four requests, and a
 * missing columnBean loads the user's saved news instead. initExtra dispatches the request, and
 * each request's callback merges the rows into newsList, clears the refreshing and loadingMore
 * flags, stops the list spinner and calls refreshAdapter. refreshAdapter builds the adapter on
 * first use and only notifies it afterwards. Paging is a window of two indices: refresh resets it
 * to 1..10 and each load-more moves it on by ten. Tapping an item records it as read, locally and
 * with a request, then opens the detail page.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.HomeNewsAdapter;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.net.request.ContentRequestTask;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.message.net.request.MessageRequest;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 原始界面
 */
public class InforProtogenesisActivity<S> extends BaseModelActivity {

    /**
     * Assigned in setListeners, and updateUI and every callback use it, so setListeners must have
     * run before any of them.
     */
    private LRecyclerView listView;

    private LRecyclerViewAdapter recyclerAdapter = null;
    private HomeNewsAdapter newsAdapter;
    /**
     * The one list behind the adapter. Each non-empty page is appended to it, and only a non-empty
     * refresh clears it. When it is empty after a response, the error view is shown.
     */
    private List<NewsItem> newsList = new ArrayList<>();
    /**
     * Set by the refresh and load-more listeners and cleared in the callbacks. While either is
     * set, the full-screen loading view is skipped, because the list shows its own spinner.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * pageSize is the end and pageNumber the start of the requested index window, sent as
     * pageNumEnd/endIndex and pageNumStart/startIndex. Refresh gives 1..10, and two load-mores
     * then give 11..20 and 21..30.
     */
    private int pageSize = 10;
    private int pageNumber = 1;
    private HomeItem columnBean;

    protected DataRequest disMessageRequest;
    protected DataRequest specMessageRequest;
    protected DataRequest areaNewsRequest;
    protected ContentRequestTask<S> newsContentRequest;
    private DataRequest readRecordRequest;
    /**
     * Chooses the branch in initExtra. It is 3 when the intent carries no value.
     */
    private int viewType;
    private MessageRequest<S> collectionRequest;

    @Override
    protected void init() {
        setContentView(R.layout.activity_infor_protogenesis);
    }

    @Override
    protected void findViews() {
        columnBean = (HomeItem)getIntent().getSerializableExtra("columnBean");
        viewType = getIntent().getIntExtra("viewType", 3);
        // A null columnBean puts the screen in saved-news mode, so the title falls back to fixed
        // text.
        if(columnBean != null){
            titleBar.getTitle_text().setText(columnBean.getTitle());
        } else{
            titleBar.getTitle_text().setText("收藏的资讯");
        }
    }

    @Override
    protected void setListeners() {
        listView = (LRecyclerView) findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this));

        listView.setRefreshProgressStyle(23);
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listView.setLoadingMoreProgressStyle(22);
        listView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);  //设置加载颜色
        listView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");  //设置加载提示文字
    }

    @Override
    protected void updateUI() {
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                refreshing = true;
                // Restarts the window at 1..10. Old rows stay until a non-empty page arrives, so
                // an empty or failed refresh keeps what is on screen.
                pageNumber = 1;
                pageSize = 10;
                initExtra();
            }
        });

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                // Both ends move by ten, so the window stays ten wide. A failed response subtracts
                // ten from both to undo this step.
                pageNumber = pageNumber + 10;
                pageSize = pageSize + 10;
                initExtra();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /** 设置加载失败的点击事件 */
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry re-sends the current window with the current flags.
                errorView.hideView();
                initExtra();
            }
        });
    }

    @Override
    protected void initExtra() {
        // With no columnBean the saved-news request runs. A viewType other than 3, 10, 55 or 1418
        // sends nothing.
        if(columnBean != null){
            switch (viewType){
                case 3:
                    // 专业下的资讯列表
                    loadDisMessage(columnBean);
                    break;
                case 10:
                    // 专业资讯列表
                    loadSpecMessage(columnBean);
                    break;
                case 55:
                    // 同地区资讯列表
                    loadAreaNews(columnBean);
                    break;
                case 1418:
                    // 资讯内容列表
                    loadNewsContent(columnBean);
                    break;
                default:
                    break;
            }
        } else{
            // 加载收藏的资讯
            loadFavoriteNews();
        }

    }

    /**
     * 获取收藏的资讯
     */
    private void loadFavoriteNews() {
        if(NetworkUtil.isNetworkAvailable(this)){
            // The full-screen loading view appears only for a load that the list did not start
            // itself.
            if (!loadingMore && !refreshing) {
                showLoadingView();
            }

            // Built once and then reused: later calls only overwrite the two window parameters and
            // execute again. The callback reads the activity's fields at the time it runs, so it
            // stays valid across calls.
            if(collectionRequest ==null){
                collectionRequest = new MessageRequest<S>(MessageRequestType.MESSAGE_GET_COLLECTION_NEWS,new DataCallback<S>() {

                    @Override
                    public void buildDataCallBack(DataResult<S> result) {
                        hideLoadingView();
                        if (result.isSuccess()) {
                            List list = result.getData();
                            // 填充数据
                            if (list != null && list.size() > 0) {
                                // A refresh replaces the list, but old rows are cleared only once
                                // replacement data has arrived.
                                if (refreshing) {
                                    refreshing = false;
                                    newsList.clear();
                                }

                                if (loadingMore) {
                                    loadingMore = false;
                                }
                                newsList.addAll(list);
                                // Passes the number of rows added and stops the header or footer
                                // spinner.
                                listView.refreshComplete(list.size());
                            } else {
                                // An empty page ends a refresh with zero rows, and a load-more
                                // gets the no-more footer. An empty first load falls through to
                                // the error view below.
                                if(refreshing){
                                    refreshing = false;
                                    listView.refreshComplete(0);
                                }
                                if(loadingMore){
                                    loadingMore = false;
                                    listView.setNoMore(true);
                                }
                            }
                            refreshAdapter();
                        } else {
                            // Rolls back the load-more step so the next attempt asks for the same
                            // window, e.g. 21..30 back to 11..20.
                            if (loadingMore) {
                                pageNumber = pageNumber - 10;
                                pageSize = pageSize - 10;
                            }
                            refreshing = false;
                            loadingMore = false;
                            listView.refreshComplete(0);
                        }
                        // Runs after both success and failure: if nothing has been loaded at all,
                        // the error text is shown with the retry button hidden.
                        if (newsList.size() == 0) {
                            errorView.setErrorText(getResources().getString(R.string.no_fav_info));
                            errorView.setRetryVisible(false);
                            showErrorView();
                        }
                    }
                });
            }
            collectionRequest.getParams().put("pageNumStart",pageNumber+"");
            collectionRequest.getParams().put("pageNumEnd",pageSize+"");
            collectionRequest.execute();
        } else{
            // Offline: the no-network error appears only when there is nothing to show, and
            // refreshComplete(0) stops a pull that is in progress.
            if (newsList.size() == 0) {
                errorView.setErrorText(getResources().getString(R.string.no_net));
                showErrorView();
            }
            listView.refreshComplete(0);
        }
    }

    /**
     * 获取专业资讯
     */
    private void loadSpecMessage(HomeItem columnBean) {
        requestList(specMessageRequest, HomeRequestType.GET_SPEC_MESSAGE, columnBean);
    }

    /**
     * 获取 地域新闻
     */
    private void loadAreaNews(HomeItem columnBean) {
        requestList(areaNewsRequest, HomeRequestType.HOME_GET_NEWS_BY_AREAID, columnBean);
    }

    /**
     * 获取该专业下的资讯列表
     */
    private void loadDisMessage(HomeItem item) {
        requestList(disMessageRequest, HomeRequestType.GET_DIS_MESSAGE_LIST, item);
    }

    /**
     * 获取该专业下的资讯列表，及其地域资讯公用访接口
     */
    private void requestList(DataRequest request, HomeRequestType type, HomeItem item) {
        if(NetworkUtil.isNetworkAvailable(this)){
            if (!refreshing && !loadingMore) {
                showLoadingView();
            }

            // Serves the three column list types, which differ only in request type. The callback
            // follows the same merge rules as loadFavoriteNews but uses the no_info_detail text.
            if(request ==null){
                request = new DataRequest(type, new DataCallback() {

                    @Override
                    public void buildDataCallBack(DataResult result) {
                        hideLoadingView();
                        if (result.isSuccess()) {
                            List list = result.getData();
                            // 填充数据
                            if (list != null && list.size() > 0) {
                                if (refreshing) {
                                    refreshing = false;
                                    newsList.clear();
                                }

                                if (loadingMore) {
                                    loadingMore = false;
                                }
                                newsList.addAll(list);
                                listView.refreshComplete(list.size());
                            } else {
                                if(refreshing){
                                    refreshing = false;
                                    listView.refreshComplete(0);
                                }
                                if(loadingMore){
                                    loadingMore = false;
                                    listView.setNoMore(true);
                                }
                            }
                            refreshAdapter();
                        } else {
                            if (loadingMore) {
                                pageNumber = pageNumber - 10;
                                pageSize = pageSize - 10;
                            }
                            refreshing = false;
                            loadingMore = false;
                            listView.refreshComplete(0);
                        }
                        if (newsList.size() == 0) {
                            errorView.setErrorText(getResources().getString(R.string.no_info_detail));
                            errorView.setRetryVisible(false);
                            showErrorView();
                        }
                    }
                });
            }

            // Sends the current window plus the column's disId.
            request.getParams().put("pageNumEnd", pageSize + "");
            request.getParams().put("pageNumStart", pageNumber+"");
            request.getParams().put("disID", item.getDisId());

            request.execute();
        } else{
            if(newsList.size() == 0){
                errorView.setErrorText(getResources().getString(R.string.no_net));
                showErrorView();
            }
            listView.refreshComplete(0);
        }
    }

    /**
     * 刷新Adapter
     */
    private void refreshAdapter() {
        // On the first call this builds the adapter, attaches the click handler and wraps it for
        // LRecyclerView. Later calls hand over newsList again and notify.
        if (newsAdapter == null) {
            newsAdapter = new HomeNewsAdapter();
            newsAdapter.setOnNewsClickListener(new HomeNewsAdapter.OnNewsClickListener() {

                @Override
                public void onItemClick(int position, TextView title) {
                    // position indexes newsList because that list is what the adapter was given.
                    // The size check skips taps when the list is empty.
                    if(newsList.size() > 0){
                        NewsItem newsItem = newsList.get(position);
                        openNewsDetail(newsItem,title);
                    }
                }
            });

            newsAdapter.setItems(newsList);
            recyclerAdapter = new LRecyclerViewAdapter(newsAdapter);

            listView.setAdapter(recyclerAdapter);
        } else {
            newsAdapter.setItems(newsList);
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 记录已读并打开资讯详情
     */
    private void openNewsDetail(NewsItem newsItem, TextView title) {
        // A null item is ignored, with no colour change, request or navigation.
        if (null != newsItem) {
            // 设置已读新闻的颜色
            title.setTextColor(getResources().getColor(R.color.text_black3_color));
            // The read mark is stored under the item's title, and the title text is greyed at once
            // without waiting for the adapter.
            AppPreferences.getInstance().markNewsRead(newsItem.getTitle());
            // 点击item 之后记录已阅读
            if (readRecordRequest == null) {
                // Built once and reused. Its callback ignores the result, so opening the detail
                // page does not wait for the read record or depend on it.
                readRecordRequest = new DataRequest(HomeRequestType.INSERT_RECORD_GLANCE, new DataCallback() {

                    @Override
                    public void buildDataCallBack(DataResult result) {
                    }
                }, 1);
            }
            // 点击查看资讯 请求数据
            readRecordRequest.getParams().put("newsID", newsItem.getNewsId());
            readRecordRequest.getParams().put("flag", newsItem.getFlag());
            readRecordRequest.execute();

            // 更改状态
            newsItem.setRead(true);
            // The item is flagged read in memory before the whole object is passed to the detail
            // screen as "inforBean".
            Intent intent = new Intent(this, InfoH5DetailNewAcitivty.class);
            intent.putExtra("inforBean", newsItem);
            startActivity(intent);
        }
    }

    /**
     * 获取该专业下的资讯列表
     */
    private void loadNewsContent(HomeItem item) {
        if(NetworkUtil.isNetworkAvailable(this)){
            if (!refreshing && !loadingMore) {
                showLoadingView();
            }

            // Unlike the other loaders, this creates a new request on each call and sends
            // courseEduID and disID along with the window as startIndex/endIndex. The callback's
            // merge rules match requestList.
            newsContentRequest = new ContentRequestTask<>(HomeRequestType.GET_NEWSCONTENT, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> result) {
                    hideLoadingView();
                    if (result.isSuccess()) {
                        List list = result.getData();
                        // 填充数据
                        if (list != null && list.size() > 0) {
                            if (refreshing) {
                                refreshing = false;
                                newsList.clear();
                            }

                            if (loadingMore) {
                                loadingMore = false;
                            }
                            newsList.addAll(list);
                            listView.refreshComplete(list.size());
                        } else {
                            if(refreshing){
                                refreshing = false;
                                listView.refreshComplete(0);
                            }
                            if(loadingMore){
                                loadingMore = false;
                                listView.setNoMore(true);
                            }
                        }
                        refreshAdapter();
                    } else {
                        if (loadingMore) {
                            pageNumber = pageNumber - 10;
                            pageSize = pageSize - 10;
                        }
                        refreshing = false;
                        loadingMore = false;
                        listView.refreshComplete(0);
                    }
                    if(newsList.size() == 0){
                        errorView.setErrorText(getResources().getString(R.string.no_info_detail));
                        errorView.setRetryVisible(false);
                        showErrorView();
                    }
                }
            });

            newsContentRequest.getParams().put("courseEduID", item.getCourseEduId());
            newsContentRequest.getParams().put("disID", item.getDisId());
            newsContentRequest.getParams().put("startIndex",pageNumber + "");
            newsContentRequest.getParams().put("endIndex", pageSize + "");
            newsContentRequest.execute();
        } else{
            if(newsList.size() == 0){
                errorView.setErrorText(getResources().getString(R.string.no_net));
                showErrorView();
            }
            listView.refreshComplete(0);
        }
    }

}
