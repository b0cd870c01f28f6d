/*
 * Shows the results for one keyword as a list that grows page by page as the user scrolls down.
 * newInstance stores the type and keyword in the arguments, and initView reads them back and sets
 * up an LRecyclerView. Its load-more callback advances page and calls loadPage, while loadData
 * makes the first request behind a loading view. The callback in loadPage appends the first
 * result's details to items, which the single adapter displays. It turns load more off after a
 * short page and shows the no-data view while items is still empty.
 */
package com.obdera.accmobile.search.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.search.adapter.SearchFreeCourseAdapter;
import com.obdera.accmobile.search.model.SearchDetail2;
import com.obdera.accmobile.search.model.SearchResult2;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.accmobile.search.request.SearchRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索详情列表
 *
 */
public class SearchDetailFragment extends AppBasePageFragment {

    private int type;
    private String keyWord;
    /**
     * Holds the most recent request; each loadPage call replaces it with a new one.
     */
    private SearchRequest request;
    private LRecyclerView recyclerView;
    /**
     * Stays null until the first page that has details arrives, and is reused after that; loadPage
     * uses the null check to tell that first page apart from later ones.
     */
    SearchFreeCourseAdapter adapter;
    /**
     * Page last requested; starts at 1, grows by one with each load-more request and goes back
     * one when that request fails.
     */
    int page = 1;
    /**
     * Sent unchanged as the "module" parameter of every request.
     */
    private String module = "1";
    /**
     * Holds every detail loaded so far, in the order the pages arrived; the adapter is built over
     * this list and later pages are appended to it, so a size of zero means no row has been shown
     * yet.
     */
    private List<SearchDetail2> items = new ArrayList<>();

    /**
     * Passes the arguments through a Bundle so initView can read them back, and initView expects
     * both keys to be there.
     */
    public static SearchDetailFragment newInstance(int type, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keyWord", keyword);
        SearchDetailFragment fragment = new SearchDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Only newInstance sets the arguments; a fragment created any other way would get null
        // here and fail on the next line.
        Bundle bundle = this.getArguments();
        type = bundle.getInt("type");
        keyWord = bundle.getString("keyWord");
        // Sets the layout before initRecyclerView so that the view it looks up already exists.
        setContentLayout(R.layout.search_detail_fragment);
        initRecyclerView();
    }

    public void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.search_details_lr);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);//  设置是否可用下拉刷新
        recyclerView.setRefreshProgressStyle(23);// 刷新进度样式
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);// 刷新箭头图标
        recyclerView.setLoadingMoreProgressStyle(22);// 加载更多进度样式
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);// 底部视图颜色
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");// 加载文字
        // Without a network the page counter is left as it is and the footer is simply finished,
        // so the next scroll asks for the same page again; with a network the next page is
        // requested, for example page 1 becomes 2.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // 网络判断
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                    recyclerView.refreshComplete(0);
                } else {
                    page++;
                    loadPage(page);
                }
            }
        });
    }

    /**
     * Requests the current page, which is 1 on first use, behind the loading view; without a
     * network it shows the no-network text with retry hidden and sends nothing.
     */
    public void loadData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showErrorView();
            errorView.setErrorText(getHostContext().getResources().getString(R.string.search_no_net));
            errorView.setRetryVisible(false);
        } else {
            showLoadingView();
            loadPage(page);
        }
    }

    public void loadPage(final int pageIndex) {
        // The callback first hides the loading view and finishes the list's loading state,
        // whatever the outcome.
        request = new SearchRequest<>(SearchType.GET_SEARCHINFO, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                hideLoadingView();
                recyclerView.refreshComplete(0);
                if (dataResult.isSuccess()) {
                    // Only the first element of the result list is used; a null or empty list
                    // leaves the screen as it is and shows no no-data view.
                    List<SearchResult2> dataList = dataResult.getData();

                    if (dataList != null && dataList.size() > 0) {
                        SearchResult2 searchResult2 = dataList.get(0);
                        if (searchResult2 != null && searchResult2.getDetails() != null && searchResult2.getDetails().size() > 0) {
                            // Appends the details, so pages pile up in the order they arrive; a
                            // page received twice would be added twice.
                            items.addAll(searchResult2.getDetails());
                            // The first non-empty page wraps the adapter in an
                            // LRecyclerViewAdapter, which provides the loading footer; later pages
                            // append to the same items list and only notify the existing adapter.
                            if (null == adapter) {
                                adapter = new SearchFreeCourseAdapter(items);
                                LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(lRecyclerViewAdapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            recyclerView.setLoadMoreEnabled(true);
                            if (searchResult2 != null) {
                                // Fewer than 10 entries in getDetails() is treated as the last page.
                                // Load more is switched off, so page stops growing.
                                if (searchResult2.getDetails().size() < 10) {
                                    recyclerView.setNoMore(true);
                                    recyclerView.setLoadMoreEnabled(false);
                                }
                            }
                            if (items.size() == 0) {
                                showNoData();
                            }
                        } else {
                            // An empty details page that comes after earlier ones keeps the rows
                            // already shown and leaves load more as it was.
                            if (items.size() == 0) {
                                showNoData();
                            }
                        }
                    }
                } else {
                    // The no-data view appears only when nothing is loaded yet, so a failed later
                    // page keeps the rows already shown, and the failed page is asked for again.
                    if (pageIndex > 1) {
                        page = pageIndex - 1;
                    }
                    if (SearchDetailFragment.this.items.size() == 0) {
                        showNoData();
                    }
                }
            }
        });
        // Parameters are filled in after the request is built and before execute; page is sent as
        // text, for example "2".
        request.getParams().put("module", module);
        request.getParams().put("keyWord", keyWord);
        request.getParams().put("page", String.valueOf(pageIndex));
        request.getParams().put("range", "");
        request.getParams().put("sort", "2");
        request.execute();
    }

    /**
     * Reuses the base class error view with the no-data text and no retry button, the same view
     * loadData shows when there is no network.
     */
    private void showNoData() {
        showErrorView();
        errorView.setErrorText(getHostContext().getResources().getString(R.string.search_no_data_hot));
        errorView.setRetryVisible(false);
    }
}
