/*
 * Lets the user pick topics from a three-column grid filled from the server, then hands the picks
 * back to the calling screen. Presets come in under the intent extra "topiclib", and the chosen
 * list goes back under "topiclist" with result code 102. The base-class hooks share state:
 * setListeners builds the grid and adapter, and updateUI needs them to wire the submit, retry and
 * back buttons. initExtra starts the fetch. The title counter is rewritten through the EventBus
 * tags "update_title" and "up_title", so the activity stays registered between findViews and
 * onDestroy.
 */
package com.telnofen.questionlibray.ask.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.adapter.TopicAdapter;
import com.telnofen.questionlibray.ask.request.AskRequestType;
import com.telnofen.questionlibray.ask.model.task.TopicTask;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AskTopicActivity extends BaseModelActivity {

    private TopicAdapter topicAdapter;
    private RecyclerView recyclerView;
    private ArrayList<TopicLibBean> topics;
    private ArrayList<TopicLibBean> presetTopics;
    private TopicTask topicTask;
    private RequestParams topicRequest;
    private TextView submitButton;

    private List<TopicLibBean> selectedTopics;

    @Override
    protected void init() {
        setContentView(QuestionResources.LayoutIds.ask_topic_acitvity);
    }

    @Override
    protected void findViews() {
        EventBus.getDefault().register(this);
        // Unchecked cast of the extra; it is null when the caller sent no presets, and fetchTopics
        // then skips handing presets to the adapter.
        presetTopics = (ArrayList<TopicLibBean>) getIntent().getSerializableExtra("topiclib");
    }

    @Override
    protected void setListeners() {
        recyclerView = (RecyclerView) findViewById(QuestionResources.IdRes.rlc_topic);
        submitButton = (TextView) findViewById(QuestionResources.IdRes.tv_submit_topic);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        topicAdapter = new TopicAdapter();
        recyclerView.setAdapter(topicAdapter);
    }

    @Override
    protected void updateUI() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field as well, replacing the empty list set in initExtra.
                selectedTopics = topicAdapter.getSelectedTopics();
                // A null or empty selection keeps the screen open and shows a toast instead of
                // returning a result.
                if (selectedTopics!=null&&selectedTopics.size()>0){
                    Intent intent = new Intent();
                    intent.putExtra("topiclist",(Serializable)selectedTopics);
                    // The caller must match code 102 to tell a real pick from a back press, which
                    // returns no result.
                    setResult(102,intent);
                    AskTopicActivity.this.finish();
                }else{
                    ToastUtil.showToast(AskTopicActivity.this,"至少选择一个话题");
                }

            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchTopics();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initExtra() {
        fetchTopics();
        selectedTopics = new ArrayList<>();
        // The title starts at zero out of five before any topics have arrived.
        titleBar.getTitle_text().setText("所属话题（0/5）");
    }

    /**
     * Runs on the "update_title" post sent after topics load, and always writes zero as the count.
     * The denominator is five or the topic count, whichever is smaller: eight topics give "0/5"
     * and three give "0/3". Before any load it does nothing.
     */
    @Subscriber(tag = "update_title")
    private void updateTitle(int num){
        if (topics!=null){
            if (topics.size()>5){
                titleBar.getTitle_text().setText("所属话题（0/5）");
            }else{
                titleBar.getTitle_text().setText("所属话题（0/"+topics.size()+"）");
            }
        }
    }

    /**
     * 请求话题列表
     */
    private void fetchTopics() {
        // With no network the loading view is never shown; the error view keeps retry visible so
        // the user can call this method again.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoadingView();
            topicRequest = AskRequestType.GET_TOPIC;
            topicTask = new TopicTask(topicRequest, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult dataResult) {

                    if (dataResult.isSuccess()) {
                        topics = (ArrayList<TopicLibBean>) dataResult.getData();

                        // A successful reply with a null or empty list is treated as "no topics",
                        // not as a network failure.
                        if (topics != null && topics.size() > 0) {
                            hideLoadingView();
                            hideErrorView();
                            // Presets are handed over before the topics are set and the grid is
                            // refreshed.
                            if (presetTopics!=null){
                                topicAdapter.setPreselected(presetTopics);
                            }
                            topicAdapter.setTopics(topics);
                            topicAdapter.refresh();
                            // Triggers updateTitle so the denominator matches the loaded topic
                            // count.
                            EventBus.getDefault().post(0, "update_title");
                        } else {
                            // Retry is hidden here because fetching again would return the same
                            // empty list.
                            errorView.setRetryVisible(false);
                            errorView.setErrorText("暂无相关话题");
                            hideLoadingView();
                            showErrorView();
                        }
                    } else {
                        // On failure the retry button keeps whatever visibility it had from an
                        // earlier call.
                        hideLoadingView();
                        errorView.setErrorText("网络异常，请检查网络");
                        showErrorView();
                    }
                }
            });
            topicTask.execute();
        } else {
            errorView.setRetryVisible(true);
            errorView.setErrorText("网络连接异常，请检查网络");
            showErrorView();
        }
    }

    /**
     * Handles "up_title" posts that carry the selected count in num: two picks among eight topics
     * show "2/5", and among three topics "2/3". It does nothing until topics have loaded.
     */
    @Subscriber(tag = "up_title")
    public void updateTitel(int num){
        if (topics!=null){
            if (topics.size()>5){
                titleBar.getTitle_text().setText("所属话题（"+num+"/5）");
            }else{
                titleBar.getTitle_text().setText("所属话题（"+num+"/"+topics.size()+"）");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in findViews, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (topicAdapter != null) {
            topicAdapter.release();
        }
        topicTask = null;
        topicRequest = null;
    }
}
