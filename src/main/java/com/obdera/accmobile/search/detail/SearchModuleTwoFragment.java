/*
 * Displays the papers matching a search keyword, one page per request, in an LRecyclerView that
 * fetches the next page when its footer comes into view. initView takes the keyword from the
 * arguments written by newInstance and configures the list for load-more paging. loadData asks for
 * the current page, and the load-more listener increments page before calling loadPage. The
 * callback appends the papers and builds the adapter once. Paging stops on a page of fewer than
 * 10, or on an empty page after records are already shown.
 */
package com.obdera.accmobile.search.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.search.adapter.SearchLiveAdapter;
import com.obdera.accmobile.search.request.SearchRequest;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.accmobile.search.model.SearchResult2;
import com.obdera.accmobile.search.model.SearchVideo;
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
 * 模块二的搜索结果 fragment
 *
 */
public class SearchModuleTwoFragment extends AppBasePageFragment {
    private LRecyclerView recyclerView;
    private int type;
    private SearchRequest request;
    private String keyWord;
    // 搜索接口的 module 参数
    private String module = "2";
    /**
     * Last page requested. It starts at 1, is raised before each load-more request and is
     * lowered again when that request fails.
     */
    private int page = 1;
    /**
     * The papers from every loaded page, appended in order and never cleared.
     */
    private List<SearchVideo> items = new ArrayList<>();
    private SearchLiveAdapter adapter;

    /**
     * type and keyWord are kept in the arguments Bundle so they are still there when the framework
     * recreates the fragment.
     */
    public static SearchModuleTwoFragment newInstance(int type,String keyWord) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("keyWord", keyWord);
        SearchModuleTwoFragment fragment = new SearchModuleTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        type = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        // Set first because initRecyclerView looks the list view up inside this layout.
        setContentLayout(R.layout.search_detail_fragment);
        initRecyclerView();
    }


    public void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.search_details_lr);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No pull to refresh; the load-more footer alone requests further pages.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color,R.color.text_black3_color,R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offline, the footer's loading state is ended and page is left as it was, so the
                // next scroll retries the same number.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                    recyclerView.refreshComplete(0);
                    return;
                }
                // Incremented before the call, e.g. 1 becomes 2 after the first page is shown.
                page++;
                loadPage(page);
            }
        });
    }


    public void loadData() {
        // When offline, the no-network text is shown and no request goes out.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showMessage(getAppContext().getResources().getString(R.string.search_no_net));
        } else {
            showLoadingView();
            loadPage(page);
        }
    }

    /**
     * This parameter shadows the field; the callback keeps it to know which page a failure belongs
     * to.
     */
    public void loadPage(final int page) {
        request = new SearchRequest<SearchResult2>(SearchType.GET_SEARCHINFO, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Loading indicators are cleared before any branch so they stop on every outcome.
                hideLoadingView();
                recyclerView.refreshComplete(0);
                if (dataResult.isSuccess()) {
                    List list = dataResult.getData();
                    if (list != null && list.size() > 0) {
                        SearchResult2 result = (SearchResult2) list.get(0);
                        if (result != null && result.getPapers() != null && result.getPapers().size() > 0) {
                            items.addAll(result.getPapers());
                            // Only the first non-empty page builds the adapter and its
                            // LRecyclerViewAdapter wrapper, which supplies the footer; later pages
                            // only notify it.
                            if (adapter == null) {
                                adapter = new SearchLiveAdapter(items);
                                LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(lRecyclerViewAdapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            recyclerView.setLoadMoreEnabled(true);
                            // 不足 10 条说明已无更多数据
                            if (result != null && result.getPapers().size() < 10) {
                                recyclerView.setNoMore(true);
                                recyclerView.setLoadMoreEnabled(false);
                            }
                            if (items.size() == 0) {
                                showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                            }
                        } else if (items.size() == 0) {
                            showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                        } else {
                            // Hit when papers are already on screen but this page returned none,
                            // e.g. an empty page 4 after three full ones, which ends paging.
                            recyclerView.setNoMore(true);
                            recyclerView.setLoadMoreEnabled(false);
                        }
                    } else if (items.size() == 0) {
                        // A success with no data list keeps the load-more state unchanged and
                        // shows the empty text only if nothing has loaded.
                        showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    }
                } else {
                    if (page > 1) {
                        // Undoes the increment after a failed load-more, e.g. 2 back to 1, so page
                        // 2 is requested again on the next scroll.
                        SearchModuleTwoFragment.this.page = page - 1;
                    }
                    if (items.size() == 0) {
                        showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    }
                }


            }
        });
        // All parameters must be placed before execute; the page number is sent as a string.
        request.getParams().put("module", module);
        request.getParams().put("keyWord", keyWord);
        request.getParams().put("page", String.valueOf(page));
        request.getParams().put("range", "");
        request.getParams().put("sort", "2");
        request.execute();
    }


    /**
     * Shows the error view with the text and hides the retry button, so the search cannot be
     * resent from here.
     */
    private void showMessage(String msg) {
        showErrorView();
        errorView.setErrorText(msg);
        errorView.setRetryVisible(false);
    }
}
