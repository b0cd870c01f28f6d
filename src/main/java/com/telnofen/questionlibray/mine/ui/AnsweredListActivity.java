/*
 * Shows a paged list of answered questions: the user's own (type 1) or another user's (type 2).
 * That type picks the adapter, the title and the API call. loadData sets offset from refreshMode
 * and asks MineApi for the page. Its callback runs onLoadFinished, then handleRequestError, and
 * only if that passes it runs handleResult, which either fills the list through showList or shows
 * the error view. Pull-to-refresh, load-more, retry and EventBus refresh events all set
 * refreshMode and call loadData again. In the other-user list, tapping a state label submits a
 * payment through PaySubmitter; its success dialog opens the question and reloads.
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
import com.telnofen.questionlibray.mine.adapter.MyAnsweredAdapter;
import com.telnofen.questionlibray.mine.adapter.OtherAnsweredAdapter;
import com.telnofen.questionlibray.mine.listener.OnItemClickListener;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAnswerQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 回答过的
 */
public class AnsweredListActivity extends BaseModelActivity{

    private static String TAG = AnsweredListActivity.class.getSimpleName();

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;
    private MyAnsweredAdapter myAnswerAdapter;
    private OtherAnsweredAdapter otherAnswerAdapter;

    /**
     * Handed to whichever adapter initListView builds. The item click handler and refreshItemState
     * read it by position and cast each element to OtherAnswerQuestion.QuestionListBean, and both
     * only run when type is 2.
     */
    private List dataList = new ArrayList();//列表数据源
    /**
     * Read from the intent with a default of 2. It picks the adapter, title, API call and result
     * class, so it must not change after initListView has built one adapter.
     */
    private int type; //1--我的 2--TA的
    private String otherUid;//当type=2的时候，需要解析此值

    //刷新模式，1--加载更多 2--刷新列表
    private int refreshMode = 2;
    /**
     * Start index of the page to fetch, moved in steps of the page size, 10. A refresh resets it
     * to 0, each load-more adds 10, and a failed load-more subtracts 10 again. So after pages at 0
     * and 10, a failing third request goes to 20 and back to 10.
     */
    private int offset = 0;
    /**
     * Question of the last tapped item, kept so the confirm dialog can open that question after
     * the asynchronous payment submit finishes.
     */
    private String questionId;//问题id
    private AskDialog loadingDialog;//加载弹出框
    private PaySubmitter presenter;

    /**
     * Starts the list only when StringUtil.isNotNull accepts otherUid and type is 1 or 2.
     * Otherwise it logs and returns without starting anything. otherUid is checked even for type
     * 1.
     */
    public static void startAnswered(Context context, int type, String otherUid) {

        if (!StringUtil.isNotNull(otherUid)) {
            //uid没有正常传递
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
        } else if (type != 1 && type != 2) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
        } else {
            Intent intent = new Intent(context, AnsweredListActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("otherUid", otherUid);
            context.startActivity(intent);
        }
    }
    /**
     * Same checks as startAnswered, but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * the context is not an Activity.
     */
    public static void startAnsweredNewTask(Context context, int type, String otherUid) {

        if (!StringUtil.isNotNull(otherUid)) {
            //uid没有正常传递
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
        } else if (type != 1 && type != 2) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
        } else {
            Intent intent = new Intent(context, AnsweredListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", type);
            intent.putExtra("otherUid", otherUid);
            context.startActivity(intent);
        }
    }


    @Override
    protected void init() {

        setContentView(QuestionResources.LayoutIds.mine_activity_common_list_layout);

        // Registered here and unregistered in onDestroy, so the two subscriber methods only get
        // events while the activity exists.
        EventBus.getDefault().register(this);

        // A missing type extra falls back to 2, the other-user list. Only the other-user request
        // sends otherUid.
        type = getIntent().getIntExtra("type", 2);
        otherUid = getIntent().getStringExtra("otherUid");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if(type == 2){
            titleBar.getTitle_text().setText("TA回答过的");
        }else{
            titleBar.getTitle_text().setText("我回答过的");
        }

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        // The presenter must exist before initListView, because the item click handler built there
        // calls submitPay on it. The list must also exist before loadData, whose callback touches
        // recyclerView and the adapters.
        presenter = new PaySubmitter(presenterCallback);
        initListView();
        loadData();

    }

