/*
 * Shows a paged, pull-to-refresh list of questions asked either by the signed-in user (type 1) or
 * by another user identified by uid (type 2). Refresh and load-more gestures set loadMode and call
 * loadData, which checks the network, moves pageOffset in steps of 10 and asks MineApi for that
 * page. The callback then runs finishLoading, handleEmptyResponse, handleResponse and
 * showQuestions in turn, so the adapter's data is either replaced or appended to. initRecyclerView
 * must run before loadData because the callback touches recyclerView and the adapter. An EventBus
 * subscription, registered in init and removed in onDestroy, updates a single row when that
 * question's state changes elsewhere.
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
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.bean.TypeLabel;
import com.telnofen.questionlibray.mine.adapter.MyAskedAdapter;
import com.telnofen.questionlibray.mine.listener.OnItemClickListener;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAskedQuestion;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @desc  我的提问
 */
public class MyAskedListActivity extends BaseModelActivity {

    private static String TAG = MyAskedListActivity.class.getSimpleName();
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;
    private MyAskedAdapter questionAdapter;
    /**
     * Click and EventBus handlers look up rows by position or ID in this list, which is handed to
     * the adapter when it is built.
     */
    private List<MyAskedQuestion.QuestionListBean> questionList = new ArrayList<>();
    /**
     * 1 means the signed-in user's own questions, 2 another user's; it picks both the title and
     * which MineApi call loadData makes.
     */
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
        Intent intent = new Intent(context, MyAskedListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Same as start but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is
     * not an Activity; only type is checked here, and uid is passed on as given.
     */
    public static void startInNewTask(Context context, int type, String uid) {

        if (type != 1 && type != 2) {
            Logger.log("faq", TAG + "go2MineActivity: 参数null");
            return;
        }
        Intent intent = new Intent(context, MyAskedListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(QuestionResources.LayoutIds.mine_activity_asked_list_layout);
        // Must stay balanced by the unregister call in onDestroy, or the bus keeps a reference to
        // this activity.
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
        // The adapter and views are set up before the first load because the load callback writes
        // to them.
        initRecyclerView();
        loadData();

    }

    private void initRecyclerView() {
        questionAdapter = new MyAskedAdapter(activity, questionList);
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
                // A pull-to-refresh always goes back to page 0 through loadMode 2.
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
                // 跳转前检查该问题状态
                int isReport = questionList.get(position).getIsReport();
                // 1被举报，2未通过审核
                if (isReport == 1) {
                    Toast.makeText(activity, "问题已被举报", Toast.LENGTH_SHORT).show();
                } else if (isReport == 2) {
                    Toast.makeText(activity, "问题审核未通过", Toast.LENGTH_SHORT).show();
                } else {
                    // Only questions that are neither reported nor rejected open the detail page;
                    // the other two states just show a toast.
                    FaqDetailActivity.launch(activity, questionID);
                }
            }
        });
        // Stays visible until finishLoading hides it when the first response arrives, or
        // checkNetwork hides it when offline.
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
        // only type 2 changes the row, setting its accept flag to 3.
        for (final MyAskedQuestion.QuestionListBean listBean : questionList) {
            if (typeLabel.getName().equals(listBean.getQuestionID())) {
                if (typeLabel.getType() == 2) {//验证刷新类型，来选择界面的刷新类型
                    listBean.setAnsAcceptFlag(3);//刷新布局控件状态
                }
                questionAdapter.refreshData();//刷新adapter
                break;
            }

        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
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

        // Example: refresh sets 0, two load-mores request 10 then 20; if the request at 20 fails
        // the handlers roll it back to 10, so the next load-more asks for 20 again.
        if (loadMode == 2) {//刷新
            pageOffset = 0;
        } else {//加载更多
            pageOffset = pageOffset + 10;
        }

        if (type == 2) {
            // The type 1 call sends no uid, only the offset as a string.
            MineApi.getOtherAskQuestion(uid, "" + pageOffset, dataCallback);
        } else if (type == 1) {
            MineApi.getMyAskQuestion("" + pageOffset, dataCallback);
        }

    }

    private void handleResponse(DataResult dataResult) {
        // handleEmptyResponse has already ensured the data list is non-empty; only its first
        // element is read, as one page of results.
        MyAskedQuestion questionListWithPage = (MyAskedQuestion) dataResult.getData().get(0);
        // A code other than 1 counts as failure: a load-more offset is rolled back, the server
        // message is shown when there is one, and retry is offered.
        if (questionListWithPage == null || questionListWithPage.getCode() != 1) {
            if (loadMode == 1) pageOffset = pageOffset - 10;
            if (questionListWithPage != null) errorView.showMessage(questionListWithPage.getMsg());
            showErrorView(true);
            return;
        }


        List<MyAskedQuestion.QuestionListBean> dataList = questionListWithPage.getQuestionList();

        if (handleEmptyList(dataList)) return;

        showQuestions(dataList);
    }

    private void showQuestions(List<MyAskedQuestion.QuestionListBean> dataList) {
        errorView.setShown(false);
        // A page shorter than 10 means no further page, e.g. 7 rows mark the end; exactly 10
        // leaves load-more enabled.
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

    private boolean handleEmptyList(List<MyAskedQuestion.QuestionListBean> dataList) {
        // An empty list on refresh clears the adapter and shows the empty message without retry;
        // on load-more the footer only marks the end, and the offset is not rolled back here.
        if (dataList == null || dataList.size() <= 0) {
            if (loadMode == 2) {
                questionAdapter.clear();
                errorView.showMessage("暂无数据");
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
        // Ends both the refresh and load-more states of the list.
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
                errorView.showMessage("暂无数据");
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
}
