/*
 * Shows one tax-rule list chosen by the category string given to the constructor. Two categories
 * list locally saved favourites from FavouriteLawDao with paging and pull-to-refresh turned off;
 * any other category fetches pages of 20 through the TAX_MORE_NEWS request. initData2 registers on
 * EventBus, builds the list through setupRecyclerView and then calls initData, which a
 * "tax_update" event also reruns. loadData fetches the first page, and loadMoreLaw appends further
 * pages by moving the start/end window on the same request object. onDestroy unregisters from the
 * bus.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.home.adapter.NewsAdapter;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.accmobile.taxrule.database.FavouriteLawDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Lint's ValidFragment check flags fragments with a non-default constructor, and suppressing it
 * allows the String constructor below.
 */
@SuppressLint("ValidFragment")
public class TaxListFragment<S> extends AppBaseFragment {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter headerAdapter;
    private NewsAdapter lawAdapter;
    private List<LawEntity> lawList;
    /**
     * Points at TaxUrlType.TAX_MORE_NEWS once loadData has run and stays null before that, which
     * makes loadMoreLaw do nothing. Parameters are changed in place on that object.
     */
    private RequestParams request;
    /**
     * Compared against fixed strings in initData and loadData; a null value would throw a
     * NullPointerException in those switch statements.
     */
    private String category;

    public TaxListFragment(String category) {
        this.category = category;
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Registering here rather than in the constructor means a "tax_update" event reaches the
        // fragment only after recyclerView and lawAdapter exist, which initData relies on.
        EventBus.getDefault().register(this);
        initLayout(R.layout.tax_list_fragment);
        recyclerView = (LRecyclerView) findView(R.id.tax_list_rlv);
        setupRecyclerView();
        // initData ignores its Bundle, so a new one is passed only to fit the event-handler
        // signature.
        initData(new Bundle());
    }