    /**
     * 刷新界面中列表的状态
     */
    @Subscriber(tag = "refresh_list_view")
    private void refreshItemState(TypeLabel data) {
        // An event needs a non-empty name and a non-zero type, and the name is matched against
        // each item's question id. Only type 3 marks the matching item as answered, but any match
        // still redraws the list. The loop stops at the first match.
        if (data != null && StringUtil.isNotNull(data.getName()) && data.getType() != 0) {
            if(dataList == null){
                return;
            }
            // Only the other-user list holds OtherAnswerQuestion items, so the casts below depend
            // on this return for type 1.
            if(type!=2)return;
            for (Object questionListBean : dataList) {
                if (data.getName().equals(((OtherAnswerQuestion.QuestionListBean) questionListBean).getQuestionID())) {
                    if (data.getType() == 3) {
                        ((OtherAnswerQuestion.QuestionListBean) questionListBean).setHasAnswer(1);
                    }
                    otherAnswerAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initListView() {
        // Only the other-user adapter gets the click listener; the own-answer list has no item
        // taps.
        if(type == 2){
            otherAnswerAdapter = new OtherAnsweredAdapter(activity, dataList);
            setItemClickListener();
            adapter = new LRecyclerViewAdapter(otherAnswerAdapter);
        }else{
            myAnswerAdapter = new MyAnsweredAdapter(activity, dataList);
            adapter = new LRecyclerViewAdapter(myAnswerAdapter);
        }
        recyclerView = (LRecyclerView) findViewById(QuestionResources.IdRes.lrv_common);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置下拉刷新Progress的样式
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(QuestionResources.ColorRes.text_color_555555,
                QuestionResources.ColorRes.text_color_555555,
                QuestionResources.ColorRes.text_line_color);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMode = 2;
                loadData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshMode = 1;
                loadData();
            }
        });
        // The loading view stays up until checkNetwork or onLoadFinished hides it.
        loadingView.showView();
    }

    /**
     * 设置条目监听
     */
    private void setItemClickListener(){
        otherAnswerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // One listener serves both the whole row and its state label, told apart by the
                // clicked view's id; other ids are ignored.
                int resId = view.getId();
                OtherAnswerQuestion.QuestionListBean questionListBean = (OtherAnswerQuestion.QuestionListBean) dataList.get(position);
                if(questionListBean != null){
                    if(resId == QuestionResources.IdRes.ll_root){
                        questionId = questionListBean.getQuestionID();
                        FaqDetailActivity.launch(activity,questionListBean.getQuestionID());
                    }else if(resId == QuestionResources.IdRes.tv_state){
                        questionId = questionListBean.getQuestionID();
                        dismissDialog();
                        presenter.submitPay("2",questionListBean.getQuestionID(),questionListBean.getPayMoney(),"");
                    }
                }
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {

    }

    /**
     * 加载网络数据
     */
    private void loadData() {

        // When offline, checkNetwork has already shown the error view. The offset is left as it
        // was, because it is only changed further down.
        if (checkNetwork()) {
            //网络异常
            return;
        }

        DataCallback listStateCallback = new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                //加载成功或失败都需要结束以动画显示的loading
                onLoadFinished();
                // onLoadFinished has already cleared the no-more flag, so whatever showList or
                // checkEmpty sets afterwards is the value that stays.
                if (!handleRequestError(dataResult)) {
                    handleResult(dataResult);
                }
            }
        };

        // The offset changes before the request is sent, which is why each failure path subtracts
        // 10 again when refreshMode is 1.
        if (refreshMode == 2) {
            offset = 0;
        } else {
            offset = offset + 10;
        }
        if (type == 2) {
            // The offset goes to the server as a string, and only the other-user call carries
            // otherUid.
            MineApi.getOtherAnswerQuestion(otherUid, offset + "", listStateCallback);
        } else {
            MineApi.getMyAnswerQuestion(offset + "", listStateCallback);
        }

    }

    /**
     * Called only after handleRequestError has seen a non-empty data list, so element 0 exists; it
     * is cast to the result class for the current type. A response code of 1 counts as success.
     * Any other code rolls back a load-more offset, shows the server's message when there is a
     * result object, and offers retry.
     */
    private void handleResult(DataResult dataResult){
        if (type == 2) {
            OtherAnswerQuestion otherAnswerQuestion = (OtherAnswerQuestion) dataResult.getData().get(0);
            if (otherAnswerQuestion != null && otherAnswerQuestion.getCode() == 1) {
                List<OtherAnswerQuestion.QuestionListBean> questionList = otherAnswerQuestion.getQuestionList();
                if (!checkEmpty(questionList)) {
                    showList(questionList);
                }
            } else {
                if (refreshMode == 1) {
                    //还原请求参数
                    offset = offset - 10;
                }
                if (otherAnswerQuestion != null) {
                    errorView.setErrorText(otherAnswerQuestion.getMsg());
                }
                showErrorView(true);
            }
        }else{
            MyAnswerQuestion myAnswerQuestion = (MyAnswerQuestion) dataResult.getData().get(0);
            if (myAnswerQuestion != null && myAnswerQuestion.getCode() == 1) {
                List<MyAnswerQuestion.QuestionListBean> questionList = myAnswerQuestion.getQuestionList();
                if (!checkEmpty(questionList)) {
                    showList(questionList);
                }
            } else {
                if (refreshMode == 1) {
                    //还原请求参数
                    offset = offset - 10;
                }
                if (myAnswerQuestion != null) {
                    errorView.setErrorText(myAnswerQuestion.getMsg());
                }
                showErrorView(true);
            }
        }

    }

