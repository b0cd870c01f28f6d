/*
 * Shows the course-ware groups of one subject, taken from the intent, as an expandable list. The
 * list comes from the local cache first and is then refreshed from the network. loadData runs on
 * every onResume, and pull-to-refresh calls requestCwares; both fill the shared cwareGroups field,
 * either from CourseService's cache or from a CwareGroupRequest. Request callbacks post message
 * 1001 on success or 1002 on failure to the handler, which falls back to the cache and then calls
 * showCwares to bind the list, so the handler built in initExtra must exist before any response
 * arrives. Tapping an open item starts VideoActivity with that item and the subject, and expanding
 * one group collapses the others.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CwareGroupAdapter;
import com.obdera.accmobile.jijiao.api.CwareGroupRequest;
import com.obdera.accmobile.jijiao.api.ResultCallback;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 课程
 *
 */
public class CourseActivity extends BaseModelActivity {
    private CwareGroupAdapter adapter;
    private Handler handler;
    private EListView listView;

    private ArrayList<CwareGroup> cwareGroups = new ArrayList<CwareGroup>();
    private Subject subject = new Subject();

    /**
     * 子项点击事件
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // adapter is only assigned in showCwares, so a child click relies on groups having
            // been shown at least once.
            Cware cware = (Cware) adapter.getChild(groupPosition, childPosition);
            // Only an isOpen value of exactly "1" opens the video; any other value, including
            // null, shows the not-yet-open toast instead.
            if ("1".equals(cware.getIsOpen())) {
                Intent courseIntent = new Intent(activity, VideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cware", cware);
                bundle.putSerializable("subject", subject);
                courseIntent.putExtras(bundle);
                startActivity(courseIntent);
                overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
            } else {
                ToastUtil.showToast(activity, "课程暂未开通,请时常关注");
            }
            // Returning false leaves the click unconsumed, so the list's own default handling
            // still runs after this listener.
            return false;
        }
    };

    /**
     * 父项展开事件，此时关闭其他展开的项
     */
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            int groupCount = adapter.getGroupCount();
            // Collapsing every index except the expanded one keeps at most one group open; with 4
            // groups and group 2 expanded, groups 0, 1 and 3 are collapsed.
            for (int i = 0; i < groupCount; i++) {
                if (groupPosition != i) {
                    listView.collapseGroup(i);
                }
            }
        }
    };

    /**
     * 初始化布局
     */
    @Override
    protected void init() {
        setContentView(R.layout.ji_course_layout);
    }

    /**
     * 读取传入的科目
     */
    @Override
    protected void findViews() {
        // getExtras() is dereferenced directly, so the launching intent must carry a bundle; if it
        // has no "subject" entry, subject becomes null and both loadCache and requestCwares then
        // do nothing.
        subject = (Subject) getIntent().getExtras().getSerializable("subject");
    }

    /**
     * 初始化控件
     */
    @Override
    protected void setListeners() {
        listView = (EListView) findViewById(R.id.cwareListView);
        titleBar.getTitle_text().setText("课程选择");
        titleBar.getRight_button().setText("记录");
        titleBar.getRight_button().setVisibility(View.GONE);
        // Pull-to-refresh is on and load-more paging is off, which matches the empty onLoadMore
        // below.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    /**
     * 设置监听
     */
    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(backClickListener);

        listView.setOnGroupExpandListener(groupExpandListener);
        listView.setOnChildClickListener(childClickListener);
        listView.setRefreshListener(new EListView.RefreshListener() {

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // With no network no request is sent, so nothing would call refreshComplete; the
                // indicator is stopped here instead.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    listView.stopRefresh();
                    ToastUtil.showToast(activity, "请连接网络");
                } else {
                    requestCwares();

                }
            }
        }, PageExtra.getUid(), "course");
    }

    /**
     * 初始化其他数据
     */
    @Override
    protected void initExtra() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent after a successful response has replaced cwareGroups; a null or empty
                    // result still falls back to the cache before the failure toast.
                    case 1001:
                        listView.refreshComplete();
                        if (cwareGroups != null && cwareGroups.size() > 0) {
                            showCwares();
                        } else {
                            if (loadCache()) {
                                showCwares();
                            } else {
                                ToastUtil.showToast(activity, "获取课程失败");
                            }
                        }
                        break;
                    // Sent on callback failure or a Volley error; cwareGroups was not replaced, so
                    // the cache is re-read to show whatever is stored.
                    case 1002:
                        listView.refreshComplete();
                        if (loadCache()) {
                            showCwares();
                        } else {
                            ToastUtil.showToast(activity, "获取课程失败");
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, returning from VideoActivity re-reads the cache and,
        // when online, requests the groups again.
        loadData();

    }

    protected void loadData() {
        // Cached groups are shown at once, and the network request that follows replaces them
        // through handler message 1001.
        if (loadCache()) {
            showCwares();
            if (NetworkUtil.isNetworkAvailable(this)) {
                requestCwares();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                requestCwares();
            } else {
                ToastUtil.showToast(this, "请连接网络");
            }
        }

    }

    /**
     * 加载缓存课程
     *
     * @return 是否有缓存课程
     */
    private boolean loadCache() {
        if (subject != null) {
            // Overwrites cwareGroups with the cached groups for the current user id and the
            // subject's study id, which callers then pass to showCwares.
            cwareGroups = CourseService.getCwareGroups(PageExtra.getUid(), subject.getStudyId());
            if (cwareGroups != null && cwareGroups.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取课程
     */
    private void requestCwares() {
        if (subject != null) {
            // Starts the refresh indicator here; both handler branches end it with
            // refreshComplete.
            listView.startRefresh();
            CwareGroupRequest request = new CwareGroupRequest(this, subject, new ResultCallback<ArrayList<CwareGroup>>() {
                @Override
                public void onSuccess(ArrayList<CwareGroup> data) {
                    // The callback only stores the data and posts a message; all list and toast
                    // work happens in the handler.
                    cwareGroups = data;
                    handler.sendEmptyMessage(1001);
                }

                @Override
                public void onFailure() {
                    handler.sendEmptyMessage(1002);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    handler.sendEmptyMessage(1002);
                }
            });
            // Queuing with the activity's tag lets release cancel every pending request of this
            // screen in one call.
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        }
    }

    /**
     * 显示课程
     */
    private void showCwares() {
        if (cwareGroups != null && cwareGroups.size() > 0) {
            // The adapter is built once, on the first non-empty data; later loads hand the new
            // groups to that same adapter and notify it.
            if (adapter != null) {
                adapter.setGroups(cwareGroups);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CwareGroupAdapter(activity, cwareGroups, false);
                listView.setAdapter(adapter);
            }
        } else {
            ToastUtil.showToast(activity, "获取数据失败");
        }
    }

    /**
     * 返回键监听
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            // Leaves with the same exit animation as the hardware back key below.
            overridePendingTransition(0, R.anim.ji_anim_right_in);
        }
    };
    /**
     * 记录点击事件
     */
    private View.OnClickListener historyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openHistory();
        }
    };

    /**
     * 打开学习记录
     */
    private void openHistory() {
        Intent historyIntent = new Intent(activity, HistoryActivity.class);
        startActivity(historyIntent);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);

    }

    /**
     * 返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled like the title-bar back button, and returning true stops the
        // default handler from also acting on it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {
        Logger.info("info", "release " + tag + "'S  request");
        // Cancels all requests queued under this activity's tag, so Volley will not deliver their
        // responses to the callbacks above.
        BaseApplication.getInstance().cancelRequests(tag);
    }
}
