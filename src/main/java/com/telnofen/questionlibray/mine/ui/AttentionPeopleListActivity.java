/*
 * Shows a paged list of users linked to otherUid by following. attentionType chooses the list: 1
 * for people they follow, 2 for their followers. type (1 for self, 2 for another user) shapes the
 * title and is passed to the adapter. loadData sets offset from refreshMode and calls
 * MineApi.getAttentionFun. Its callback hides the loading, filters failures with
 * handleRequestError, then fills or empties the list through handleResult, checkEmpty and
 * showList. Refresh, load-more, retry and the refresh event all call loadData again. Follow and
 * unfollow taps are only forwarded as EventBus events that carry the item position.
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
import com.telnofen.questionlibray.mine.adapter.AttentionAdapter;
import com.telnofen.questionlibray.mine.listener.OnAttentionListener;
import com.telnofen.questionlibray.mine.listener.OnItemClickListener;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AttentionFun;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 关注的人。关注TA的人
 */
public class AttentionPeopleListActivity extends BaseModelActivity {

    private static String TAG = AttentionPeopleListActivity.class.getSimpleName();

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;
    private AttentionAdapter attentionAdapter;

    private int type; // 1--我 2--TA
    /**
     * Read from the intent with a default of 2. startAttention sends 1 and both follower starters
     * send 2; it goes to the server as a string.
     */
    private int attentionType;//关注类型，1-我关注的人 2-关注我的人
    private String otherUid;//要查询的用户id
    /**
     * Given to the adapter when it is built; the row click handler reads a user id from it by
     * position.
     */
    private List<AttentionFun.AttentionListBean> attentionList = new ArrayList();

    //刷新模式，1--加载更多 2--刷新列表
    private int refreshMode = 2;
    /**
     * Page start in steps of 10. It is 0 on refresh and grows by 10 for each load-more. It drops
     * by 10 again when a load-more request fails, returns no result element, or gets a code other
     * than 1.
     */
    private int offset = 0;

