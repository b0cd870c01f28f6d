/*
 * Lists the questions of the topic named by the "topicId" argument, requesting them from
 * TopicApiType.GetTopicDetailQuestion with topicFlag "1" in pages of 10. A presenter created on
 * the first load is reused for later loads. Its callback ends the loading state, clears the rows
 * when startNum is 0, and passes a successful result to handleResponse, handleEmptyList and
 * showQuestions, which choose the empty message, the next offset and the no-more state.
 * Pull-to-refresh and the EVENT_BUS_FROM_QUESTION_FOR_REFRESH event restart from offset 0. The
 * refresh_list_view event adds one to a single question's answer count. Registration in initData2
 * is matched by unregistration in onDestroy.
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

public class TopicQuestionFragment extends BaseModelFragment {

    private LRecyclerView listView;
    private LRecyclerViewAdapter wrapAdapter;
    private MainQuestionAdapter adapter;
    /**
     * The adapter is constructed over this list; item clicks and the answer-count event index into
     * it.
     */
    private List<QuestionBean.QuestionListBean> questions = new ArrayList<>();

    /**
     * Next page offset: 0 triggers the first-page clear in the callback, and handleEmptyList adds
     * 10 after each full page.
     */
    private int startNum = 0;
    /**
     * Sent as topicFlag on every request; TopicQuestionFlagFragment sends "2" to the same
     * endpoint.
     */
    private String topicFlag = "1";
    private String topicId;
    private DataRequestPresenter<TopicQuestionBean> presenter;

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
                // Keeps the current startNum, which a full page has already moved forward.
                loadQuestions();
            }
        });
        wrapAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getContext(), FaqDetailActivity.class);
                // Uses the click position as an index into questions and passes the question id as
                // a string.
                intent.putExtra("questionId", String.valueOf(questions.get(position).getQuestionID()));
                startActivity(intent);
            }
        });
        loadingView.showView();
    }

    private void loadQuestions() {
        // Read again on every load; when arguments are absent, the last value, initially null, is
        // reused.
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getString("topicId");
        }
        if (!checkNetworkError()) {
            // The same params object that TopicQuestionFlagFragment writes into, so all three
            // values are set again right before each request.
            RequestParams params = TopicApiType.GetTopicDetailQuestion;
            params.addParam("startNum", String.valueOf(startNum));
            params.addParam("topicId", topicId);
            params.addParam("topicFlag", topicFlag);
            // Created on the first load only; every later load reuses this presenter and callback.
            if (presenter == null) {
                presenter = new DataRequestPresenter<>(params, new DataCallback<TopicQuestionBean>() {
                    @Override
                    public void buildDataCallBack(DataResult<TopicQuestionBean> result) {
                        hideLoading();
                        // Runs before the failure check, so a failed first-page response also
                        // leaves the list empty.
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
        // The result carries one TopicQuestionBean wrapping the question list, so only the first
        // element is read.
        TopicQuestionBean data = (TopicQuestionBean) response.getData().get(0);
        // Only code 1 counts as success; otherwise the wrapper's message, if any, becomes the
        // error text and retry is offered.
        if (data != null && data.getCode() == 1) {
            List<QuestionBean.QuestionListBean> questionList = data.getQuestionList();
            // A null list is handled as an empty page.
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
        // A short page means nothing follows; a full page of 10 keeps load-more active.
        if (questionList.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }
        if (questionList != null) {
            adapter.addData(questionList);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until initRecyclerView runs; after that, the rows are redrawn whenever
        // the fragment becomes visible to the user.
        if (isVisibleToUser && adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * Returns true only when the page and the list are both empty, showing 该话题下面还没有问题 with no
     * retry button. Otherwise a full page moves startNum forward by 10 and any shorter page ends
     * paging. Example: pages of 10, 10 and 3 leave startNum at 20.
     */
    private boolean handleEmptyList(List questionList) {
        if (questionList.size() == 0 && questions.size() == 0) {
            errorView.setErrorText("该话题下面还没有问题");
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

    private void hideLoading() {
        loadingView.hideView();
        // Called for every response; the no-more flag cleared here is set again for short pages.
        listView.refreshComplete(10);
        listView.setNoMore(false);
    }

    /**
     * On a failed result, shows a retryable error and returns true so no data is read.
     */
    private boolean handleFailure(DataResult response) {
        if (!response.isSuccess()) {
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * Offline check: ends the refresh, hides the loading view, shows a retryable 网络异常 error and
     * returns true to skip the request.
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
     * Each call sets a new retry listener; retry reloads at the current startNum, which stays
     * unchanged after a failed page.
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

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void onReciverRefresh(String type) {
        // Restarts paging from 0 with the loading view shown.
        showLoadingView();
        startNum = 0;
        loadQuestions();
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
