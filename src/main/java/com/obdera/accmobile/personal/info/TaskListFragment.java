/*
 * Lists the reward tasks of one type and lets the user claim a task's reward. The host must call
 * setTaskType before initData2 runs, because requestTasks switches on that string: "0" loads the
 * recommended list, "1" the daily list, and any other value sends nothing. Every request, whether
 * a list load or a claim, reports to this fragment's single buildDataCallBack, which tells them
 * apart by the request's API name. The refreshing flag links pull-to-refresh to that callback, and
 * clickedPosition links a claim click to its result.
 */
package com.obdera.accmobile.personal.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.personal.adapter.TaskListAdapter;
import com.obdera.accmobile.personal.activity.RewardsDialog;
import com.obdera.accmobile.personal.model.Progress;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.loader.ProfileLoaderFactory;
import com.obdera.accmobile.personal.net.loader.ProgressLoaderFactory;
import com.obdera.accmobile.personal.net.loader.TaskLoaderFactory;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.startup.util.ProgressDialogUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表页
 */

public class TaskListFragment<S> extends AppBasePageFragment implements DataCallback {
    private String taskType;
    private LRecyclerView recyclerView;
    private List<Progress> taskList = new ArrayList<>();
    private TaskListAdapter taskAdapter;
    /**
     * Set from a pull until the list result arrives, it decides whether the callback ends a pull
     * or hides the loading view.
     */
    private boolean refreshing;
    /**
     * Each request object is built once and then executed again, so params set when it is built
     * stay for later calls.
     */
    private TaskLoaderFactory<S> recommendRequest;
    private ProfileLoaderFactory<S> dayTaskRequest;
    private ProgressLoaderFactory expValueRequest;
    /**
     * Index into taskList of the last claimed task, read when the claim result arrives; a second
     * click before then overwrites it.
     */
    private int clickedPosition;
    private View divider;
    private IUiListener shareListener;

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        super.initData2(savedInstanceState);
        initLayout(R.layout.personal_task_list_fragment);
        initShareListener();
        initRecyclerView();
        setListeners();
        requestTasks();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // For daily tasks, this reloads the list whenever the base fragment calls loadData. It
        // reuses requestTasks' request object but skips the network check and the loading view.
        if ("1".equals(taskType)) {
            if (dayTaskRequest == null) {
                dayTaskRequest = new ProfileLoaderFactory<>(ApiType.GET_DAY_TASK, TaskListFragment.this);
                dayTaskRequest.getParams().put("siteID", AppConfig.getSiteId());
            }
            dayTaskRequest.execute();
        }
    }

    private void requestTasks() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // A pull shows its own indicator, so the full loading view is shown only for a plain
            // load.
            if (!refreshing) {
                showLoadingView();
            }

            switch (taskType) {
                case "0":
                    if (recommendRequest == null) {
                        recommendRequest = new TaskLoaderFactory<>(ApiType.GET_RECOMMON_TASK, TaskListFragment.this);
                        recommendRequest.getParams().put("siteID", AppConfig.getSiteId());
                    }
                    recommendRequest.execute();
                    break;
                case "1": // 日常任务
                    if (dayTaskRequest == null) {
                        dayTaskRequest = new ProfileLoaderFactory<>(ApiType.GET_DAY_TASK, TaskListFragment.this);
                        dayTaskRequest.getParams().put("siteID", AppConfig.getSiteId());
                    }
                    dayTaskRequest.execute();
                    break;
                default:
                    break;
            }
        } else {
            // getActivity can be null once the fragment is detached, hence the check before
            // showing the toast.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ToastUtil.showToast(activity, "请连接网络");
            }
        }
    }

    /**
     * 初始化腾讯 SDK 的监听器，回调到本界面
     */
    private void initShareListener() {
        // The listener only logs. It goes to the adapter for sharing and to the Tencent SDK in
        // onActivityResult.
        shareListener = new IUiListener() {

            @Override
            public void onComplete(Object response) {
                Log.d(tag, ">>>>onComplete: ");
            }

            @Override
            public void onError(UiError uiError) {
                Log.d(tag, ">>>>onError: ");
            }

            @Override
            public void onCancel() {
                Log.d(tag, ">>>>onCancel: ");
            }
        };
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    private void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.lrv_point_ques);
        divider = findView(R.id.v_line);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // refresh view
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
    }

    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                requestTasks();
            }
        });
        // Retry repeats the same load that runs when the page first opens.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTasks();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only clears the flag and sends no request; refreshAdapter also turns
                // load-more off when it builds the adapter.
                refreshing = false;
            }
        });
    }

    private TaskListAdapter.TaskClickListener itemClickListener = new TaskListAdapter.TaskClickListener() {
        @Override
        public void onTaskClick(Progress progress, int position) {
            // The progress dialog stays up until the GET_EXPER_VALUE result dismisses it.
            ProgressDialogUtil.show(getActivity(), "处理中...");
            clickedPosition = position;
            // Built on the first click; after that, only activityNumber and useID are set for each click.
            if (expValueRequest == null) {
                expValueRequest = new ProgressLoaderFactory<>(ApiType.GET_EXPER_VALUE, TaskListFragment.this);
                expValueRequest.getParams().put("siteID", AppConfig.getSiteId());
                expValueRequest.getParams().put("userID", AppPreferences.getUid());
            }
            // activityNumber is read from taskList at the given position, while useID comes from
            // the clicked Progress object itself.
            expValueRequest.getParams().put("activityNumber", taskList.get(position).getRemark());
            expValueRequest.getParams().put("useID", progress.getEndTime());
            expValueRequest.execute();
        }
    };

    @Override
    public void buildDataCallBack(DataResult dataResult) {
        if (dataResult != null) {
            // Results are routed by the name of the request's ApiType constant, so each loader
            // must carry its own constant.
            switch (dataResult.getRequestParams().name()) {
                case "GET_RECOMMON_TASK":
                case "GET_DAY_TASK": // 日常任务
                    if (dataResult.isSuccess()) {
                        // A pull result only clears the flag, because no loading view was shown
                        // for it.
                        if (refreshing) {
                            refreshing = false;
                        } else {
                            hideLoadingView();
                        }

                        List list = dataResult.getData();
                        // An empty result keeps the old list but still ends the pull animation
                        // with the current count.
                        if (list != null && list.size() > 0) {
                            taskList.clear();
                            taskList.addAll(list);
                            recyclerView.refreshComplete(taskList.size());
                            refreshAdapter();
                        } else {
                            recyclerView.refreshComplete(taskList.size());
                        }
                    } else {
                        // On failure, any pull in progress is ended, and the error view is shown
                        // only while the fragment is still attached.
                        if (refreshing) {
                            refreshing = false;
                            recyclerView.refreshComplete(taskList.size());
                        }
                        if (null != getActivity()) {
                            showErrorView();
                        }
                    }
                    break;
                case "GET_EXPER_VALUE":
                    ProgressDialogUtil.dismiss(getActivity());
                    if (dataResult.isSuccess()) {
                        // 更新文本状态
                        taskList.get(clickedPosition).setStartTime("1");
                        showRewardDialog(taskList.get(clickedPosition));
                        refreshAdapter();
                    } else {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            ToastUtil.showToast(activity, "领取失败");
                        }
                    }
                default:
                    break;
            }
        }
    }

    private void refreshAdapter() {
        // The adapter wraps taskList itself, so later updates need only a notify.
        if (taskAdapter == null) {
            taskAdapter = new TaskListAdapter(getActivity(), taskList, taskType, shareListener);
            taskAdapter.setItemClickListener(itemClickListener);
            LRecyclerViewAdapter mAdapter = new LRecyclerViewAdapter(taskAdapter);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLoadMoreEnabled(false);
        } else {
            taskAdapter.notifyDataSetChanged();
        }
    }

    private void showRewardDialog(Progress progress) {
        // Returns without showing anything when the fragment is detached or no task is given.
        if(progress == null || getActivity() == null) return;
        String acNumber = progress.getEndTime();
        // An endTime of "jindu" picks dialog mode 2 and any other value picks mode 3; both pass
        // the task's finished, total and progress values.
        if(acNumber != null && "jindu".equals(acNumber)) {
            RewardsDialog.start(getAppContext(), 2, progress.getFinished(),
                    progress.getTotal(), progress.getProgress());
        } else {
            RewardsDialog.start(getAppContext(), 3, progress.getFinished(),
                    progress.getTotal(), progress.getProgress());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the Tencent SDK only once the share listener exists. With
        // request code 10100 and result code 10103, 10104 or 11103, the data is also passed to
        // handleResultData.
        if (shareListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    shareListener);
            // 交由腾讯 SDK 处理其回调结果
            if (requestCode == 10100) {
                if (resultCode == 10103
                        || resultCode == 10104
                        || resultCode == 11103) {
                    Tencent.handleResultData(data, shareListener);
                }
            }
        }
    }
}
