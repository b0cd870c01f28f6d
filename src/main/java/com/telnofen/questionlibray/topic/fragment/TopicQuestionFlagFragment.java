/*
 * Lists the questions of one topic, reading the topic id from the "topicId" argument and sending
 * topicFlag "2" to TopicApiType.GetTopicDetailQuestion. Each response runs through hideLoading, a
 * first-page clear when startNum is 0, and handleFailure. It then goes to handleResponse, which
 * unwraps the first element, and on to handleEmptyList and showQuestions, which set the empty
 * state, the next offset and whether more pages remain. Pages hold 10 questions, and startNum
 * moves forward only after a full page. Two EventBus subscriptions either reload the list or add
 * one to a question's answer count; registration in initData2 is undone in onDestroy.
 */
package com.telnofen.questionlibray.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.BaseModelFragment;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.bean.TypeLabel;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.topic.adapter.MainQuestionAdapter;
import com.telnofen.questionlibray.topic.api.TopicApiType;
import com.telnofen.questionlibray.topic.request.presenter.DataRequestPresenter;
import com.telnofen.questionlibray.topic.entity.TopicQuestionBean;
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
 * 展示话题下的相关问题
 */
public class TopicQuestionFlagFragment extends BaseModelFragment {
    private LRecyclerView listView;
    private LRecyclerViewAdapter wrapAdapter;
    private MainQuestionAdapter adapter;
    private DataRequestPresenter<TopicQuestionBean> presenter;
    /**
     * Exists from field initialisation, before the adapter is built over it; item clicks and the
     * answer-count event read rows from it by index.
     */
    private List<QuestionBean.QuestionListBean> questions = new ArrayList<>();
    /**
     * Offset of the next page: 0 makes the callback clear the list, and handleEmptyList adds 10
     * after each full page.
     */
    private int startNum = 0;
    /**
     * Sent as topicFlag on every request; TopicQuestionFragment sends "1" to the same endpoint.
     */
    private String topicFlag = "2";
    private String topicId;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(QuestionResources.LayoutIds.fragment_topic);
        initRecyclerView();
        loadQuestions();
        EventBus.getDefault().register(this);
    }

    private void initRecyclerView() {
        adapter = new MainQuestionAdapter(questions, getContext());
        wrapAdapter = new LRecyclerViewAdapter(adapter);
        listView = (LRecyclerView) findView(QuestionResources.IdRes.lv_topic_content);
        listView.setAdapter(wrapAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(QuestionResources.ColorRes.text_color_555555, QuestionResources.ColorRes.text_color_555555, QuestionResources.ColorRes.text_line_color);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                startNum = 0;
                loadQuestions();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadQuestions();
            }
        });
        wrapAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getContext(), FaqDetailActivity.class);
                // The click position is used directly as an index into questions, and the id goes
                // to FaqDetailActivity as a string.
                intent.putExtra("questionId", String.valueOf(questions.get(position).getQuestionID()));
                startActivity(intent);
            }
        });
        loadingView.showView();
    }

    private void loadQuestions() {
        // The id is read again from the arguments on every load; without arguments the previous
        // value, initially null, is sent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getString("topicId");
        }
        if (!checkNetworkError()) {
            // This is the same params object that TopicQuestionFragment fills, so startNum,
            // topicId and topicFlag are all written again before each request.
            RequestParams params = TopicApiType.GetTopicDetailQuestion;
            params.addParam("startNum", String.valueOf(startNum));
            params.addParam("topicId", topicId);
            params.addParam("topicFlag", topicFlag);
            // Built on the first load and reused by refresh, load-more, retry and event reloads.
            if (presenter == null) {
                presenter = new DataRequestPresenter<>(params, new DataCallback<TopicQuestionBean>() {
                    @Override
                    public void buildDataCallBack(DataResult<TopicQuestionBean> result) {
                        hideLoading();
                        // Clears before the success check, so a failed first-page response also
                        // empties the list.
                        if (startNum == 0) {
                            questions.clear();
                            adapter.refresh();
                        }
                        if (handleFailure(result)) return;
                        handleResponse(result);
                    }
                }, 0);
            }
            presenter.request();
        }
    }

    private void handleResponse(DataResult response) {
        // The payload is a single TopicQuestionBean that wraps the list, so only the first element
        // is read.
        TopicQuestionBean data = (TopicQuestionBean) response.getData().get(0);
        // A code other than 1, or a null wrapper, shows a retryable error; the wrapper's message
        // replaces the error text when the wrapper exists.
        if (data != null && data.getCode() == 1) {
            List<QuestionBean.QuestionListBean> questionList = data.getQuestionList();
            // A missing list is treated as empty, so handleEmptyList can choose between the empty
            // state and the end of paging.
            if (questionList == null) questionList = new ArrayList<>();
            if (handleEmptyList(questionList)) return;
            showQuestions(questionList);
        } else {
            if (data != null) errorView.setErrorText(data.getMsg());
            showErrorView(true);
        }
    }

    private void showQuestions(List questionList) {
        errorView.setShown(false);
        // Fewer than 10 means the last page has arrived; exactly 10 keeps load-more active.
        if (questionList.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }
        if (questionList != null) {
            adapter.addData(questionList);
        }
    }

    /**
     * Returns true only when both this page and the list are empty, showing 暂无数据 with no retry
     * button. Otherwise it moves startNum forward by 10 for a full page or marks the list
     * finished. Example: pages of 10 then 4 leave startNum at 10 and stop paging.
     */
    private boolean handleEmptyList(List questionList) {
        // questions is checked after the first-page clear, so on the first page an empty response
        // always shows the empty state.
        if (questionList.size() == 0 && questions.size() == 0) {
            errorView.setErrorText("暂无数据");
            showErrorView(false);
            return true;
        } else {
            if (questionList.size() == 10) {
                startNum = startNum + 10;
            } else {
                listView.setNoMore(true);
            }
        }
        return false;
    }

    /**
     * Runs on every response; the no-more flag reset here is set again by handleEmptyList or
     * showQuestions when a page is short.
     */
    private void hideLoading() {
        loadingView.hideView();
        listView.refreshComplete(10);
        listView.setNoMore(false);
    }

    /**
     * Shows a retryable error and returns true when the request failed, so the callback stops
     * before reading any data.
     */
    private boolean handleFailure(DataResult response) {
        if (!response.isSuccess()) {
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * When offline, ends the refresh, hides the loading view and shows a retryable 网络异常 error,
     * returning true so no request is sent.
     */
    private boolean checkNetworkError() {
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            loadingView.hideView();
            listView.refreshComplete(10);
            errorView.setErrorText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * Each call installs a new retry listener; retry reloads at the current startNum, which a
     * failed page never moved forward.
     */
    private void showErrorView(boolean showRetryView) {
        errorView.setShown(true);
        errorView.setRetryVisible(showRetryView);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                loadQuestions();
            }
        });
    }

    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void onReciverRefresh(String type) {
        // Restarts from the first page, with the loading view shown until the response arrives.
        showLoadingView();
        startNum = 0;
        loadQuestions();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws the rows each time the fragment becomes visible to the user; adapter stays null
        // until initRecyclerView has run.
        if (isVisibleToUser && adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData2.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "refresh_list_view")
    public void receverMessage(TypeLabel typeLabel) {
        if (questions == null || typeLabel == null) return;
        for (int i = 0; i < questions.size(); i++) {
            if (String.valueOf(questions.get(i).getQuestionID()).equals(typeLabel.getName()) && 3 == typeLabel.getType()) {
                questions.get(i).setAnswerCount(questions.get(i).getAnswerCount() + 1);
                questions.get(i).setAnswerUserId(UserSession.userId);
                adapter.refresh();
                break;
            }
        }
    }
}
