/*
 * Shows paged search results for module "7" and accumulates them across pages. loadData requests
 * the current page, and each load-more event advances page before calling loadPage. The callback
 * appends the result's getTeachers() to questions and getVideos() to teachers. On the first
 * non-empty response it builds the adapter from these two lists and the fixed tabs; after that it
 * only refreshes the holder factory and notifies the adapter. A page with fewer than 10 combined
 * entries turns load-more off, and a failed request steps page back, never below 1, so the next
 * load-more asks for the same page again.
 */
package com.obdera.accmobile.search.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.search.adapter.SearchMixedAdapter;
import com.obdera.accmobile.search.holder.AnswerHolderFactory;
import com.obdera.accmobile.search.model.SearchBook;
import com.obdera.accmobile.search.model.SearchNote;
import com.obdera.accmobile.search.model.SearchResult2;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.accmobile.search.request.SearchRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应搜索的综合答疑结果
 */

public class SearchCombinedFragment  extends AppBasePageFragment {

    private String module="7";
    private String keyWord;
    private LRecyclerView recyclerView;
    private SearchRequest request;
    private SearchMixedAdapter adapter;
    private int type;
    /**
     * Next page to fetch. It is advanced before each load-more request, so it holds the last page
     * asked for, and is stepped back when that request fails.
     */
    private int page = 1;
    /**
     * Created once, over the same two lists that later pages are appended to; on each later page
     * update() is called with those lists.
     */
    private AnswerHolderFactory dataSource;
    /**
     * Two fixed labels passed to SearchMixedAdapter, filled in initView before any request can
     * run.
     */
    private List<String> tabs;
    /**
     * Holds the SearchNote entries taken from getTeachers() across all loaded pages; its size,
     * added to that of teachers, decides whether the error view is shown.
     */
    private  List<SearchNote>  questions = new ArrayList<>();
    /**
     * Holds the SearchBook entries taken from getVideos() across all loaded pages.
     */
    private List<SearchBook>  teachers = new ArrayList<>();

    public static SearchCombinedFragment newInstance(int type, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keyWord", keyword);
        SearchCombinedFragment fragment = new SearchCombinedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        type = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        tabs = new ArrayList<>();
        tabs.add("question");
        tabs.add("teacher");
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
        // No network check is made here; page is advanced first, and a failed request puts it back
        // in the callback.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadPage(page);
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

    public void loadPage(final int page){
        // The parameter shadows the page field and is final so the callback can read it; the
        // callback reaches the field through SearchCombinedFragment.this.page.
        request = new SearchRequest(SearchType.GET_SEARCHINFO,new DataCallback<SearchResult2>(){

            @Override
            public void buildDataCallBack(DataResult res) {
                hideLoading();
                //停止加载状态
                recyclerView.refreshComplete(0);
                if (!res.isSuccess()) {
                    // Example: a failed page 3 sets the field to 2, so the next load-more asks for
                    // 3 again; a failed page 1 gives max(1, 0) = 1.
                    SearchCombinedFragment.this.page = Math.max(1, page - 1);
                    // The error view is shown only when no page has produced data yet; otherwise
                    // the earlier rows stay visible.
                    if(questions.size()+teachers.size()==0){
                        showMessage(getHostContext().getResources().getString(R.string.search_no_data_hot));
                    }
                } else {
                    List<SearchResult2> list = (List<SearchResult2>) res.getData();
                    if (list == null || list.size() <= 0) {
                        if(questions.size()+teachers.size()==0){
                            showMessage(getHostContext().getResources().getString(R.string.search_no_data_hot));
                        }
                    } else {
                        SearchResult2 result = list.get(0);
                        if(result!=null){
                            if(result.getTeachers()!=null){
                                questions.addAll(result.getTeachers());
                            }
                        }
                        if(result!=null){
                            if(result.getVideos()!=null){
                                teachers.addAll(result.getVideos());
                            }
                        }

                       // Counts everything accumulated, so an empty later page after earlier data
                       // still falls through to the adapter branch.
                       if(questions.size()+teachers.size()==0){
                           showMessage(getHostContext().getResources().getString(R.string.search_no_data_hot));
                        }
                        else{
                            // On the first non-empty response the adapter is created and wrapped
                            // once; later pages reuse it.
                            if(adapter==null){
                                dataSource = new AnswerHolderFactory(questions,teachers);
                                adapter =  new SearchMixedAdapter(getActivity(),tabs,dataSource);
                                LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(lRecyclerViewAdapter);
                            }
                            else{
                                dataSource.update(questions,teachers);
                                adapter.notifyDataSetChanged();
                            }
                            // Defaults to true, so load-more stays on when result is null.
                            boolean hasMore = true;
                            if(result!=null){
                                // Counts only this page's entries, not the totals. Example: 6
                                // teachers and 3 videos give 9, which is below 10, so the footer
                                // shows no more and load-more is switched off; 10 or more keeps it
                                // on.
                                int teacherSize = result.getTeachers() == null ? 0 : result.getTeachers().size();
                                int videoSize = result.getVideos() == null ? 0 : result.getVideos().size();
                                if(teacherSize+videoSize<10){
                                    //可近似认为没有数据
                                    recyclerView.setNoMore(true);
                                    hasMore = false;
                                }
                            }

                            recyclerView.setLoadMoreEnabled(hasMore);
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
        // The inherited errorView replaces the list, and its retry button is hidden, so the user
        // cannot reload from it.
        showErrorView();
        errorView.setErrorText(message);
        errorView.setRetryVisible(false);
    }

}
