/*
 * Shows a pull-to-refresh, load-more list of topics fetched through a DataRequestPresenter built
 * on TopicApiType.GetTopicList. The startNum field is the paging offset that every path shares:
 * pull-to-refresh and the question refresh event set it to 0, each non-empty page moves it forward
 * by 200, and the response callback clears the list whenever it sees 0. Clicking a row stores its
 * index and opens the topic detail screen. A later REFRESH_TOPIC_ITEM event writes new attention
 * values into that stored row. EventBus registration happens in initData2 and is undone in
 * onDestroyView.
 */
package com.telnofen.questionlibray.topic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.BaseModelFragment;
import com.telnofen.questionlibray.topic.adapter.TopicListAdapter;
import com.telnofen.questionlibray.topic.api.TopicApiType;
import com.telnofen.questionlibray.topic.request.presenter.DataRequestPresenter;
import com.telnofen.questionlibray.topic.entity.FocusTopicBean;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.telnofen.questionlibray.topic.ui.TopicDetailActivity;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 话题列表
 */
public class TopicListFragment extends BaseModelFragment implements OnItemClickListener {

    private TopicListAdapter adapter;
    private LRecyclerViewAdapter wrapAdapter;
    /**
     * The same instance is passed to TopicListAdapter and is later cleared and appended to by the
     * response callback.
     */
    private List<TopicLibBean> topics;
    private LRecyclerView listView;
    private DataRequestPresenter<TopicLibBean> presenter;
    /**
     * Offset sent as startNum: 0 asks for the first page and makes the callback clear the list; it
     * grows by 200 after each non-empty page.
     */
    private int startNum = 0;
    /**
     * Index of the last clicked row, or -1 before any click; the REFRESH_TOPIC_ITEM handler
     * ignores events while it is -1.
     */
    private int selectedPosition = -1;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(QuestionResources.LayoutIds.fragment_topic);
        // Created before initRecyclerView because the adapter is constructed with this list.
        topics = new ArrayList<>();
        initRecyclerView();
        showLoadingView();
        loadTopics();
        // Registered after the first request is issued; onDestroyView unregisters.
        EventBus.getDefault().register(this);
    }

    private void initRecyclerView() {
        adapter = new TopicListAdapter(topics, getContext());
        wrapAdapter = new LRecyclerViewAdapter(adapter);
        listView = (LRecyclerView) findView(QuestionResources.IdRes.lv_topic_content);
        listView.setAdapter(wrapAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setPullRefreshEnabled(true);
        listView.setLoadMoreEnabled(true);
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(QuestionResources.ColorRes.text_black5_color, QuestionResources.ColorRes.text_black5_color,
                QuestionResources.ColorRes.text_line_color);
        // Click positions from the wrapping adapter are used directly as indexes into topics in
        // onItemClick.
        wrapAdapter.setOnItemClickListener(this);
        loadingView.showView();
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the callback clear the old rows, but only when the response
                // arrives, so they stay visible until then.
                startNum = 0;
                loadTopics();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No reset here: it uses startNum as left by the last successful page.
                loadTopics();
            }
        });
    }

    private void loadTopics() {
        // When checkNetworkError returns true it has already shown the offline error view, so no
        // request is made.
        if (!checkNetworkError()) {
            // Written before every request, including when the presenter already exists, so each
            // call sends the current offset.
            TopicApiType.GetTopicList.addParam("startNum", String.valueOf(startNum));
            // The topics are kept (TopicResponseHandler, LocalCache) for the expert list's topic filter.
            TopicApiType.GetTopicList.addParam("cache", "1");
            // The presenter and its callback are created on the first call only and are reused by
            // every later load.
            if (presenter == null) {
                presenter = new DataRequestPresenter<>(TopicApiType.GetTopicList, new DataCallback<TopicLibBean>() {
                    @Override
                    public void buildDataCallBack(DataResult<TopicLibBean> result) {
                        hideLoadingView();
                        hideErrorView();
                        // This clear runs before the success check, so a failed first-page
                        // response also empties the list.
                        if (startNum == 0 && topics != null) {
                            topics.clear();
                            adapter.refresh();
                        }
                        // Ends the refresh indicator for every outcome, including failures and
                        // empty pages.
                        listView.refreshComplete(200);
                        if (result.isSuccess()) {
                            // An empty or missing first page shows the empty state without a retry
                            // button; an empty later page ends paging.
                            if (result.getData() == null || result.getData().size() == 0) {
                                // startNum is still 0 only for the first page, because every
                                // non-empty page moves it forward.
                                if (startNum == 0) {
                                    showErrorView(false);
                                    errorView.setErrorText("暂无数据");
                                } else {
                                    listView.setNoMore(true);
                                }
                            } else {
                                // Example: a first page of 200 gives startNum 200. A second page
                                // of 150 sets it to 400 and, being under 200, marks the list as
                                // fully loaded.
                                startNum = startNum + 200;
                                if (result.getData().size() < 200) {
                                    listView.setNoMore(true);
                                }
                                listView.refreshComplete(result.getData().size());
                                topics.addAll(result.getData());
                                adapter.refresh();
                            }
                        } else {
                            // startNum is left as it was on failure, so a retry or load-more asks
                            // for the same offset again.
                            showErrorView(true);
                            errorView.setErrorText("网络可能开小差了");
                        }
                    }
                }, 0);
            }
            presenter.request();
        }
    }

    /**
     * Returns true when offline, after ending the refresh, hiding the loading view and showing a
     * retryable 网络异常 error; callers then skip the request.
     */
    private boolean checkNetworkError() {
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            listView.refreshComplete(200);
            loadingView.hideView();
            errorView.setErrorText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * Each call installs a fresh retry listener; retry reloads at the current startNum, which a
     * failed page never moved forward.
     */
    private void showErrorView(boolean showRetryView) {
        errorView.setShown(true);
        errorView.setRetryVisible(showRetryView);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                loadTopics();
            }
        });
    }

    /**
     * Reloads from the first page with the loading view shown, the same as a pull-to-refresh.
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void onReciverRefresh(String type) {
        showLoadingView();
        startNum = 0;
        loadTopics();
    }

    @Subscriber(tag = "REFRESH_TOPIC_ITEM")
    public void onReciverRefresh(FocusTopicBean focusTopicBean) {
        // Skips the update when no row was clicked or the list has since shrunk below the stored
        // index.
        if (topics == null || selectedPosition == -1 || selectedPosition >= topics.size()) return;
        // TopicLibBean stores both values as strings, so the numbers from FocusTopicBean are
        // converted with String.valueOf.
        topics.get(selectedPosition).setAttentionCount(String.valueOf(focusTopicBean.getAttentionCount()));
        topics.get(selectedPosition).setIsAttention(String.valueOf(focusTopicBean.getIsAttention()));
        adapter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Stored so a later REFRESH_TOPIC_ITEM event knows which row to update.
        selectedPosition = position;
        TopicDetailActivity.start(getContext(), topics.get(position).getTopicID(), topics.get(position).getTopicName());
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }
}
