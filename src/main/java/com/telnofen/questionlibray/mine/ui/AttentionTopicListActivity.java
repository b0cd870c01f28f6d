/*
 * Shows a paged list of followed topics for the user id passed in the launch intent, with the
 * title chosen by the type extra. setListeners builds the recycler view and sends the first
 * request. Pull-to-refresh, load-more, the error view's retry button and a bus event all call
 * requestTopics, which reads loadMode to choose between replacing the list (2) and appending to it
 * (1). Each response passes through finishLoading, hasResponseError, handleResponse and then
 * checkEmpty or showTopics. Offset moves forward before each load-more and moves back when that
 * page fails.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.mine.adapter.TopicAdapter;
import com.telnofen.questionlibray.mine.listener.TopicAttentionListener;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.TopicEntity;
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
 * 类描述：我关注/TA关注的话题列表
 */

public class AttentionTopicListActivity extends BaseModelActivity {
    private LRecyclerView listView;

    /**
     * Start index sent to the server, in steps of 10: reset to 0 on refresh, raised by 10 before
     * each load-more and lowered by 10 again when that page fails. Example: it goes 0, then 10 and
     * 20 after two load-mores; if the second one fails it returns to 10.
     */
    private int offset = 0;
    private List<TopicEntity.ExpertListBean> topicList = new ArrayList<>();

    private TopicAdapter topicAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * 2 means refresh (replace the list and start from offset 0) and 1 means load more (append).
     * Each trigger sets it just before requestTopics, and the response handlers read whatever
     * value is current when the response arrives.
     */
    private int loadMode = 2;
    /**
     * Type extra from the intent: 2, or a missing extra, gives the TA title and any other value
     * gives the "my" title; it is also handed to TopicAdapter.
     */
    private int listType;
    private static String logTag = AttentionTopicListActivity.class.getSimpleName();
    private String userId;

