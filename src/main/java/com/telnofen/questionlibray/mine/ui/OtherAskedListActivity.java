/*
 * Lists questions asked by the signed-in user (type 1) or by another user (type 2) with
 * pull-to-refresh and paging, and lets the user pay a question's reward from its row. Paging goes
 * through loadData, which steps pageOffset by 10 and passes a callback that runs finishLoading,
 * handleEmptyResponse, handleResponse and showQuestions. These steps share loadMode, pageOffset
 * and the adapter. Tapping a row's reward view stores clickedQuestionId and hands the request to
 * PaySubmitter. On success, presenterCallback shows a confirm dialog whose button opens that
 * question and reloads from page 0. Two EventBus subscriptions, active between init and onDestroy,
 * either force a full refresh or update one row's answer state.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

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
import com.telnofen.questionlibray.faqcontent.bean.TypeLabel;
import com.telnofen.questionlibray.faqcontent.helper.PaySubmitter;
import com.telnofen.questionlibray.mine.adapter.OtherAskedAdapter;
import com.telnofen.questionlibray.mine.listener.OnItemClickListener;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAskedQuestion;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OtherAskedListActivity extends BaseModelActivity {

    private static String TAG = OtherAskedListActivity.class.getSimpleName();
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;
    private OtherAskedAdapter questionAdapter;
    private List<OtherAskedQuestion.QuestionListBean> questionList = new ArrayList<>();
    private int type;
    private String uid;
    /**
     * 加载数据方式:1-加载更多，2-下拉刷新
     */
    private int loadMode = 2;
    /**
     * 用于上拉加载时分页加载和下拉刷新时重置
     */
    private int pageOffset = 0;
    /**
     * Set on a row or reward tap and read later by the confirm dialog's button, so it must be set
     * before submitPay is called.
     */
    private String clickedQuestionId;
    /**
     * Closed and cleared by dismissDialog before a payment is submitted and again when it
     * succeeds.
     */
    private AskDialog dialog;
    private PaySubmitter acceptPresenter;
    /**
     * 支付结果回调
     */
    private ResultCallback<String> presenterCallback = new ResultCallback<String>() {

        @Override
        public void onSuccess(String msg) {
            // Any open dialog is closed first, then the confirm dialog shows the success message.
            dismissDialog();
            showConfirmDialog(msg);
        }

        @Override
        public void onError(String err) {
            // On failure only the loading view is hidden and the error is toasted; the list and
            // clickedQuestionId stay as they were.
            hideLoadingView();
            ToastUtil.showToast(OtherAskedListActivity.this, err);
        }
    };


    /**
     * Starts the screen only when uid is non-empty and type is 1 or 2; any other input is logged
     * and nothing is started.
     */
    public static void start(Context context, int type, String uid) {
        if (!StringUtil.isNotEmpty(uid)) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        if (type != 1 && type != 2) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, OtherAskedListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        setContentView(QuestionResources.LayoutIds.mine_activity_asked_list_layout);
        EventBus.getDefault().register(this);
        // A missing type extra falls back to 2, giving the other-user title and the uid-based
        // request.
        type = getIntent().getIntExtra("type", 2);
        uid = getIntent().getStringExtra("uid");
        if (type == 2) {
            titleBar.getTitle_text().setText("TA提问过的");
        } else {
            titleBar.getTitle_text().setText("我提问过的");
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        // Created before initRecyclerView because the reward click handler calls it;
        // presenterCallback is already set, since field initializers run first.
        acceptPresenter = new PaySubmitter(presenterCallback);
        initRecyclerView();
        loadData();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 要求刷新界面
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String info) {
        // 立即刷新
        loadMode = 2;
        // The event's string is not used; any event with this tag reloads from page 0.
        loadData();
    }

    /**
     * 接收 refresh_list_view EventBus,刷新对应列表中问题的布局状态
     */
    @Subscriber(tag = "refresh_list_view")
    private void refreshItemState(TypeLabel typeLabel) {
        // Events without a name or with type 0 are ignored; the name is compared with question
        // IDs.
        if (typeLabel == null || !StringUtil.isNotEmpty(typeLabel.getName()) || typeLabel.getType() == 0) {
            return;
        }
        if (questionList == null) {
            return;
        }
        // Stops at the first row whose ID matches; any non-zero type refreshes the adapter, but
        // only type 3 changes the row, marking it as answered.
        for (final OtherAskedQuestion.QuestionListBean listBean : questionList) {
            if (typeLabel.getName().equals(listBean.getQuestionID())) {
                if (typeLabel.getType() == 3) {//验证刷新类型，来选择界面的刷新类型
                    listBean.setHasAnswer(1);//刷新布局控件状态
                }
                questionAdapter.refreshData();//刷新adapter
                break;
            }

        }

    }

    private void initRecyclerView() {
        questionAdapter = new OtherAskedAdapter(activity, questionList);
        adapter = new LRecyclerViewAdapter(questionAdapter);
        recyclerView = (LRecyclerView) findViewById(QuestionResources.IdRes.lrv_asked);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(2); //加载中样式
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(QuestionResources.ColorRes.text_color_555555, QuestionResources.ColorRes.text_color_555555, QuestionResources.ColorRes.text_line_color);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMode = 2;
                loadData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 1;
                loadData();
            }
        });
        questionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String questionID = questionList.get(position).getQuestionID();
                FaqDetailActivity.launch(OtherAskedListActivity.this, questionID);
            }
        });
        // Branches on the id of the tapped view, so one listener serves both a row tap and a
        // reward tap.
        questionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                int id = v.getId();
                OtherAskedQuestion.QuestionListBean questionListBean = questionList.get(position);
                //点击布局
                if (id == QuestionResources.IdRes.ll_root) {
                    // A row tap records the question and opens its detail page.
                    if (questionListBean != null) {
                        clickedQuestionId = questionListBean.getQuestionID();
                        FaqDetailActivity.launch(activity, questionListBean.getQuestionID());
                    }
                }
                else if (id == QuestionResources.IdRes.tv_accept_flag) {//点击赏金
                    clickedQuestionId = questionListBean.getQuestionID();
                    OtherAskedListActivity.this.dismissDialog();
                    // Arguments are passed as given: the literal "2", the question ID, the row's
                    // pay amount and an empty string; the result arrives through
                    // presenterCallback.
                    acceptPresenter.submitPay("2", questionListBean.getQuestionID(), questionListBean.getPayMoney(), "");
                }
            }
        });
        // Stays visible until finishLoading or checkNetwork hides it.
        loadingView.showView();
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initExtra() {

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // checkNetwork returns true when offline, and returning here before pageOffset moves keeps
        // the offset on the last loaded page.
        if (checkNetwork()) return;
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Runs first so the spinner and footer end whatever the outcome; it resets noMore
                // to false, which later steps may set back to true.
                finishLoading();
                if (handleEmptyResponse(dataResult)) return;
                handleResponse(dataResult);
            }
        };

        if (loadMode == 2) {//刷新
            // Example: refresh sets 0, two load-mores request 10 then 20; if the request at 20
            // fails it is rolled back to 10, so the next load-more asks for 20 again.
            pageOffset = 0;
        } else {//加载更多
            pageOffset = pageOffset + 10;
        }

        if (type == 2) {
            com.telnofen.questionlibray.mine.model.MineApi.getOtherAskQuestion(uid, "" + pageOffset, dataCallback);
        } else if (type == 1) {
            // The type 1 call sends no uid, only the offset as a string.
            com.telnofen.questionlibray.mine.model.MineApi.getMyAskQuestion("" + pageOffset, dataCallback);
        }

    }

    private void handleResponse(DataResult dataResult) {
        // handleEmptyResponse has already ensured the data list is non-empty; only its first
        // element is read, as one page of results.
        OtherAskedQuestion questionListWithPage = (OtherAskedQuestion) dataResult.getData().get(0);
        // A code other than 1 counts as failure: the server message is shown when there is one, a
        // load-more offset is rolled back, and retry is offered.
        if (questionListWithPage == null || questionListWithPage.getCode() != 1) {
            if (questionListWithPage != null) errorView.showMessage(questionListWithPage.getMsg());
            if (loadMode == 1) pageOffset = pageOffset - 10;
            showErrorView(true);
            return;
        }


        List<OtherAskedQuestion.QuestionListBean> dataList = questionListWithPage.getQuestionList();

        if (handleEmptyList(dataList)) return;

        showQuestions(dataList);
    }

    private void showQuestions(List<OtherAskedQuestion.QuestionListBean> dataList) {
        errorView.setShown(false);
        // A page shorter than 10 marks the end, e.g. 4 rows disable further loading; exactly 10
        // leaves it enabled.
        if (dataList.size() < 10) {
            recyclerView.setNoMore(true);// 到底啦
        } else {
            recyclerView.setNoMore(false);
        }
        if (loadMode == 1) {
            questionAdapter.addData(dataList);
        } else {
            questionAdapter.setData(dataList);
        }
    }

    private boolean handleEmptyList(List<OtherAskedQuestion.QuestionListBean> dataList) {
        // An empty list on refresh clears the adapter and shows the empty message without retry;
        // on load-more the footer only marks the end, and the offset is kept.
        if (dataList == null || dataList.size() <= 0) {
            if (loadMode == 2) {
                questionAdapter.clear();
                errorView.showMessage("暂无问题数据");
                showErrorView(false);
            } else {
                recyclerView.setNoMore(true);// 到底啦
            }
            return true;
        }
        return false;
    }

    private void finishLoading() {
        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * 处理失败或空响应
     */
    private boolean handleEmptyResponse(DataResult dataResult) {
        boolean isEmpty = false;
        // A failed request offers retry; a successful one with no data is treated as empty
        // instead, and only a load-more rolls its offset back.
        if (!dataResult.isSuccess()) {
            isEmpty = true;
            if (loadMode == 1) pageOffset = pageOffset - 10;
            showErrorView(true);
        } else if (dataResult.getData() == null || dataResult.getData().size() <= 0) {
            isEmpty = true;
            if (loadMode == 2) {
                errorView.showMessage("暂无问题数据");
                showErrorView(false);
            } else {
                pageOffset = pageOffset - 10;// load more 空数据时，回退偏移量
            }

        }
        return isEmpty;
    }

    /**
     * 检查网络，并显示对应控件
     */
    private boolean checkNetwork() {
        boolean hasNetwork = true;
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            errorView.showMessage("网络异常");
            showErrorView(true);
            hasNetwork = false;
        }
        // Inverted on return, so true means offline and loadData stops.
        return !hasNetwork;
    }

    private void showErrorView(boolean retryEnable) {
        errorView.setShown(true);
        errorView.setRetryVisible(retryEnable);
        // Retry reruns loadData with the current loadMode, so after a failed load-more it asks for
        // the same page again because the offset was rolled back.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Nulling the field after dismiss makes repeated calls do nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(String msg) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.show();
        ConfirmDialog.ConfirmDialogViews views = confirmDialog.getViews();
        views.content.setText(msg);
        views.confirmButton.setText("确定");
        views.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens the paid question and then reloads the list from page 0, so its
                // rows reflect the server's state after payment.
                confirmDialog.dismiss();
                FaqDetailActivity.launch(activity, clickedQuestionId);
                loadMode = 2;
                loadData();
            }
        });
    }
}
