/*
 * Shows a paged list of tax-rule items for the city stored in AppPreferences2, with
 * pull-to-refresh, load-more and an error view that offers a retry. initData2 finds the views,
 * setupRecyclerView wires the listeners, and loadLawData fetches the first page of 20 into
 * lawList. loadMoreLaw then appends further pages by moving the start/end window on the same
 * request object. An "update_location" event reloads the first page for whatever city is stored at
 * that moment. The fragment registers with EventBus in its constructor and unregisters in
 * onDestroy, and tapping an item opens TaxDetailActivity with that entity.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.home.adapter.NewsAdapter;
import com.obdera.accmobile.taxrule.activity.AreaListActivity;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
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
public class LocalTaxListFragment extends AppBaseFragment {
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter headerAdapter;
    private NewsAdapter lawAdapter;
    private List<LawEntity> lawList;
    /**
     * Points at TaxUrlType.TAX_MORE_NEWS and is set only by loadLawData, so it stays null until
     * the first load starts. Its parameters are changed in place, so values set earlier stay until
     * they are overwritten or removed.
     */
    private RequestParams request;
    private View locationView;
    private TextView locationName;
    /**
     * City id read from AppPreferences2 on every first-page load and sent as "area"; later pages
     * reuse it because the request keeps that parameter.
     */
    private String area;

    /**
     * The category argument is not used. Registering here, before any view exists, is why update
     * must check for a null locationName.
     */
    public LocalTaxListFragment(String category) {
        EventBus.getDefault().register(this);
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.tax_local_list_fragment);
        recyclerView = (LRecyclerView) findView(R.id.tax_list_rlv);
        locationView = findView(R.id.rl_location_view);
        locationName = (TextView) findView(R.id.tax_location_name);
        setupRecyclerView();
        loadLawData();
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
                // Without a network, refreshComplete(0) ends the loading state this gesture
                // started, so the list is not left waiting.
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
                // Emptying the list makes loadMoreLaw compute start 0 and end 20, so
                // pull-to-refresh refetches the first page through the same path as paging.
                if (lawList != null)
                    lawList.clear();

                loadMoreLaw();
            }
        });
        // Starts empty so loadMoreLaw can always read its size.
        lawList = new ArrayList<LawEntity>();
        recyclerView.setLoadMoreEnabled(true);

        // errorView comes from AppBaseFragment; its retry restarts the full first-page load,
        // including the city lookup.
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLawData();
            }
        });
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AreaListActivity.class));
            }
        });
    }

    @Subscriber(tag = "update_location")
    public void update(Bundle bundle) {
        // Before the view exists, initData2 loads the data itself.
        if (locationName == null) {
            return;
        }
        loadLawData();
    }

    private void loadLawData() {
        // Both values are read fresh on each call, so the city stored at that moment is the one
        // used.
        area = AppPreferences2.getInstance().getLocationCityNameId();
        String cityName = AppPreferences2.getInstance().getLocationCityName();
        // The label is set before the network check so it shows the current city even when the
        // error view is displayed.
        locationName.setText(cityName);
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            errorView.setErrorText("网络连接失败，请联网重试");
            showErrorView();
            return;
        }
        showLoadingView();
        // Each first load resets the window to 20 items starting at 0, whatever paging had
        // reached.
        request = TaxUrlType.TAX_MORE_NEWS;
        request.setParam("area", area);
        request.setParam("type", "1");
        request.setParam("start", "0");
        request.setParam("end", "20");
        new CategoryDataTask<>(request, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult data) {
                // A null result is replaced by an empty list so that lawList stays non-null for
                // loadMoreLaw and the refresh listener.
                lawList = data.getData();
                if (lawList == null) {
                    lawList = new ArrayList<LawEntity>();
                }
                hideErrorView();
                hideLoadingView();
                if (lawList != null && lawList.size() > 0) {
                    lawAdapter.setNews(lawList);
                    lawAdapter.notifyDataSetChanged();
                    //设置底部没有加载的个数
                    if (lawList.size() <= 19) {
                        recyclerView.setNoMore(true);
                        //隐藏底部的加载图标
                        recyclerView.setLoadMoreEnabled(false);
                    } else {
                        recyclerView.setNoMore(false);
                        recyclerView.setLoadMoreEnabled(true);

                    }
                } else {
                    // An empty first page is treated as a failure and shows the retry view.
                    errorView.setErrorText("获取地区法规数据失败，请点击重试");
                    showErrorView();
                }
            }
        }).execute();
    }

    private void loadMoreLaw() {
        // Paging before loadLawData has built the request does nothing.
        if (request == null) {
            return;
        }
        // The window restarts at the current list size: with 20 items loaded the next request asks
        // for start 20, end 40.
        request.getParams().remove("start");
        request.getParams().remove("end");
        request.setParam("start", lawList.size() + "");
        request.setParam("end", lawList.size() + 20 + "");
        new CategoryDataTask<>(request, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult data) {
                List temp = data.getData();
                // The indicator is stopped before the result is checked, so it also ends for empty
                // responses.
                recyclerView.refreshComplete(0);
                if (temp != null && temp.size() > 0) {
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
        // Pairs with the registration in the constructor, so events stop reaching the fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
