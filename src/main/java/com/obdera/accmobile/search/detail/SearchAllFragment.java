/*
 * Shows one search's results as a single list with no paging. newInstance stores the type and
 * keyword in the arguments, and initView reads them back and prepares the list. loadData, once the
 * view exists, either shows a no-network message or requests page 1 for the comma-separated module
 * list. The callback takes the first SearchResult2, sorts its items by sortOrder in place and
 * binds them through a SearchMultiTypeAdapter whose holders come from a DetailHolderFactory over
 * that same result. A failed, null or empty response ends in the error view with retry hidden.
 */
package com.obdera.accmobile.search.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.search.adapter.SearchMultiTypeAdapter;
import com.obdera.accmobile.search.holder.DetailHolderFactory;
import com.obdera.accmobile.search.model.SearchItem;
import com.obdera.accmobile.search.model.SearchResult2;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.accmobile.search.request.SearchRequest;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 展示搜索详细内容的界面
 */

public class SearchAllFragment extends AppBasePageFragment{
    /**
     * Sent unchanged as the "module" request parameter; this fragment sends a comma-separated list
     * where the other search fragments send a single value.
     */
    private String module="1,2,3,4,5,6,7,8,9";
    private String keyWord;
    private LRecyclerView recyclerView;
    private SearchRequest  request;
    private SearchMultiTypeAdapter adapter;
    private int type;
    /**
     * The "type" and "keyWord" keys here must match the ones initView reads; creating the fragment
     * any other way leaves getArguments() null.
     */
    public static SearchAllFragment newInstance(int type,String keyword){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("keyWord",keyword);
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        type = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        //初始化页面
        setContentLayout(R.layout.search_detail_all_fragment);
        // Runs after setContentLayout so the list view is looked up in the layout just set.
        initRecyclerView();
    }

    //初始化recyclerView
    public void initRecyclerView(){
        recyclerView = (LRecyclerView) findView(R.id.search_details_lr);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No load-more listener is set here, so only the first page is ever shown.
        recyclerView.setPullRefreshEnabled(false);
    }

    //请求数据
    public void loadData() {
        // Offline, no request is sent and the error view replaces the list.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showMessage(getHostContext().getResources().getString(R.string.search_no_net));
        } else {
            showLoading();
            requestSearch();
        }
    }

    public void requestSearch() {
        request = new SearchRequest(SearchType.GET_SEARCHINFO, new DataCallback<SearchResult2>() {
            @Override
            public void buildDataCallBack(DataResult res) {
                hideLoading();
                if (!res.isSuccess()) {
                    showMessage(getHostContext().getResources().getString(R.string.search_no_data_hot));

                } else {
                    // The data is cast without a check, and only its first element is used.
                    List<SearchResult2> list = (List<SearchResult2>) res.getData();
                    if (list == null || list.size() <= 0) {
                        showMessage(getHostContext().getResources().getString(R.string.search_no_data_hot));
                    } else {
                        SearchResult2 searchResult = list.get(0);
                        List<SearchItem> items = searchResult.getItems();
                        // Sorting happens in place, so the list held by searchResult is reordered
                        // too; getItems() must not return null, because Collections.sort throws
                        // NullPointerException on a null list.
                        sortItems(items);
                        showResults(searchResult,items);
                    }
                }
            }
        });

        request.getParams().put("module", module);
        request.getParams().put("keyWord", keyWord);
        request.getParams().put("page", "1");
        request.getParams().put("range", "");
        request.getParams().put("sort", "2");
        request.execute();
    }
    //按排序值升序排列

    public  void  sortItems(List<SearchItem> list){
        Collections.sort(list, new Comparator<SearchItem>() {
            @Override
            public int compare(SearchItem lhs, SearchItem rhs) {
                // Orders ascending by sortOrder, so orders 3, 1, 2 come out as 1, 2, 3. Equal
                // orders return 0, and Collections.sort is stable, so such items keep their
                // response order.
                return lhs.getSortOrder() > rhs.getSortOrder() ? 1: (lhs.getSortOrder()== rhs.getSortOrder() ? 0 : -1);
            }
        });
    }
    //展示内容

    public  void  showResults(SearchResult2 searchResult2, List<SearchItem> list){
         // A new factory and adapter are built on each successful response, so a repeated loadData
         // replaces the list rather than appending to it.
         DetailHolderFactory viewHolderFactory = new DetailHolderFactory(searchResult2);
        adapter = new SearchMultiTypeAdapter(list,viewHolderFactory);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

    }


    private void showMessage(String message) {
        showErrorView();
        errorView.setErrorText(message);
        // Retry is hidden, so the error screen offers no reload of its own.
        errorView.setRetryVisible(false);
    }
    
}