    /**
     * Starts the activity only for type 1 or 2; any other type is logged and nothing is started.
     * userId is put into the uid extra without a check.
     */
    public static void launch(Context context,int type,String userId) {
        if(type != 1 && type != 2)
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
        else {
            Intent intent = new Intent(context, AttentionTopicListActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("uid",userId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.mine_activity_common_list_layout);
        // Registered here so refreshUI can receive bus events; onDestroy unregisters it so no
        // events reach the destroyed activity.
        EventBus.getDefault().register(this);
        listType = getIntent().getIntExtra("type", 2);
        userId=getIntent().getStringExtra("uid");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (listType == 2)
            titleBar.getTitle_text().setText("TA关注的话题");
        else
            titleBar.getTitle_text().setText("我关注的话题");
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        initRecyclerView();
        requestTopics();
    }

    private void initRecyclerView() {

        // The adapter receives topicList and listType; item clicks below read topics back out of
        // topicList by position.
        topicAdapter = new TopicAdapter(activity, topicList,listType);
        recyclerAdapter = new LRecyclerViewAdapter(topicAdapter);
        listView = (LRecyclerView) findViewById(R.id.lrv_common);
        listView.setAdapter(recyclerAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(R.color.text_color_555555, R.color.text_color_555555,
            R.color.text_line_color);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMode = 2;
                requestTopics();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 1;
                requestTopics();
            }
        });

        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail page for the tapped row, using the topic id and name taken from
                // topicList at that position.
                TopicDetailActivity.start(activity,topicList.get(position).getTopicID(),topicList.get(position).getTopicName());
            }
        });

        topicAdapter.setOnAttentionListener(new TopicAttentionListener() {
            @Override
            public void onAddAttention(int position) {
                // Both attention callbacks ignore position and only post the value 1 under a tag,
                // leaving any reaction to subscribers of that tag.
                EventBus.getDefault().post(1,"TAG_ADD_ATTENTION");
            }

            @Override
            public void onCancelAttention(int position) {
                EventBus.getDefault().post(1,"TAG_CANCEL_ATTENTION");
            }
        });

        // Stays visible until finishLoading or the no-network check hides it.
        loadingView.showView();
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A bus event with this tag forces a full refresh from offset 0; the string payload is not
     * used.
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String msg) {
        loadMode = 2;
        requestTopics();
    }

    /**
     *   引言：请求关注的话题数据
     */
    private void requestTopics(){
        // With no network nothing is sent and offset is left unchanged, because the offset step
        // below has not run yet.
        if (checkNoNetwork()) return;

        DataCallback loginCallback = new DataCallback() {

            @Override
            public void buildDataCallBack(DataResult result) {
                // Runs before any check, so the loading view and the pull and footer state are
                // cleared whatever the outcome. The setNoMore(false) inside it is then overridden
                // by showTopics or checkEmpty when a page arrives.
                finishLoading();
                if (hasResponseError(result))
                    return;

                handleResponse(result);
            }
        };

        // Offset moves before the call, so the failure paths in hasResponseError and
        // handleResponse must undo the +10.
        if (loadMode == 2) {
            offset = 0;
        } else {
            offset += 10;
        }

        MineApi.getConcernTopicList(userId,offset+"",loginCallback);
    }

    private void handleResponse(DataResult result) {
        // Only the first element of the result data is read; hasResponseError has already made
        // sure the list is not empty. A null entry or a code other than 1 counts as a server
        // error.
        TopicEntity topic = (TopicEntity) result.getData().get(0);
        if (topic == null || topic.getCode() != 1) {
            // Undoes the +10 from requestTopics so that a retry asks for the same page again.
            if (loadMode == 1)
                offset -= 10;
            if (topic != null)
                errorView.setErrText(topic.getMsg());
            showErrorView(true);
            return;
        }
        List<TopicEntity.ExpertListBean> questions = topic.getExpertList();

        // For an empty load-more page, offset stays advanced and the footer is marked as having no
        // more items.
        if (checkEmpty(questions))
            return;

        showTopics(questions);
    }

    private void showTopics(List questions) {
        errorView.setShown(false);
        // 数据不足10条时不再加载更多
        if (questions.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }

        // 数据处理
        if (loadMode == 1) {
            topicAdapter.addAll(questions);
        } else {
            topicAdapter.setDataList(questions);
        }
    }

    private boolean checkEmpty(List questions) {
        if (questions == null || questions.size() <= 0) {
            // On refresh, an empty result clears the list and shows a message without a retry
            // button. On load-more it only marks the footer as finished.
            if (loadMode == 2) {
                topicAdapter.clear();
                errorView.setErrText("暂无关注的话题");
                showErrorView(false);
            } else {
                listView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    private void finishLoading() {
        loadingView.hideView();
        listView.refreshComplete(10);
        listView.setNoMore(false);
    }

    private boolean hasResponseError(DataResult result) {
        // Transport failure: the offset step is undone for a load-more, and the error view is
        // shown with retry.
        if (!result.isSuccess()) {
            if (loadMode == 1)
                offset -= 10;
            showErrorView(true);
            return true;
        }

        // No data at all: a refresh shows an empty-state message without retry, while a load-more
        // only undoes its offset step.
        if (result.getData() == null || result.getData().size() <= 0) {
            if (loadMode == 2) {
                errorView.setErrText("暂无话题数据");
                showErrorView(false);
            } else {
                offset -= 10;
            }
            return true;
        }
        return false;
    }

    private boolean checkNoNetwork() {
        // Hides the loading view here because finishLoading is never reached when no request is
        // sent.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            errorView.setErrText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * canClick controls whether the retry button is visible. The listener re-runs requestTopics
     * with whatever loadMode is current, so a failed load-more retries as a load-more.
     */
    private void showErrorView(boolean canClick) {
        errorView.setShown(true);
        errorView.setRetryVisible(canClick);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTopics();
            }
        });
    }
}