    /**
     * Both the first load and every "tax_update" event arrive here, and each run sets which
     * gestures the list allows for this category.
     */
    @Subscriber(tag = "tax_update")
    private void initData(Bundle savedInstanceState) {
        switch (category) {
            case "财税法规":
                // Favourites of type "1" are read locally and shown in full, so load-more and
                // pull-to-refresh are switched off below.
                lawList = FavouriteLawDao.getFavouriteLaws("1");
                if (lawList != null && lawList.size() > 0) {
                    hideErrorView();
                    lawAdapter.setNews(lawList);
                    lawAdapter.notifyDataSetChanged();
                } else {
                    // Retry is hidden because there is nothing to fetch: an empty favourites list
                    // is a normal state, not a failure.
                    errorView.setRetryVisible(false);
                    errorView.setErrorText("您还没有收藏的财税法规，尽快关注吧");
                    showErrorView();
                }
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.setPullRefreshEnabled(false);
                break;
            case "政策解读":
                // Same handling as the case above, for favourites stored with type "2".
                lawList = FavouriteLawDao.getFavouriteLaws("2");
                if (lawList != null && lawList.size() > 0) {
                    hideErrorView();
                    lawAdapter.setNews(lawList);
                    lawAdapter.notifyDataSetChanged();
                } else {
                    errorView.setRetryVisible(false);
                    errorView.setErrorText("您还没有收藏相关政策，尽快关注吧");
                    showErrorView();
                }
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.setPullRefreshEnabled(false);
                break;
            default:
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.setPullRefreshEnabled(true);
                // Every other category goes to the network, including categories that loadData
                // does not match.
                loadData();
                break;
        }

    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        //设置头部加载颜色
        recyclerView.setHeaderViewColor(R.color.text_black3_color,
                R.color.text_black3_color, R.color.text_line_color);
        //设置底部加载文字提示
        lawAdapter = new NewsAdapter("tap_personal");
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        headerAdapter = new LRecyclerViewAdapter(lawAdapter);
        lawAdapter.setOnNewsClickListener(new NewsAdapter.OnNewsClickListener() {
            @Override
            public void onClick(LawEntity item) {
                Intent intent = new Intent(getActivity(), TaxDetailActivity.class);
                intent.putExtra("lawEntity", item);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                    recyclerView.refreshComplete(0);
                    return;
                }
                loadMoreLaw();

            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                    recyclerView.refreshComplete(0);
                    return;
                }
                if (lawList != null)
                    lawList.clear();

                loadMoreLaw();
            }
        });
        // Starts empty so loadMoreLaw can always read its size.
        lawList = new ArrayList<LawEntity>();
        recyclerView.setLoadMoreEnabled(true);

        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reruns the network load only; it is hidden in the favourites
                // categories.
                loadData();
            }
        });
    }

    private void loadData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            errorView.setErrorText("网络连接失败，请连接网络");
            showErrorView();
            return;
        }
        showLoadingView();
        // This is the same object LocalTaxListFragment uses, and its parameters are changed in
        // place.
        request = TaxUrlType.TAX_MORE_NEWS;
        switch (category) {
            // Only these two categories set "type"; for any other category the request keeps
            // whatever "type" it already holds.
            case "中央法规":
                request.setParam("type", "2");
                break;
            case "最新法规":
                request.setParam("type", "3");
                break;
            default:
                break;
        }
        request.setParam("start", "0");
        request.setParam("end", "20");
        // Removing "area" stops a city filter that LocalTaxListFragment set on the shared request
        // from narrowing this list.
        request.getParams().remove("area");
        new CategoryDataTask<>(request, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult data) {
                // Both views are hidden before the result is checked; an empty result shows the
                // error view again below.
                hideErrorView();
                hideLoadingView();
                lawList = data.getData();
                if (lawList == null) {
                    lawList = new ArrayList<LawEntity>();
                }
                if (lawList != null && lawList.size() > 0) {
                    lawAdapter.setNews(lawList);
                    lawAdapter.notifyDataSetChanged();
                    //设置底部没有加载的个数
                    if (lawList.size() <= 19) {
                        recyclerView.setNoMore(true);
                        //隐藏底部的加载图标
                        recyclerView.setLoadMoreEnabled(false);
                    } else {
                        recyclerView.setLoadMoreEnabled(true);
                        recyclerView.setNoMore(false);
                    }
                } else {
                    errorView.setErrorText("获取法规数据失败，请点击重试");
                    showErrorView();
                }
            }
        }).execute();
    }

    private void loadMoreLaw() {
        if (request == null) {
            return;
        }
        // The window restarts at the current list size: with 20 items loaded the next request asks
        // for start 20, end 40, and after a refresh has cleared the list it asks for start 0, end
        // 20.
        request.getParams().remove("start");
        request.getParams().remove("end");
        // Removed again because the location list may have set "area" on the shared request
        // between pages.
        request.getParams().remove("area");
        request.setParam("start", lawList.size() + "");
        request.setParam("end", lawList.size() + 20 + "");
        new CategoryDataTask<>(request, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult data) {
                List temp = data.getData();
                recyclerView.refreshComplete(0);
                if (temp != null && temp.size() > 0) {
                    // Hidden here so that a page arriving after an empty first load clears the
                    // error screen.
                    hideErrorView();
                    lawList.addAll(temp);
                    lawAdapter.setNews(lawList);
                    lawAdapter.notifyDataSetChanged();
                    // Judged on the size of this page alone, not on the total: a page of 7 items
                    // ends paging.
                    if (temp.size() <= 19) {
                        recyclerView.setLoadMoreEnabled(false);
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerView.setLoadMoreEnabled(true);
                        recyclerView.setNoMore(false);
                    }
                } else {
                    // On an empty page only a toast is shown; the load-more state is left as it
                    // was.
                    ToastUtil.showToast(getActivity(), "没有更多法规数据了");
                }
            }
        }).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData2, so events stop reaching the fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
