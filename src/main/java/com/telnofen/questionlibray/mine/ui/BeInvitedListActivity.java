/*
 * Shows the paged list of questions the current user was invited to answer, loaded through
 * MineApi.getAdoptQuestion without a user id. Refresh, load-more and the error view's retry all
 * call requestQuestions, where loadMode chooses between replacing the list (2) and appending to it
 * (1). Each response passes through finishLoading, hasResponseError, handleResponse and then
 * checkEmpty or showQuestions. Offset is advanced only in showQuestions, so failed pages need no
 * rollback. A bus event tagged refresh_list_view updates the accept flag of one listed question in
 * place, and the activity stays registered from init until onDestroy.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.faqcontent.bean.TypeLabel;
import com.telnofen.questionlibray.mine.adapter.QuestionAdapter;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AdoptQuestion;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类描述：我的-受邀回答
 */

public class BeInvitedListActivity extends BaseModelActivity {
    private LRecyclerView listView;

    /**
     * Start index of the next page, in steps of 10: reset to 0 by a refresh and raised by 10 each
     * time a page is shown. Example: a refresh shows 10 items and offset becomes 10, so the next
     * load-more requests 10 and leaves offset at 20.
     */
    private int offset = 0;
    private List<AdoptQuestion.QuestionListBean> questionList = new ArrayList<>();

    private QuestionAdapter questionAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * 2 means refresh (replace the list) and 1 means load more (append); the handlers read
     * whatever value is current when the response arrives.
     */
    private int loadMode = 2;

    public static void launch(Context context) {
        Intent intent = new Intent(context, BeInvitedListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.mine_activity_common_list_layout);
        EventBus.getDefault().register(this);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleBar.getTitle_text().setText("受邀回答");
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        initRecyclerView();
        requestQuestions();
    }

    private void initRecyclerView() {

        // The adapter receives questionList, which refreshItemState scans to find the question to
        // update.
        questionAdapter = new QuestionAdapter(activity, questionList);
        recyclerAdapter = new LRecyclerViewAdapter(questionAdapter);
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
                requestQuestions();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 1;
                requestQuestions();
            }
        });

        loadingView.showView();
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {

    }

    /**
     * Compares tag.getName() with each question ID. Type 3 sets the accept flag to 4, type 1 sets
     * it to 6, and any other non-zero type changes nothing but still redraws. Only the first match
     * is handled, and null tags, empty names and type 0 are ignored.
     */
    @Subscriber(tag = "refresh_list_view")
    private void refreshItemState(TypeLabel tag) {
        if (tag != null
            && StringUtil.isNotEmpty(tag.getName())
            && tag.getType() != 0
            && questionList != null) {
            for (AdoptQuestion.QuestionListBean question : questionList) {
                if (tag.getName().equals(question.getQuestionID())) {
                    if (tag.getType() == 3) {
                        question.setAnsAcceptFlag(4);
                    } else if (tag.getType() == 1) {
                        question.setAnsAcceptFlag(6);
                    }
                    // Redraws the whole list, because the position of the changed row is not
                    // tracked.
                    questionAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     *   引言：请求受邀回答的问题区
     */
    private void requestQuestions(){
        // Without a network nothing is sent, and offset stays as it was.
        if (checkNoNetwork()) return;

        DataCallback loginCallback = new DataCallback() {

            @Override
            public void buildDataCallBack(DataResult result) {
                finishLoading();
                if (hasResponseError(result))
                    return;

                handleResponse(result);
            }
        };

        // 偏移量只在加载成功后增加
        if (loadMode == 2) {
            // Only a refresh changes offset here; a load-more reuses the offset left by the last
            // page that was shown.
            offset = 0;
        }

        MineApi.getAdoptQuestion(offset+"",loginCallback);
    }

    private void handleResponse(DataResult result) {
        // Only the first data element is read. A null entry or a code other than 1 shows the
        // server message, if there is one, with retry.
        AdoptQuestion adoptQuestion = (AdoptQuestion) result.getData().get(0);
        if (adoptQuestion == null || adoptQuestion.getCode() != 1) {
            if (adoptQuestion != null)
                errorView.setErrText(adoptQuestion.getMsg());
            showErrorView(true);
            return;
        }
        List<AdoptQuestion.QuestionListBean> questions = adoptQuestion.getQuestionList();

        if (checkEmpty(questions))
            return;

        showQuestions(questions);
    }

    private void showQuestions(List questions) {
        errorView.setShown(false);
        // 数据不足10条时不再加载更多
        if (questions.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }

        // Raised for refresh and load-more alike, even when the page holds fewer than 10 items.
        // After a refresh that shows a page, offset goes from 0 to 10.
        offset += 10;
        // 数据处理
        if (loadMode == 1) {
            questionAdapter.addAll(questions);
        } else {
            questionAdapter.setDataList(questions);
        }
    }

    private boolean checkEmpty(List questions) {
        if (questions == null || questions.size() <= 0) {
            // A refresh with no items clears the list and shows a message without retry. A
            // load-more with no items only ends the footer and leaves offset unchanged.
            if (loadMode == 2) {
                questionAdapter.clear();
                errorView.setErrText("暂无受邀数据");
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
        // Reset before each result is examined; showQuestions or checkEmpty set it again when a
        // page arrives.
        listView.setNoMore(false);
    }

    private boolean hasResponseError(DataResult result) {
        // On failure the error view is shown with retry; offset needs no rollback because it was
        // never advanced.
        if (!result.isSuccess()) {
            showErrorView(true);
            return true;
        }

        // With no data, a load-more returns without any message, leaving the footer state set by
        // finishLoading.
        if (result.getData() == null || result.getData().size() <= 0) {
            if (loadMode == 2) {
                errorView.setErrText("暂无受邀数据");
                showErrorView(false);
            }
            return true;
        }
        return false;
    }

    private boolean checkNoNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            errorView.setErrText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    private void showErrorView(boolean canClick) {
        errorView.setShown(true);
        errorView.setRetryVisible(canClick);
        // Retry re-runs requestQuestions with the current loadMode, so a failed load-more asks for
        // the same offset again.
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQuestions();
            }
        });
    }
}
