/*
 * Shows the answers to one question in a nested RecyclerView, filling it either from answers the
 * bound FaqAnswer already carries or by fetching the first page of ten through an AnswerLoader.
 * While bound, it listens on the event bus under "start_load_answer" to fetch the next page, and
 * posts the outcome under "storp_load_answer". Both loads and the adapter share the answers list,
 * and its size gives the offset of the next page. bind sets questionId and registers with the bus,
 * so paging only happens between bind and unbind.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.adapter.AskListAdapter;
import com.telnofen.questionlibray.faqcontent.bean.AnswerItem;
import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.net.loader.AnswerLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AnswerDetailHolder extends BaseAnswerHolder {
    private RecyclerView answerList;
    private View loadingView;
    private AskListAdapter adapter;
    private String questionId;
    private AnswerLoader loader;
    private RequestParams request;
    private LinearLayoutManager layoutManager;
    private String contentTitle;
    /**
     * The one list handed to the adapter: the first load clears and refills it, later pages append
     * to it, so its size is the next page's startNum.
     */
    private List<AnswerItem> answers;

    public AnswerDetailHolder(View itemView) {
        super(itemView);
        answerList = (RecyclerView) itemView.findViewById(R.id.rlc_answerView);
        loadingView= itemView.findViewById(R.id.fl_loading);
        layoutManager = new LinearLayoutManager(itemView.getContext());
        answerList.setHasFixedSize(true);
        answerList.setLayoutManager(layoutManager);
        answers=new ArrayList<>();
    }

    @Override
    public void bind(int position, FaqAnswer answerDetail) {
        // Registration stays in place until unbind, and loadMore only receives events while it
        // does.
        EventBus.getDefault().register(this);
        questionId = answerDetail.getQuestion().getSource();
        // This local list shadows the field; the field keeps the copy that the adapter is given.
        List<AnswerItem> answers=answerDetail.getAnswers();
        // A fresh adapter is built on every bind and gets the role, question owner and account
        // type before it is attached.
        adapter = new AskListAdapter();
        contentTitle = answerDetail.getSource();
        adapter.setRole(contentTitle);
        adapter.setQuestionOwnerId(answerDetail.getQuestion().getOwnerId());
        adapter.setAccountType(answerDetail.getQuestion().getAccountType());
        answerList.setAdapter(adapter);
        // Non-empty preloaded answers are copied in and shown without a request; a null or empty
        // list falls through to a network load of the first page.
        if (answers != null && answers.size() > 0) {
            contentTitle = answerDetail.getSource();
            this.answers.clear();
            this.answers.addAll(answers);
            adapter.setItems(this.answers);
            adapter.refresh();
        } else {
            loadAnswers();
        }

    }
    @Override
    public void unbind() {
        EventBus.getDefault().unregister(this);
    }

    private void loadAnswers() {
        loadingView.setVisibility(View.VISIBLE);
        // endNum stays "10" here and in loadMore while startNum moves, so it acts as a page size;
        // this first request starts at 0.
        request = FaqRequestType.GET_ANSWER_DETAIL;
        request.put("startNum", "0");
        request.put("endNum", "10");
        request.put("questionId", questionId);
        if (UserSession.isLoggedIn()) {
            request.put("uid", UserSession.userId);
        } else {
            // The request parameters are shared, so a uid left from an earlier call is dropped
            request.getParams().remove("uid");
        }
        loader = new AnswerLoader(request, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // The loading view is hidden on every outcome; on failure or null data the list
                // keeps whatever it held before.
                loadingView.setVisibility(View.GONE);
                if (dataResult.isSuccess()) {
                    // The cast expects the loader to deliver a List of AnswerItem; the list is
                    // replaced, not appended, because this is the first page.
                    List<AnswerItem> data = (List<AnswerItem>) dataResult.getData();
                    if (data != null) {
                        answers.clear();
                        answers.addAll(data);
                        adapter.setItems(answers);
                        adapter.refresh();
                    }
                }
            }
        });
        loader.load();
    }


    // Results posted under "storp_load_answer": 0 failed, 1 page loaded, 2 last page loaded
    @Subscriber(tag = "start_load_answer")
    private void loadMore(int first) {
        if (UserSession.checkLoggedIn()) {
            if (answers != null && answers.size() >= 10) {
                int index = answers.size();
                request = FaqRequestType.GET_ANSWER_DETAIL;
                request.put("startNum", index + "");
                request.put("endNum", "10");
                request.put("questionId", questionId);
                // uid can be set without a check here because the login test above has passed.
                request.put("uid", UserSession.userId);
                loader = new AnswerLoader(request, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        if (dataResult.isSuccess()) {
                            List<AnswerItem> data = (List<AnswerItem>) dataResult.getData();
                            if (data != null) {
                                // A page shorter than ten is the last one and posts 2; a full page
                                // of ten posts 1. In both cases the items are appended and shown.
                                if (data.size() < 10) {
                                    EventBus.getDefault().post(2, "storp_load_answer");
                                } else {
                                    EventBus.getDefault().post(1, "storp_load_answer");
                                }
                                answers.addAll(data);
                                adapter.setItems(answers);
                                adapter.refresh();
                            } else {
                                EventBus.getDefault().post(0, "storp_load_answer");
                            }
                        } else {
                            EventBus.getDefault().post(0, "storp_load_answer");
                        }
                    }
                });
                loader.load();
            } else {
                // A list of fewer than ten answers means the first page was already short, so no
                // request is made and 0 is posted.
                EventBus.getDefault().post(0, "storp_load_answer");
            }
        }

    }
}
