/*
 * Shows a paged list of questions a user has browsed. Pages of 10 come from
 * MineApi.getBrowseQuestion, and the screen can show either the viewer's own list or another
 * user's. Pull-to-refresh sets loadMode to 2 and load-more sets it to 1; both then call loadData,
 * which turns loadMode into a server offset. The reply then passes through checkResultError,
 * handleBrowseResult, checkEmpty and showList, and the offset is rolled back when a requested page
 * fails. Tapping an item's state view submits a payment; on success a confirm dialog opens the
 * question and reloads page one. An event-bus refresh tag also triggers that reload.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.dialog.AskDialog;
import com.telnofen.questionlibray.ask.dialog.ConfirmDialog;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.helper.PaySubmitter;
import com.telnofen.questionlibray.mine.adapter.BrowseAdapter;
import com.telnofen.questionlibray.mine.listener.OnItemClickListener;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.BrowseQuestion;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReadListActivity extends BaseModelActivity {

    private static String TAG = ReadListActivity.class.getSimpleName();

    private LRecyclerView recyclerView;

    private LRecyclerViewAdapter wrapperAdapter;

    private BrowseAdapter listAdapter;

    /**
     * 2 means another user's list (title "TA看过的"); any other value means the viewer's own list.
     */
    private int type;

    private String browseUserId;

    /**
     * Question last opened or paid for from this list; the pay dialog's confirm button opens this
     * id.
     */
    private String questionId;

    private AskDialog loadingDialog;

    private PaySubmitter payPresenter;


    /**
     * Backing list handed to BrowseAdapter; item clicks look up the tapped question in it by
     * position.
     */
    private List<BrowseQuestion.QuestionListBean> questionList = new ArrayList<>();

    /**
     * 2 = reload from the first page and replace the list, 1 = fetch the next page and append it.
     */
    private int loadMode = 2;

    /**
     * Start index sent to the server; it moves in steps of 10, matching the page size used in
     * showList.
     */
    private int offset = 0;

    /**
     * On success the response string is shown in a confirm dialog; on failure only the loading
     * view is hidden and the message is toasted.
     */
    private ResultCallback<String> payCallback = new ResultCallback<String>() {

        @Override
        public void onSuccess(String result) {
            dismissDialog();
            showPayDialog(result);
        }

        @Override
        public void onError(String msg) {
            hideLoadingView();
            ToastUtil.showToast(ReadListActivity.this, msg);
        }


    };

    /**
     * Logs and returns without launching when the user id is null or empty or type is not 1 or 2.
     * The extra keys written here must match the reads in init and findViews.
     */
    public static void start(Context context, int type, String browseUserId) {
        if (!StringUtil.isNotNull(browseUserId)) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        if (type != 1 && type != 2) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, ReadListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("browseUserID", browseUserId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(QuestionResources.LayoutIds.mine_activity_common_list_layout);
        EventBus.getDefault().register(this);
        // Falls back to 2 (another user's list) if the extra is missing.
        type = getIntent().getIntExtra("type", 2);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (type == 2) {
            titleBar.getTitle_text().setText("TA看过的");
        } else {
            titleBar.getTitle_text().setText("我看过的");
        }
    }

    @Override
    protected void findViews() {
        browseUserId = getIntent().getStringExtra("browseUserID");
    }

    @Override
    protected void setListeners() {
        payPresenter = new PaySubmitter(payCallback);
        initList();
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reached when a poster sends this tag, for example TopicAdapter after a confirmed payment.
     * Registered in init and unregistered in onDestroy; it reloads from the first page.
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String msg) {
        loadMode = 2;
        loadData();
    }

    private void initList() {
        listAdapter = new BrowseAdapter(activity, questionList);
        wrapperAdapter = new LRecyclerViewAdapter(listAdapter);
        recyclerView = (LRecyclerView) findViewById(QuestionResources.IdRes.lrv_common);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(QuestionResources.ColorRes.text_color_555555, QuestionResources.ColorRes.text_color_555555, QuestionResources.ColorRes.text_line_color);
        // 设置下拉刷新响应事件
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at offset 0.
                loadMode = 2;
                loadData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more advances offset by 10 inside loadData.
                loadMode = 1;
                loadData();
            }
        });
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // One listener serves both the row root and the state view; the view id tells
                // which was tapped.
                int id = v.getId();
                BrowseQuestion.QuestionListBean question = questionList.get(position);
                if (question != null) {
                    int isReport = question.getIsReport();
                    // isReport 1 (reported) and 2 (rejected) only toast; neither case opens nor
                    // pays.
                    if (isReport == 1) {
                        Toast.makeText(activity, "问题已被举报", Toast.LENGTH_SHORT).show();
                    } else if (isReport == 2) {
                        Toast.makeText(activity, "问题审核未通过", Toast.LENGTH_SHORT).show();
                    } else {
                        if (id == QuestionResources.IdRes.ll_root) {
                            if (question != null) {
                                questionId = question.getQuestionID();
                                FaqDetailActivity.launch(activity, question.getQuestionID());
                            }
                        } else if (id == QuestionResources.IdRes.tv_state) {
                            questionId = question.getQuestionID();
                            dismissDialog();
                            // Passes the question id and price; the result arrives in payCallback,
                            // whose success path shows the pay dialog.
                            payPresenter.submitPay("2", question.getQuestionID(), question.getPayMoney(), "");
                        }
                    }
                }
            }
        });
        // Stays visible until the first response reaches hideLoadingState or checkNetwork hides
        // it.
        loadingView.showView();
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {

    }

    /**
     * Without a network, checkNetwork shows the error view and no request is sent. Otherwise
     * offset is set before the call: a refresh gives 0, and two load-mores after it give 10 and
     * then 20.
     */
    private void loadData() {
        if (checkNetwork()) {
            return;
        }
        DataCallback callback = new DataCallback() {

            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Runs for every response, so the refresh spinner stops even on errors. It also
                // clears noMore, which showList or checkEmpty may set again.
                hideLoadingState();
                // A true result means checkResultError has already updated the error view and
                // offset.
                if (!checkResultError(dataResult)) {
                    handleBrowseResult(dataResult);
                }
            }
        };
        if (loadMode == 2) {
            offset = 0;
        } else {
            offset += 10;
        }

        MineApi.getBrowseQuestion(browseUserId, offset + "", callback);

    }

    /**
     * 处理看过的问题的列表的结果
     *
     * @param dataResult result
     */
    private void handleBrowseResult(DataResult dataResult) {
        // checkResultError guarantees getData() is non-empty, so index 0 exists.
        BrowseQuestion browseQuestion = (BrowseQuestion) dataResult.getData().get(0);
        // A code of 1 marks a successful reply; anything else shows the server's message and a
        // retry button.
        if (browseQuestion != null && browseQuestion.getCode() == 1) {
            List<BrowseQuestion.QuestionListBean> questionList = browseQuestion.getQuestionList();
            if (!checkEmpty(questionList)) {
                showList(questionList);
            }
        } else {
            if (browseQuestion != null) {
                errorView.setErrText(browseQuestion.getMsg());
            }
            // Undoes the +10 so that retrying or loading more requests the same page again.
            if (loadMode == 1) {
                offset -= 10;
            }
            showRetry(true);
        }

    }

    /**
     * A page shorter than 10 marks the end; for example, 7 items sets noMore true. Load-more
     * appends to the list and a refresh replaces it.
     */
    private void showList(List list) {
        errorView.setShown(false);
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        if (loadMode == 1) {
            listAdapter.addData(list);
        } else {
            listAdapter.setData(list);
        }
    }

    /**
     * Returns true when the list is null or empty. On a refresh it clears the adapter and shows
     * "暂无问题数据" with no retry button; on load-more it only marks that no more pages exist.
     */
    private boolean checkEmpty(List list) {
        boolean empty = false;
        if (list == null || list.size() <= 0) {
            if (loadMode == 2) {
                listAdapter.clear();
                errorView.setErrText("暂无问题数据");
                showRetry(false);
            } else {
                recyclerView.setNoMore(true);
            }
            empty = true;
        }
        return empty;
    }

    private void hideLoadingState() {
        loadingView.hideView();
        if (recyclerView != null) {
            // Passes the page size of 10 to the list widget.
            recyclerView.refreshComplete(10);
            recyclerView.setNoMore(false);
        }
    }

    /**
     * Returns true when the caller should stop. A failed request rolls back offset for load-more
     * and offers retry. A successful but empty reply shows "no data" on refresh, or rolls back
     * offset on load-more.
     */
    private boolean checkResultError(DataResult dataResult) {
        boolean error = true;
        if (!dataResult.isSuccess()) {
            if (loadMode == 1) {
                offset -= 10;
            }
            showRetry(true);
        } else if (dataResult.getData() != null && dataResult.getData().size() > 0) {
            error = false;
        } else {
            if (loadMode == 2) {
                errorView.setErrText("暂无问题数据");
                showRetry(false);
            } else {
                offset -= 10;
            }
        }
        return error;
    }

    /**
     * Returns true when there is no network; in that case the error view and retry button are
     * already shown.
     */
    private boolean checkNetwork() {
        boolean noNet = false;
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            errorView.setErrText("网络异常");
            showRetry(true);
            noNet = true;
        }
        return noNet;
    }

    /**
     * Retry reruns loadData with the current loadMode. For example, a failed load-more first rolls
     * offset back from 20 to 10, and the retry then requests 20 again.
     */
    private void showRetry(boolean has) {
        errorView.setShown(true);
        errorView.setRetryVisible(has);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The message text is the pay response. Confirm opens the paid question and reloads the list
     * from the first page.
     */
    private void showPayDialog(String response) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(ReadListActivity.this);
        confirmDialog.show();
        ConfirmDialog.ConfirmDialogViews views = confirmDialog.getViews();
        views.messageView.setText(response);
        views.confirmView.setText("确定");
        views.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                FaqDetailActivity.launch(activity, questionId);
                loadMode = 2;
                loadData();
            }

        });

    }


}