    private void showList(List list){
        errorView.setShown(false);

        // A page shorter than 10 items means there are no more. For example, 7 items turn off
        // load-more, while exactly 10 leave it on, so the next load-more may return an empty page.
        if (list.size() < 10) {
            //数据不足每页请求的数量，所以没有更多了
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }

        // Load-more appends to the current adapter, while refresh replaces its contents.
        if (refreshMode == 1) {
            //加载更多列表
            if(type == 2){
                otherAnswerAdapter.addAll(list);
            }else {
                myAnswerAdapter.addAll(list);
            }

        } else {
            //刷新当前列表
            if(type == 2){
                otherAnswerAdapter.setDataList(list);
            }else {
                myAnswerAdapter.setDataList(list);
            }
        }

    }

    /**
     * 判断数据是不是空的
     *
     * @param list 数据源
     * @return true--数据空
     */
    private boolean checkEmpty(List list) {

        // An empty page on refresh empties whichever adapter exists (only one is ever built) and
        // shows the empty message with no retry button. On load-more it only turns off further
        // loading. Returning true keeps showList from running.
        if (list == null || list.size() <= 0) {

            if (refreshMode == 2) {
                //清空当前的列表
                if(myAnswerAdapter!=null){
                    myAnswerAdapter.clear();
                }
                if(otherAnswerAdapter!=null){
                    otherAnswerAdapter.clear();
                }
                errorView.setErrorText("暂无问题数据");
                showErrorView(false);
            } else {
                recyclerView.setNoMore(true);
            }

            return true;
        }

        return false;
    }

    /**
     * 隐藏loading
     */
    private void onLoadFinished() {

        loadingView.hideView();
        // Ends the refresh or load-more animation and resets the footer to allow more; later steps
        // in the same callback may turn it off again.
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * 处理网络请求错误
     */
    private boolean handleRequestError(DataResult dataResult) {

        // Returns false only for a successful result with at least one data element; every other
        // case updates the view itself and returns true, so handleResult is skipped. A failed
        // request rolls back a load-more offset and offers retry. An empty success shows the empty
        // message on refresh, or rolls back the offset on load-more.
        if (!dataResult.isSuccess()) {

            //网络不正常，请求没成功
            if (refreshMode == 1) {
                //还原请求参数
                offset = offset - 10;
            }
            showErrorView(true);

        } else if (dataResult.getData() != null && dataResult.getData().size() > 0) {
            return false;
            //网络正常,请求成功，列表不为空
        } else {
            //空
            if (refreshMode == 2) {
                errorView.setErrorText("暂无问题数据");
                showErrorView(false);
            } else {
                //还原请求参数
                offset = offset - 10;
            }
        }
        return true;
    }

    /**
     * 检测网络
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            errorView.setErrorText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * 显示错误view
     */
    private void showErrorView(boolean showButton){
        // The retry listener calls loadData with the current refreshMode. So retrying a failed
        // load-more asks again for the page whose offset was just rolled back.
        errorView.setShown(true);
        errorView.setRetryVisible(showButton);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * dismiss
     */
    public void dismissDialog() {
        // Clearing the field after dismiss makes repeat calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Success replaces any loading dialog with a confirm dialog showing the server's message.
     * Failure hides the loading view and shows the message as a toast.
     */
    private ResultCallback<String> presenterCallback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String data) {
            dismissDialog();
            showConfirmDialog(data);
        }

        @Override
        public void onError(String msg) {
            hideLoadingView();
            ToastUtil.showToast(activity, msg);
        }
    };

    /**
     * 付费提交成功后的提示框
     * @param msg  提示信息
     */
    private void showConfirmDialog(String msg){
        // Confirming opens the question stored in questionId when the state label was tapped, then
        // reloads the list from the first page.
        final ConfirmDialog confirmDialog = new ConfirmDialog(AnsweredListActivity.this);
        confirmDialog.show();
        ConfirmDialog.ConfirmDialogViews dialogViews = confirmDialog.getViews();
        dialogViews.messageText.setText(msg);
        dialogViews.confirmButton.setText("确定");
        dialogViews.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                FaqDetailActivity.launch(activity,questionId);
                refreshMode = 2;
                loadData();
            }
        });

    }

    /**
     * 收到刷新事件后刷新当前页面
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String data) {
        // Any event on this tag reloads from offset 0; the string payload is not used.
        refreshMode = 2;
        loadData();
    }

}
