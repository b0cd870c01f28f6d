/*
 * Shows the paged list of questions still waiting for an answer, optionally filtered by the
 * "topicId" fragment argument. initData2 builds the list, starts the first request and registers
 * for EventBus messages, and onDestroy unregisters. Pull-to-refresh, load-more and the error
 * view's retry button all go through loadQuestions, which reuses one loader. The loader's callback
 * passes the result through finishLoading, handleRequestError and handleListResult. The shared
 * startNum offset is advanced by showQuestions and reset to 0 by refresh.
 */
package com.telnofen.questionlibray.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelFragment;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.bean.TypeLabel;
import com.telnofen.questionlibray.phone.adapter.WaitAnswerAdapter;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.QuestionBean.QuestionListBean;
import com.telnofen.questionlibray.phone.net.api.PhoneApiType;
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
 * 待回答列表
 */
public class WaitAnswerFragment extends BaseModelFragment {

    private LRecyclerView recyclerView;
    private String topicId;
    /**
     * Offset of the next page to request; it grows by 10 only after a full page arrives.
     */
    private int startNum = 0;//请求起始条
    /**
     * Created on the first request and reused afterwards, so each later call only refills its
     * params before execute.
     */
    private com.telnofen.questionlibray.phone.net.loader.ListLoader<QuestionBean> loader;
    private WaitAnswerAdapter adapter;
    private LRecyclerViewAdapter wrapAdapter;
    /**
     * Backing list shared with the adapter; click and event handlers index into it directly.
     */
    private List<QuestionListBean> questions;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_wait_answer);
        questions = new ArrayList<>();
        // Must run before loadQuestions so the first request already carries the topic filter.
        loadTopicId();
        initAnswerList();
        loadQuestions();
        EventBus.getDefault().register(this);
    }


    //加载topicID
    private void loadTopicId() {
        // An argument is read only while topicId is still empty, so a value already set is kept.
        if (TextUtils.isEmpty(topicId) && getArguments() != null) {
            topicId = getArguments().getString("topicId");
        }
    }

    private void initAnswerList() {
        adapter = new WaitAnswerAdapter(getContext(), questions);
        wrapAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView = (LRecyclerView) findView(R.id.lv_wait_fragment);
        recyclerView.setAdapter(wrapAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black5_color, R.color.text_black5_color, R.color.text_line_color);
        /*setOnRefreshListener，设置下拉刷新的监听。
        setOnLoadMoreListener，设置加载更多的监听。*/
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 also makes showQuestions clear the old rows when the first page
                // comes back.
                startNum = 0;
                loadQuestions();
            }
        });

        //对于pull to load more功能，只需要调用setOnLoadMoreListener(OnLoadMoreListener listener)这个api；
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current startNum, so the request continues after the rows already
                // shown.
                loadQuestions();
            }
        });
        //设置点击
        wrapAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used as an index into questions, so the list and the wrapped
                // adapter must stay in step.
                QuestionListBean questionsBean = questions.get(position);
                Intent intent = new Intent(getContext(), FaqDetailActivity.class);
                intent.putExtra("questionId", String.valueOf(questionsBean.getQuestionID()));
                startActivity(intent);
            }
        });
        loadingView.showView();
    }


    private void loadQuestions() {
        //检查网络状态
        if (checkNetworkError()) return;
        RequestParams waitParams = PhoneApiType.GetWaitQuestionList;
        // The params object is the one the loader was built with, so old keys are removed first;
        // otherwise a topicId from an earlier call would stay on a request for all topics.
        waitParams.getParams().clear();//清除上次的参数
        waitParams.addParam("startNum", startNum + "");
        waitParams.addParam("sortFlag", String.valueOf(2));
        if (!TextUtils.isEmpty(topicId)) {
            waitParams.addParam("topicId", topicId);
        }
        if (loader == null) {
            loader = new com.telnofen.questionlibray.phone.net.loader.ListLoader<QuestionBean>(waitParams, new DataCallback<QuestionBean>() {
                @Override
                public void buildDataCallBack(DataResult<QuestionBean> dataResult) {
                    finishLoading();
                    //处理请求
                    if (handleRequestError(dataResult)) {
                        return;
                    }
                    handleListResult(dataResult);
                }
            }, 0);

        }
        loader.execute();
    }

    //处理应答结果
    private void handleListResult(DataResult dataResult) {
        // Only the first element of the result data is read, as the whole list response.
        QuestionBean waitBean = (QuestionBean) dataResult.getData().get(0);

        // A code of 1 counts as success; any other code puts the server's message on the error
        // view and shows it with a retry button.
        if (null != waitBean && waitBean.getCode() == 1) {
            showQuestions(waitBean.getQuestionList());
        } else {
            if (null != waitBean) {
                errorView.setErrorText(waitBean.getMsg());
            }
            showRetryView(true);
        }
    }

    //更新界面
    private void showQuestions(List questionList) {
        if (questionList == null) {
            questionList = new ArrayList<>();
        }
        errorView.setShown(false);
        // The empty-state text is shown only when the new page is empty and nothing is listed yet;
        // in that case the retry button is hidden.
        if (questionList.size() == 0 && questions.size() == 0) {
            errorView.setShown(true);
            errorView.setErrorText("暂无待回答数据");
            showRetryView(false);
            errorView.get_view().setVisibility(View.VISIBLE);
        } else {
            // On a first-page load (startNum 0) the old rows are dropped, so a refresh replaces
            // the list rather than adding to it.
            if (startNum == 0) {
                questions.clear();
                wrapAdapter.notifyDataSetChanged();
            }
            // Fewer than 10 rows marks the end of the data. For example, 10 rows at startNum 0
            // move it to 10; a later page of 4 rows sets noMore and leaves startNum at 10.
            if (questionList.size() < 10) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setNoMore(false);
                startNum += 10;
            }
            if (questionList != null) {
                adapter.addData(questionList);
            }

        }
    }


    private void finishLoading() {
        loadingView.hideView();
        recyclerView.refreshComplete(10);

        // Runs before the result is handled, so showQuestions can still set noMore back to true
        // for a short page.
        recyclerView.setNoMore(false);//没有能够加载更多数据点击初始化为false

    }


    //处理请求错误
    private boolean handleRequestError(DataResult dataResult) {
        // A failed request shows the retry view; the caller returns at once, so no rows change.
        boolean error = true;
        if (dataResult.isSuccess()) {
            error = false;
        } else {
            showRetryView(true);
        }
        return error;
    }

    //网络状态判断
    private boolean checkNetworkError() {
        boolean error = false;
        // Without a network, the request is skipped and the error view is shown with a retry
        // button in its place.
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            loadingView.hideView();
            errorView.setErrorText("网络异常");
            showRetryView(true);
            error = true;
        }
        return error;
    }


    //显示网络异常界面
    private void showRetryView(boolean retry) {
        errorView.setShown(true);
        errorView.setRetryVisible(retry);
        // Retry reloads with the current startNum, so after a failed load-more it asks for the
        // same page again.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                loadQuestions();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(tag, "onHiddenChanged: hidden" + hidden);
        Log.d(tag, "onHiddenChanged: topicId == " + topicId);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(tag, "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        Log.d(tag, "onHiddenChanged: topicId == " + topicId);

    }


    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * Handles "refresh_list_view" events. A type-3 event whose name matches a question id adds one
     * to that question's answer count and marks the current session user as its answerer. Only the
     * first match is changed.
     */
    @Subscriber(tag = "refresh_list_view")
    public void receverMessage(TypeLabel info) {
        if (questions == null || info == null)
            return;
        for (int i = 0; i < questions.size(); i++) {
            String name = String.valueOf(questions.get(i).getQuestionID());
            if (name.equals(info.getName()) && 3 == info.getType()) {

                questions.get(i).setAnswerCount(questions.get(i).getAnswerCount() + 1);
                questions.get(i).setAnswerUserId(UserSession.userId);
                adapter.notifyDataSetChanged();
                return;
            }
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