    /**
     * 关注的人
     *
     * @param type    1--我 2--TA
     */
    public static void startAttention(Context context, int type, String otherUid) {

        // If StringUtil.isNotNull rejects otherUid, the method returns without logging. A type
        // other than 1 or 2 is logged, and nothing starts.
        if (StringUtil.isNotNull(otherUid)) {
            if (type != 1 && type != 2) {
                Logger.log("faq", TAG + "go2MineActivity: 参数null");
            } else {
                Intent intent = new Intent(context, AttentionPeopleListActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("otherUid", otherUid);
                intent.putExtra("attentionType", 1);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 关注TA的人
     *
     * @param type    1--我 2--TA
     */
    public static void startFollowers(Context context, int type, String otherUid) {

        if (StringUtil.isNotNull(otherUid)) {
            if (type != 1 && type != 2) {
                Logger.log("faq", TAG + "go2MineActivity: 参数null");
            } else {
                Intent intent = new Intent(context, AttentionPeopleListActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("otherUid", otherUid);
                intent.putExtra("attentionType", 2);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 关注TA的人
     *
     * @param type    1--我 2--TA
     */
    public static void startFollowersNewTask(Context context, int type, String otherUid) {

        // Same as startFollowers plus FLAG_ACTIVITY_NEW_TASK, which Android requires when the
        // context is not an Activity.
        if (StringUtil.isNotNull(otherUid)) {
            if (type != 1 && type != 2) {
                Logger.log("faq", TAG + "go2MineActivity: 参数null");
            } else {
                Intent intent = new Intent(context, AttentionPeopleListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", type);
                intent.putExtra("otherUid", otherUid);
                intent.putExtra("attentionType", 2);
                context.startActivity(intent);
            }
        }
    }


    @Override
    protected void init() {

        setContentView(QuestionResources.LayoutIds.mine_activity_common_list_layout);

        EventBus.getDefault().register(this);

        // Missing extras fall back to type 2 and attentionType 2.
        type = getIntent().getIntExtra("type", 2);
        otherUid = getIntent().getStringExtra("otherUid");
        attentionType = getIntent().getIntExtra("attentionType", 2);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String who;
        if (type == 2) {
            who = "TA";
        } else {
            who = "我";
        }
        String title = "";
        // For example, type 1 with attentionType 2 gives 关注我的, and type 2 with attentionType 1
        // gives TA关注的.
        if (attentionType == 2) {
            title = "关注" + who + "的";
        } else {
            title = who + "关注的";
        }
        titleBar.getTitle_text().setText(title);

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        // The list and adapter must exist before loadData, because its callback updates them.
        initListView();
        loadData();
    }

    private void initListView() {

        attentionAdapter = new AttentionAdapter(activity, attentionList, type);
        adapter = new LRecyclerViewAdapter(attentionAdapter);

        recyclerView = (LRecyclerView) findViewById(QuestionResources.IdRes.lrv_common);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置下拉刷新Progress的样式
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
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

        attentionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Row taps and follow-button taps are told apart by view id. A row tap opens the
                // tapped user's personal page; the button only shows a toast.
                int id = view.getId();
                if(id == QuestionResources.IdRes.rl_item_root){
                    PersonalActivity.startPersonalPage(activity, 2, attentionList.get(position).getUserID());
                }else if(id == QuestionResources.IdRes.tv_attention){
                    Toast.makeText(activity, "添加关注", Toast.LENGTH_SHORT).show();
                }
            }
        });

        attentionAdapter.setOnAttentionListener(new OnAttentionListener() {
            @Override
            public void onAddAttention(int position) {
                // The event carries only the item position under this tag, and this activity does
                // not subscribe to it itself.
                EventBus.getDefault().post(position, "TAG_ADD_ATTENTION");
            }

            @Override
            public void onCancelAttention(int position) {
                EventBus.getDefault().post(position, "TAG_CANCEL_ATTENTION");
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

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 加载网络数据
     */
    private void loadData() {

        // When offline, checkNetwork shows the network error with retry and no request is sent.
        // The offset is left as it was, because it only changes further down.
        if (checkNetwork()) {
            //网络异常
            return;
        }

        DataCallback listStateCallback = new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                //加载成功或失败都需要结束以动画显示的loading
                hideLoading();
                // hideLoading resets the no-more flag before the result is handled, so showList or
                // checkEmpty can set it again for this page.
                if (!handleRequestError(dataResult)) {
                    handleResult(dataResult);
                }
            }
        };

        // For example, a refresh sends offset 0, and two load-mores after it send 10 and then 20.
        if (refreshMode == 2) {
            offset = 0;
        } else {
            offset = offset + 10;
        }
        MineApi.getAttentionFun(otherUid, attentionType + "", offset + "", listStateCallback);

    }

    private void handleResult(DataResult dataResult) {
        // Reached only when handleRequestError saw at least one data element, so index 0 exists.
        // Code 1 is success. Otherwise a load-more offset is rolled back, the server message is
        // shown when there is a result object, and retry is offered.
        AttentionFun attentionFun = (AttentionFun) dataResult.getData().get(0);
        if (attentionFun != null && attentionFun.getCode() == 1) {
            List<AttentionFun.AttentionListBean> attentionList = attentionFun.getAttentionList();
            if (!checkEmpty(attentionList)) {
                showList(attentionList);
            }
        } else {
            if (refreshMode == 1) {
                //还原请求参数
                offset = offset - 10;
            }
            if (attentionFun != null) {
                errorView.setErrorText(attentionFun.getMsg());
            }
            showErrorView(true);
        }
    }

    private void showList(List list) {
        errorView.setShown(false);
        // Fewer than 10 items ends paging; for example, 4 items set no-more, while a full page of
        // 10 keeps load-more on.
        if (list.size() < 10) {
            //数据不足每页请求的数量，所以没有更多了
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }

        // Load-more appends to the adapter, and refresh replaces its contents.
        if (refreshMode == 1) {
            //加载更多列表
            attentionAdapter.addAll(list);

        } else {
            //刷新当前列表
            attentionAdapter.setDataList(list);
        }
    }

    /**
     * 判断数据是不是空的
     *
     * @param list 数据源
     * @return true--数据空
     */
    private boolean checkEmpty(List list) {

        // An empty page on refresh clears the adapter and shows the empty message with no retry
        // button. An empty page on load-more only stops paging. Returning true keeps showList from
        // running.
        if (list == null || list.size() <= 0) {
            if (refreshMode == 2) {
                //清空当前的列表
                attentionAdapter.clear();
                errorView.setErrorText("暂无关注数据");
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
    private void hideLoading() {

        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * 处理网络请求错误
     */
    private boolean handleRequestError(DataResult dataResult) {

        // Each branch returns. It returns false only for a successful result with data, which lets
        // handleResult run. It returns true after a failure (retry shown, load-more offset rolled
        // back) or after an empty success (empty message on refresh, offset rolled back on
        // load-more).
        if (!dataResult.isSuccess()) {

            //网络不正常，请求没成功
            if (refreshMode == 1) {
                //还原请求参数
                offset = offset - 10;
            }
            showErrorView(true);
            return true;
        } else if (dataResult.getData() != null && dataResult.getData().size() > 0) {
            return false;
            //网络正常,请求成功，列表不为空
        } else {

            //空
            if (refreshMode == 2) {
                errorView.setErrorText("暂无关注数据");
                showErrorView(false);
            } else {
                //还原请求参数
                offset = offset - 10;
            }
            return true;
        }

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
    private void showErrorView(boolean showButton) {
        errorView.setShown(true);
        errorView.setRetryVisible(showButton);
        // Retry calls loadData with the current refreshMode, so a failed load-more asks again for
        // the same page, since its offset was rolled back.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * 收到刷新事件后刷新当前页面
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUI(String data) {

        // Reloads from offset 0 on any event with this tag; the string payload is not used.
        refreshMode = 2;
        loadData();
    }
}
