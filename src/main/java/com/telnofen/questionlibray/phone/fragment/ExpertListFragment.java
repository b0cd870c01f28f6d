/*
 * Shows a paged, filterable list of experts, ten per page, with pull-to-refresh and load-more.
 * Both gestures, the retry button and two EventBus events all end in loadExperts. It reads the
 * shared refreshMode field and startIndex to pick the page to ask ExpertModel for and whether the
 * reply replaces or extends the adapter's list. Replies pass through finishRefresh, checkResponse,
 * handleResult, isEmptyList and showExperts, which switch the error view and the no-more footer. A
 * click remembers its row so that a later attention event updates just that item.
 */
package com.telnofen.questionlibray.phone.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelFragment;
import com.telnofen.questionlibray.expert.adapter.ExpertAdapter;
import com.telnofen.questionlibray.expert.model.ExpertModel;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.ExpertListEntity;
import com.telnofen.questionlibray.mine.listener.OnItemClickListener;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ExpertListFragment extends BaseModelFragment {
    private LRecyclerView listView;
    private ExpertAdapter adapter;// 专家列表的adapter
    private LRecyclerViewAdapter wrapAdapter;

    private int startIndex = 0;// 列表开始索引
    private int refreshMode = 2;// 列表刷新状态：2 刷新，1 加载更多

    private String filter;// 问答库筛选status

    /**
     * Handed to the adapter when it is built; item clicks read user IDs from it and refreshItem
     * writes attention state into it by position.
     */
    private List<ExpertListEntity.ExpertListBean> experts = new ArrayList<>();

    // 标记本次需要更改的list位置
    private int clickedPosition = -1;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.expert_fragment_home_page);
        // Registered here and unregistered in onDestroy, so the @Subscriber methods receive events
        // only while the fragment exists.
        EventBus.getDefault().register(this);
        initList();
        loadingView.showView();
        loadExperts();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initList() {
        adapter = new ExpertAdapter(getContext(), experts);
        wrapAdapter = new LRecyclerViewAdapter(adapter);
        listView = (LRecyclerView) findView(R.id.lrv_temp);
        listView.setAdapter(wrapAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(R.color.text_color_555555, R.color.text_color_555555, R.color.text_line_color);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The mode must be set before loadExperts, which reads it to reset startIndex and,
                // when the reply arrives, to choose between replacing and appending rows.
                refreshMode = 2;
                loadExperts();// 刷新专家列表
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshMode = 1;
                loadExperts();// 获取更多专家
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembered so refreshItem knows which row to update; the tag string passed below
                // is the same one refreshItem subscribes to.
                clickedPosition = position;
                PersonalActivity.startPersonalPageWithTag(getContext(), "TAG_REFRESH_EXPERT_LIST_ITEM", 2, experts.get(position).getUserID());
            }
        });

        loadingView.showView();
    }

    /**
     * 加载专家信息
     */
    private void loadExperts() {
        // checkNetwork returns true when no network is available, after it has already shown the
        // error view, so the request is made only when it returns false.
        if (!checkNetwork()) {
            DataCallback callBack = new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    // Runs before the result is handled so that its setNoMore(false) can be
                    // overridden by showExperts or isEmptyList for the page just received.
                    finishRefresh();
                    if (!checkResponse(result)) {
                        handleResult(result);
                    }
                }
            };
            // A refresh always restarts from the first page; in load-more mode the index left by
            // the last showExperts is sent, for example "10" after one full page.
            if (refreshMode == 2) {
                startIndex = 0;
            }
            ExpertModel.getExpertList("" + startIndex, filter, callBack);// 请求专家列表
        }
    }

    /**
     * 处理请求结果
     */
    private void handleResult(DataResult result) {
        // Only the first element of the data list is read; checkResponse has already rejected null
        // or empty data.
        ExpertListEntity entity = (ExpertListEntity) result.getData().get(0);
        // Code 1 means success; any other code, or a null entity, shows the server message or a
        // fallback text with a retry button.
        if (entity != null && entity.getCode() == 1) {
            List<ExpertListEntity.ExpertListBean> experts = entity.getExpertList();
            // isEmptyList both tests the list and updates the view for the empty case, so nothing
            // more is done here when it returns true.
            if (!isEmptyList(experts)) {
                showExperts(experts);
            }
        } else {
            errorView.setErrorText(entity != null ? entity.getMsg() : "获取专家数据失败");
            showError(true);
        }
    }

    /**
     * 展示数据
     */
    private void showExperts(List list) {
        errorView.setShown(false);
        // Pages are taken to hold ten rows: a shorter page, such as 7 rows, marks the list as
        // complete and stops further load-more calls.
        if (list.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }
        // Advances by ten on every shown page, even a short one, so after a first page of 10 rows
        // the next request starts at 10.
        startIndex += 10;
        if (refreshMode == 1) {
            adapter.addAll(list);
        } else {
            adapter.setDataList(list);
        }
    }

    /**
     * 判断数据是否为空
     */
    private boolean isEmptyList(List list) {
        if (list != null && list.size() > 0) {
            return false;
        } else {
            // An empty first page clears the old rows and shows a message without retry; an empty
            // later page only marks the end of the list.
            if (refreshMode == 2) {
                adapter.clear();
                errorView.setErrorText("暂无专家数据");
                showError(false);
            } else {
                listView.setNoMore(true);
            }
            return true;
        }
    }

    /**
     * 请求完成之后的结束刷新状态操作
     */
    private void finishRefresh() {
        loadingView.hideView();
        listView.refreshComplete(10);
        listView.setNoMore(false);
    }

    /**
     * 校验请求个数结果
     */
    private boolean checkResponse(DataResult result) {
        boolean error = false;
        // Returns true for any error. A failed request shows the error view with retry in both
        // modes.
        if (!result.isSuccess()) {// 请求出错
            showError(true);
            error = true;
        } else if (result.getData() == null || result.getData().size() <= 0) {
            error = true;
            // Missing data after a refresh shows a failure message without retry; during load-more
            // it is ignored and the current rows stay.
            if (refreshMode == 2) {
                errorView.setErrorText("获取专家数据失败");
                showError(false);
            }
        }
        return error;
    }

    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            loadingView.hideView();
            errorView.setErrorText("网络异常");
            showError(true);
            return true;
        }
        return false;
    }

    private void showError(boolean isShowRedBar) {
        errorView.setShown(true);
        // The flag decides whether the retry button appears; retry calls loadExperts with whatever
        // refreshMode was last set.
        errorView.setRetryVisible(isShowRedBar);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExperts();// 点击重新刷新专家列表
            }
        });
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Subscriber(tag = "TAG_REFRESH_HOME_PAGE_EXPERT_LIST")
    private void refreshUI(String filter) {
        // The new filter is kept for all later requests, including load-more pages, until the next
        // event replaces it.
        this.filter = filter;
        showLoadingView();
        refreshMode = 2;
        loadExperts();// 刷新专家列表
    }

    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUIForLogin(String test) {
        // Reloads from the first page and keeps the current filter; RecommendFragment also
        // subscribes to this tag.
        refreshMode = 2;
        loadExperts();// 刷新专家列表
    }

    @Subscriber(tag = "TAG_REFRESH_EXPERT_LIST_ITEM")
    private void refreshItem(int isAttention) {
        // Guards against a missing click and against a position that no longer exists after the
        // list was replaced.
        if (experts != null && clickedPosition != -1 && experts.size() > clickedPosition) {
            experts.get(clickedPosition).setIsAttention(isAttention);

            adapter.notifyItemChanged(clickedPosition);
            // Reset so that a repeated event cannot change the same row again without a new click.
            clickedPosition = -1;
        }
    }
}
