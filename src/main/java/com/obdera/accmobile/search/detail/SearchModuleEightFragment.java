/*
 * Lists the notes found for a keyword, one page per request, in an LRecyclerView that grows as the
 * user scrolls to its footer. The keyword arrives through the arguments set by newInstance and is
 * read in initView, which also builds the list. loadData fetches the current page, and the
 * load-more listener raises page and calls loadPage for the next one. The response callback
 * appends the notes, builds the adapter once, ends paging when the notes list is missing or short,
 * and falls back to the error view when nothing has loaded.
 */
package com.obdera.accmobile.search.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.search.adapter.SearchPointAdapter;
import com.obdera.accmobile.search.request.SearchRequest;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.accmobile.search.model.SearchPaper;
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
 * 模块八的搜索结果 fragment
 *
 */
public class SearchModuleEightFragment extends AppBasePageFragment {
    private LRecyclerView recyclerView;
    private int type;
    private SearchRequest request;
    private String keyWord;
    // 搜索接口的 module 参数
    private String module = "8";
    /**
     * Last page requested. It starts at 1, is raised before each load-more request and is lowered
     * again when that request fails.
     */
    private int page = 1;
    /**
     * Holds the notes of all pages loaded so far; it is only ever appended to.
     */
    private List<SearchPaper> items = new ArrayList<>();
    private SearchPointAdapter adapter;

    /**
     * The arguments Bundle is kept by the framework across recreation, which is why initView reads
     * type and keyWord from it rather than from fields set here.
     */
    public static SearchModuleEightFragment newInstance(int type, String keyWord) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("keyWord", keyWord);
        SearchModuleEightFragment fragment = new SearchModuleEightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        type = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        // Set before initRecyclerView so that findView there can find the list inside this layout.
        setContentLayout(R.layout.search_detail_fragment);
        initRecyclerView();
    }


    public void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.search_details_lr);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only load more is used for paging; pull to refresh stays off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        // Footer texts for the loading, no-more and network-error states, in that order.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a network the footer's loading state is closed and page keeps its value,
                // so the same page is asked for on the next try.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                    recyclerView.refreshComplete(0);
                    return;
                }
                // Raised first, so a shown page 1 leads to a request for page 2.
                page++;
                loadPage(page);
            }
        });
    }


    public void loadData() {
        // Offline, the error view shows the no-network text and no request is made.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showMessage(getAppContext().getResources().getString(R.string.search_no_net));
        } else {
            showLoadingView();
            loadPage(page);
        }
    }

    /**
     * The callback reads this captured page, not the field, to know which request failed.
     */
    public void loadPage(final int page) {
        request = new SearchRequest<SearchResult2>(SearchType.GET_SEARCHINFO, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Loading indicators are cleared before any branch, so a failed or empty response
                // also stops them.
                hideLoadingView();
                recyclerView.refreshComplete(0);
                if (dataResult.isSuccess()) {
                    List list = dataResult.getData();
                    if (list != null && list.size() > 0) {
                        SearchResult2 result = (SearchResult2) list.get(0);
                        if (result != null && result.getNotes() != null && result.getNotes().size() > 0) {
                            items.addAll(result.getNotes());
                            // Built once over items and wrapped so the footer can be shown; each
                            // later page only triggers notifyDataSetChanged.
                            if (adapter == null) {
                                adapter = new SearchPointAdapter(items);
                                LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(lRecyclerViewAdapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            recyclerView.setLoadMoreEnabled(true);
                        }
                        // 不足 10 条说明已无更多数据
                        if (result != null && (result.getNotes() == null || result.getNotes().size() < 10)) {
                            // A null notes list also counts as short: e.g. 10 notes keep load more
                            // on, while 4 notes or none end paging with the no-more footer.
                            recyclerView.setNoMore(true);
                            recyclerView.setLoadMoreEnabled(false);
                        }
                        // Reached after the append, so this text appears only if no page so far
                        // has brought notes.
                        if (items.size() == 0) {
                            showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                        }
                    } else if (items.size() == 0) {
                        showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    }
                } else {
                    if (page > 1) {
                        // Rolls the field back after a failed load-more, e.g. from 4 to 3, so the
                        // retry asks for 4 again; a failed page 1 leaves it at 1.
                        SearchModuleEightFragment.this.page = page - 1;
                    }
                    if (items.size() == 0) {
                        showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    }
                }


            }
        });
        // Each parameter must be in the map before execute; the page number goes as its decimal
        // string.
        request.getParams().put("module", module);
        request.getParams().put("keyWord", keyWord);
        request.getParams().put("page", String.valueOf(page));
        request.getParams().put("range", "");
        request.getParams().put("sort", "2");
        request.execute();
    }


    /**
     * Replaces the content with the error view and hides its retry button.
     */
    private void showMessage(String msg) {
        showErrorView();
        errorView.setErrorText(msg);
        errorView.setRetryVisible(false);
    }
}
