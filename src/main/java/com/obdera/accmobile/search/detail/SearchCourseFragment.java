/*
 * Shows paged search results for module "3" as a growing list of SearchDetail rows. loadData
 * checks the network and requests the current page. The load-more listener checks the network
 * again, and only when connected does it advance page and call loadPage. Each non-empty page
 * appends its getLessons() to items, creates the BookAdapter on the first such page and only
 * notifies it afterwards. A page with fewer than 10 lessons switches load-more off, and a failed
 * request after rows are shown steps page back, so the same page is asked for again.
 */
package com.obdera.accmobile.search.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.search.adapter.BookAdapter;
import com.obdera.accmobile.search.model.SearchDetail;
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

public class SearchCourseFragment extends AppBasePageFragment {

    private String module = "3";
    private String keyWord;
    private LRecyclerView recyclerView;
    private SearchRequest request;
    BookAdapter adapter;
    private int type;
    /**
     * Last page asked for: advanced before each load-more request, and stepped back when one fails
     * while rows are shown.
     */
    int page = 1;
    /**
     * Accumulates rows across pages; it is the list handed to BookAdapter at creation, and later
     * pages are appended to it before notifyDataSetChanged().
     */
    private List<SearchDetail> items = new ArrayList<>();

    public static SearchCourseFragment newInstance(int type, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keyWord", keyword);
        SearchCourseFragment fragment = new SearchCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        type = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        //初始化页面
        setContentLayout(R.layout.search_detail_fragment);
        initRecyclerView();
    }

    //初始化recyclerView
    public void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.search_details_lr);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(23);

        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        recyclerView.setLoadingMoreProgressStyle(22);

        //设置加载颜色
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        //设置底部加载提示文字
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offline, page is left unchanged and no request is sent.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                    //设置为请求结束状态
                    recyclerView.refreshComplete(0);
                    return;
                } else {
                    // Advanced before the request, so loadPage receives the next page number.
                    page++;
                    loadPage(page);
                }
            }
        });

    }

    //请求数据
    public void loadData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showMessage(getHostContext().getResources().getString(R.string.search_no_net));
        } else {
            showLoading();
            loadPage(page);
        }
    }
    //搜索内容

    public void loadPage(int page) {
        // The page parameter shadows the field; the callback changes the field through
        // SearchCourseFragment.this.page.
        request = new SearchRequest(SearchType.GET_SEARCHINFO, new DataCallback<SearchResult2>() {

            @Override
            public void buildDataCallBack(DataResult res) {
                hideLoading();
                //停止加载状态
                recyclerView.refreshComplete(0);
                if (!res.isSuccess()) {
                    // With no rows yet, the failure shows the error view and page is left as it
                    // is; with rows shown, the error view is skipped.
                    if (items.size() == 0) {
                        showMessage(getResources().getString(R.string.search_no_data_hot));
                    } else {
                        // Example: a failed page 2 sets the field back to 1, so the next load-more
                        // asks for 2 again.
                        SearchCourseFragment.this.page--;
                    }
                } else {
                    List<SearchResult2> list = (List<SearchResult2>) res.getData();
                    if (list == null || list.size() <= 0) {
                        if (items.size() == 0) {
                            showMessage(getHostContext().getResources().getString(R.string.search_no_data_hot));
                        }
                    } else {
                        SearchResult2 result = list.get(0);
                        if (result != null) {
                            if (result.getLessons() != null) {
                                //判断数据是否为空
                                if (result.getLessons().size() > 0) {
                                    // Only a non-empty page is appended and re-enables load-more;
                                    // an empty or null lessons list changes nothing here.
                                    items.addAll(result.getLessons());
                                    if (adapter == null) {
                                        adapter = new BookAdapter(items);
                                        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                        recyclerView.setAdapter(lRecyclerViewAdapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    recyclerView.setLoadMoreEnabled(true);
                                }
                            }

                        }

                        // Runs after the block above, so it overrides the enable set there.
                        // Example: 7 lessons are appended and load-more is enabled, then 7 < 10
                        // switches it off and shows the no-more footer; 10 lessons leave it on.
                        if(result!=null && result.getLessons()!=null){
                                    if(result.getLessons().size()<10){
                                     recyclerView.setNoMore(true);
                                       recyclerView.setLoadMoreEnabled(false);
                                    }
                        }

                        // Catches a first page whose result or lessons list is null or empty.
                        if (items.size() == 0) {
                            showMessage(getHostContext().getResources().getString(R.string.search_no_data_hot));
                        }

                    }
                }
            }
        });

        request.getParams().put("module", module);
        request.getParams().put("keyWord", keyWord);
        request.getParams().put("page", String.valueOf(page));
        request.getParams().put("range", "");
        request.getParams().put("sort", "2");
        request.execute();
    }


    private void showMessage(String message) {
        // Retry is hidden, so the error screen offers no reload of its own.
        showErrorView();
        errorView.setErrorText(message);
        errorView.setRetryVisible(false);
    }
}
