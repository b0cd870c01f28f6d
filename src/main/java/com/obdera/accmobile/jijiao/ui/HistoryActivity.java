/*
 * Shows the user's recent viewing records for the current subject and syncs them with the server.
 * On each resume, loadRecords reads the subject and any local history, shows it, and starts a sync
 * when the network is up. A sync first uploads pending local results through DownloadHelper if
 * there are any, then always runs the remote history request. The request's outcome comes back to
 * the handler as 1001 or 1002, and the handler falls back to local records when the remote list is
 * missing or empty. records is replaced both by hasLocalRecords and by the remote callback, and
 * showRecords always displays its current value.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.HistoryRecordAdapter;
import com.obdera.accmobile.jijiao.api.HistoryRequest;
import com.obdera.accmobile.jijiao.api.ResultCallback;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.service.DownloadHelper;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 观看记录列表
 *
 */
public class HistoryActivity extends BaseModelActivity {

    private XListView listView;
    // 最近播放适配器
    private HistoryRecordAdapter adapter;
    /**
     * Upload bar, shown by showRecords only while CourseDao reports unsent results for the user.
     */
    private LinearLayout upLoadingLayout;
    private TextView upLoadingButton;

    private Handler handler;
    private DownloadHelper syncTask;
    /**
     * Read again on each loadRecords. hasLocalRecords and showRecords dereference it, so they must
     * not run before it is set.
     */
    private Subject subject;
    private ArrayList<Cware> records = new ArrayList<Cware>();

    @Override
    protected void init() {
        setContentView(R.layout.ji_history_layout);

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        upLoadingLayout = (LinearLayout) findViewById(R.id.upLoadingLayout);
        upLoadingButton = (TextView) findViewById(R.id.upLoadingButton);
        titleBar.getRight_button().setText("同步历史");
        listView = (XListView) findViewById(R.id.subjectListView);
        // Pull-to-refresh starts a sync, and load-more is off.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
        upLoadingButton.setOnClickListener(syncClickListener);
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The title bar's right button opens the full history record screen.
                Intent intent = new Intent(activity, HistoryRecordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
            }
        });
        listView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // Without a network the refresh spinner is stopped at once, since no sync callback
                // would stop it.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    startSync();
                } else {
                    listView.stopRefresh();
                    ToastUtil.showToast((Context) activity, (CharSequence) "请连接网络");
                }
            }

            @Override
            public void onLoadMore() {

            }
        }, new String[]{"history"});
    }

    private View.OnClickListener syncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                // The upload bar is hidden as soon as the user asks to sync.
                upLoadingLayout.setVisibility(View.GONE);
                startSync();
            } else {
                ToastUtil.showToast((Context) activity, (CharSequence) "请连接网络");
            }
        }
    };

    @Override
    protected void initExtra() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        upLoadingLayout.setVisibility(View.GONE);
                        break;
                    // Remote request succeeded. Its list is shown if non-empty; otherwise local
                    // history is reloaded, and a toast appears only if that is empty too.
                    case 1001:
                        // The list view's loading state is ended here for both the success and
                        // failure replies.
                        listView.stopLoad();
                        if (records != null && records.size() > 0) {
                            showRecords();
                        } else {
                            if (hasLocalRecords()) {
                                showRecords();
                            } else {
                                ToastUtil.showToast((Context) activity, (CharSequence) "获取记录失败");
                            }
                        }
                        break;
                    // Remote request failed. Local history is reloaded and shown if any exists.
                    case 1002:
                        listView.stopLoad();
                        if (hasLocalRecords()) {
                            showRecords();
                        } else {
                            ToastUtil.showToast((Context) activity, (CharSequence) "获取记录失败");
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRecords();
    }

    /**
     * 加载最近观看记录
     */
    private void loadRecords() {
        subject = CourseService.getSubject(PageExtra.getUid(), PageExtra.getSubjectID());
        // With local history, it is shown at once and the sync then refreshes it. Without it,
        // nothing can be shown offline.
        if (hasLocalRecords()) {
            showRecords();
            if (NetworkUtil.isNetworkAvailable(this)) {
                startSync();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                startSync();
            } else {
                upLoadingLayout.setVisibility(View.GONE);
                ToastUtil.showToast((Context) this, (CharSequence) "请连接网络");
            }
        }
    }

    // 是否有学习历史
    private boolean hasLocalRecords() {
        // Replaces records with the local history, even when the result is empty, so a later
        // showRecords displays this value.
        records = CourseService.getStudyHistory(PageExtra.getUid(), subject.getStudyId());
        if (records != null && records.size() > 0) {
            return true;
        }
        return false;
    }

    // 显示学习历史列表
    private void showRecords() {
        // The title is built from the subject's study name.
        titleBar.getTitle_text().setText(subject.getStudyName() + "学习记录");
        if (records != null && records.size() > 0) {
            if (adapter != null) {
                adapter.setData(records);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new HistoryRecordAdapter((Context) activity, records);
                listView.setAdapter(adapter);
            }
        } else {
            ToastUtil.showToast((Context) activity, (CharSequence) "获取数据失败");
        }

        // 如果有上传数据，则显示
        if (CourseDao.hasResults(PageExtra.getUid())) {
            upLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            upLoadingLayout.setVisibility(View.GONE);
        }
    }

    // 开始同步
    private void startSync() {
        listView.startRefresh();
        // Pending local results are uploaded first. The callback runs syncRemote on success and on
        // failure alike, so the remote fetch always follows.
        if (CourseDao.hasResults(PageExtra.getUid())) {
            syncTask = new DownloadHelper(this);
            syncTask.start();
            syncTask.fetchData(syncCallback);
        } else {
            syncRemote();
        }
    }

    private ResultCallback<Map<String, String>> syncCallback = new ResultCallback<Map<String, String>>() {
        @Override
        public void onSuccess(Map<String, String> result) {
            syncRemote();
        }

        @Override
        public void onFailure() {
            syncRemote();
        }
    };

    // 同步远程
    private void syncRemote() {
        // Both the result callback's failure and the Volley error listener send 1002, so the
        // handler treats them the same.
        HistoryRequest request = new HistoryRequest(
                (Context) this, subject, new ResultCallback<ArrayList<Cware>>() {
            @Override
            public void onSuccess(ArrayList<Cware> result) {
                // The remote list replaces records before 1001 is sent, and the handler reads it
                // there.
                records = result;
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(1002);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(1002);
                    }
                });

        // Queued under this activity's tag, so release cancels it if it is still pending.
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * 释放请求
     */
    @Override
    protected void release() {
        Logger.info("info", "release " + tag + "'S  request");
        BaseApplication.getInstance().cancelRequests(tag);
    }

}
