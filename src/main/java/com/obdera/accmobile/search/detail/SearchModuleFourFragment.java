/*
 * Shows the courses matched by a search keyword as a paged LRecyclerView list that loads the next
 * page when the footer is reached. newInstance packs the keyword into the arguments, and initView
 * unpacks it and prepares the list without pull to refresh. loadData starts with the current page,
 * and the load-more listener advances page and calls loadPage. Each callback stops the loading
 * indicators, appends the page's courses, creates the adapter on the first non-empty page and ends
 * paging when the courses list is missing or shorter than 10.
 */
package com.obdera.accmobile.search.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.search.adapter.SearchNewsAdapter;
import com.obdera.accmobile.search.request.SearchRequest;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.accmobile.search.model.SearchArticle;
import com.obdera.accmobile.search.model.SearchResult2;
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
 * 模块四的搜索结果 fragment
 *
 */
public class SearchModuleFourFragment extends AppBasePageFragment {
    private LRecyclerView recyclerView;
    private int type;
    private SearchRequest request;
    private String keyWord;
    SearchNewsAdapter adapter;
    /**
     * Last page requested. It starts at 1 and is raised before each load-more request; it is
     * lowered again when that request fails.
     */
    int page = 1;
    /**
     * Accumulates the courses of every page received, oldest first.
     */
    List<SearchArticle> items = new ArrayList<>();
    // 搜索接口的 module 参数
    private String module = "4";

    /**
     * Values go into the arguments Bundle, which survives recreation by the framework, and
     * initView reads them from it.
     */
    public static SearchModuleFourFragment newInstance(int type, String keyWord) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("keyWord", keyWord);
        SearchModuleFourFragment fragment = new SearchModuleFourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        type = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        // The list view lives in this layout, so it is set before initRecyclerView calls findView.
        setContentLayout(R.layout.search_detail_fragment);
        initRecyclerView();
    }


    public void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.search_details_lr);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turning pull to refresh off leaves the load-more footer as the only paging trigger.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offline, the footer stops loading and page stays put, so the page that could not
                // be fetched is asked for again later.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                    recyclerView.refreshComplete(0);
                    return;
                }
                // Advanced before loadPage, e.g. from 1 to 2 after the first page.
                page++;
                loadPage(page);
            }
        });
    }


    public void loadData() {
        // Without a network, the no-network message replaces the content and nothing is requested.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showMessage(getAppContext().getResources().getString(R.string.search_no_net));
        } else {
            showLoadingView();
            loadPage(page);
        }
    }

    /**
     * The captured page argument, not the field, tells the callback which page this response
     * answers.
     */
    public void loadPage(final int page) {
        request = new SearchRequest<SearchResult2>(SearchType.GET_SEARCHINFO, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Stopping both indicators first ensures they end on success, empty data and
                // failure.
                hideLoadingView();
                recyclerView.refreshComplete(0);
                if (dataResult.isSuccess()) {
                    List list = dataResult.getData();
                    if (list != null && list.size() > 0) {
                        SearchResult2 result = (SearchResult2) list.get(0);
                        if (result != null && result.getCourses() != null && result.getCourses().size() > 0) {
                            items.addAll(result.getCourses());
                            // The adapter is created only once and wrapped so LRecyclerView can
                            // draw the footer; further pages call notifyDataSetChanged on it.
                            if (adapter == null) {
                                adapter = new SearchNewsAdapter(items);
                                LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(lRecyclerViewAdapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            recyclerView.setLoadMoreEnabled(true);
                        }
                        // 不足 10 条说明已无更多数据
                        if (result != null && (result.getCourses() == null || result.getCourses().size() < 10)) {
                            recyclerView.setNoMore(true);
                            recyclerView.setLoadMoreEnabled(false);
                        }
                        // Shown only when no page has yet brought any course.
                        if (items.size() == 0) {
                            showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                        }

                    } else if (items.size() == 0) {
                        // A success without any data list only shows the empty text if the list is
                        // still empty; the load-more state is left alone.
                        showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    }
                } else {
                    if (page > 1) {
                        // After a failed load-more the field is lowered by one, e.g. 5 to 4, so
                        // the next scroll asks for 5 again.
                        SearchModuleFourFragment.this.page = page - 1;
                    }
                    if (items.size() == 0) {
                        showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    }
                }


            }
        });
        // Parameters must be in the map before execute runs; page is sent as a string.
        request.getParams().put("module", module);
        request.getParams().put("keyWord", keyWord);
        request.getParams().put("page", String.valueOf(page));
        request.getParams().put("range", "");
        request.getParams().put("sort", "2");
        request.execute();
    }


    /**
     * Swaps in the error view with the given text and hides its retry button.
     */
    private void showMessage(String msg) {
        showErrorView();
        errorView.setErrorText(msg);
        errorView.setRetryVisible(false);
    }
}
