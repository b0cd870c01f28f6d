/*
 * Shows the exam subjects stored locally as an expandable list of course groups over their
 * subjects, and marks the ones the user follows. reloadData shows local rows at once and, when
 * online, sends the major-list request, whose reply triggers a second refresh from the database.
 * The user can clear all followed subjects or leave. Every exit path ends in finishWithResult,
 * which chooses the next screen or result from the "from" extra and from whether any subject is
 * followed. EventBus is registered in findViews and unregistered in onDestroy.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.dao.SubjectDao;
import com.obdera.accmobile.course.dao.SubjectUserDao;
import com.obdera.accmobile.course.entity.CourseExercise;
import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.course.request.CourseEntityRequest;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.home.adapter.CourseExpandableAdapter;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 关注科目（可一层一层点开）
 */
public class CareSubjectExpandActivity extends BaseModelActivity implements
        View.OnClickListener {

    private EListView listView;
    private TextView startStudyButton;
    private TextView clearButton;
    /**
     * Replaced on each refreshSubjectList call by the list SubjectDao returns; the adapter is
     * handed that same list.
     */
    List<CourseEntity3> subjects;
    private CourseExpandableAdapter adapter;
    private String from;
    private String homeInfo;

    @Override
    protected void init() {
        setContentView(R.layout.course_care_subject_activity);
    }

    @Override
    protected void findViews() {
        from = getIntent().getStringExtra("from");
        homeInfo = getIntent().getStringExtra("homeInfo");
        // A missing "from" becomes "1", so only an explicit "0" shows the skip button and sends
        // the user on to MainActivity.
        from = from == null ? "1" : from;
        // 注册EventBusg事件
        EventBus.getDefault().register(this);

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then finishWithResult sets the result and the
        // follow-up screen.
        super.onBackPressed();
        finishWithResult();
    }


    @Override
    protected void setListeners() {
        listView = (EListView) findViewById(R.id.expand_listview_choose_course);
        startStudyButton = (TextView) findViewById(R.id.tv_start_study);
        clearButton = (TextView) findViewById(R.id.tv_clear_subjet);
        listView.setPullLoadEnable(false);
        // Only pull-to-refresh is enabled; there is no paging.
        listView.setPullRefreshEnable(true);
        subjects = new ArrayList<CourseEntity3>();
        listView.setGroupIndicator(null);
        titleBar.getTitle_text().setText("选择考试");
        if (from.equals("0")) {
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            titleBar.getRight_button().setText("跳过");
        } else {
            titleBar.getRight_button().setVisibility(View.GONE);
        }

    }

    @Override
    protected void updateUI() {
        startStudyButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        titleBar.getRight_button().setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.prepareRefresh();
                reloadData();

            }
        });
        // Returning true consumes group clicks, so groups cannot be collapsed; expandAllGroups
        // keeps them all open.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnRefreshListener(new EListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listView.prepareRefresh();
                reloadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left button, the skip button and start study all leave the same way.
            case R.id.bar_left_btn:
            case R.id.bar_right_btn:
                finishWithResult();
                break;
            case R.id.tv_start_study:
                finishWithResult();
                break;
            case R.id.tv_clear_subjet:
                showClearDialog();
                break;

        }

    }

    @Override
    protected void initExtra() {
        reloadData();
    }


    /**
     * Local data is shown first. If online, the major-list request triggers a second pass with
     * remote=false. If offline with an empty table, the error view with retry is shown at once.
     */
    public void reloadData() {
        showLoadingView();
        refreshSubjectList(true);
        // 请求专业列表
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestMajorList();
        }

    }


    /**
     * 请求专业列表
     */
    private void requestMajorList() {
        new CourseEntityRequest(CourseUrl.MAJOR_LIST,
                new DataCallback<ExamQuestion>() {

                    @Override
                    public void buildDataCallBack(DataResult<ExamQuestion> messageResult) {
                        // Both branches refresh with remote=false, so any reply, empty or not,
                        // ends the waiting state set up by the first pass.
                        if (messageResult.getData() != null
                                && messageResult.getData().size() > 0
                                && messageResult.getData().get(0) != null) {
                            refreshSubjectList(false);
                        } else {
                            refreshSubjectList(false);
                        }

                    }
                }).execute();

    }

    /**
     * 获取数据库中的课程列表
     */
    private void refreshSubjectList(boolean remote) {
        // Clears the list the adapter currently holds, then takes a fresh query result; the
        // adapter is pointed at the new list below.
        subjects.clear();
        subjects = SubjectDao.querySubjects();
        listView.stopRefresh();
        // There are three outcomes. If rows exist, the list is shown. If the table is empty on the
        // first pass while online, the spinner stays until the major-list reply. Otherwise the
        // list is hidden and the error view with retry is shown. For example, on first launch
        // online with an empty table, reloadData keeps loading, then the reply's pass shows the
        // error view if the table is still empty.
        if (null != subjects && subjects.size() != 0) {
            hideErrorView();
            listView.setVisibility(View.VISIBLE);
            // Selection flags are set before the adapter gets the list, so followed subjects show
            // as selected on first draw.
            markSelectedSubjects();
            hideLoadingView();
            listView.stopRefresh();
            if (adapter == null) {
                adapter = new CourseExpandableAdapter(subjects, this);
                listView.setAdapter(adapter);
            } else {
                adapter.setCourses(subjects);
                adapter.notifyDataSetChanged();
            }
            expandAllGroups();
        } else if (remote && NetworkUtil.isNetworkAvailable(this)) {
            showLoadingView();
        } else {
            listView.setVisibility(View.GONE);
            hideLoadingView();
            showErrorView();
            errorView.setRetryVisible(true);
            listView.stopRefresh();
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showToast("网络不给力哦...");
            }
        }
    }

    /**
     * 把已选中的科目与adapter关联
     */
    private void markSelectedSubjects() {
        // For each followed subject, every exercise in every group is compared by subject id and
        // matches are flagged selected; a subject listed under two groups is flagged in both.
        List<CourseExercise> selectedSubjects = SubjectUserDao
                .querySubjectUsers();
        if (null != selectedSubjects) {
            for (int i = 0; i < selectedSubjects.size(); i++) {
                for (int j = 0; j < subjects.size(); j++) {
                    List<CourseExercise> exers = subjects.get(j).getExercises();
                    if (exers != null) {
                        // 循环查找科目是否被选中了
                        for (int k = 0; k < exers.size(); k++) {
                            if (TextUtils.equals(
                                    subjects.get(j).getExercises().get(k).getSubjectId(),
                                    selectedSubjects.get(i).getSubjectId())) {
                                // 存在相同的科目被选中了
                                subjects.get(j).getExercises().get(k).setSelected(true);

                            }
                        }

                    }
                }
            }
        }

    }

    private void expandAllGroups() {
        for (int i = 0; i < subjects.size(); i++) {
            // Every group is expanded, since group clicks are blocked and could not open them.
            listView.expandGroup(i);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mark;
        // Back is consumed here and routed to finishWithResult, so the key never reaches the base
        // class's key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            mark = true;
        } else {
            mark = super.onKeyDown(keyCode, event);
        }
        return mark;
    }

    private void finishWithResult() {
        // With no subjects loaded, the screen just finishes. Otherwise, if at least one subject is
        // followed, "from" of "0" opens MainActivity, any other value returns result 1, and a
        // TaskProvider is created with key "gzks_1". With none followed, it finishes with no
        // result. The "updateHomeInfo" event is posted only when homeInfo is "1" and subjects were
        // loaded.
        if (null == subjects || subjects.size() == 0){
            finish();
        }else{
            List<CourseExercise> selectedSubjects = SubjectUserDao.querySubjectUsers();
            if (null != selectedSubjects && selectedSubjects.size() > 0) {
                if (from.equals("0")) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    setResult(1, null);
                    finish();
                }
                new TaskProvider<>("gzks_1", null);
            } else {
                finish();
            }
            if (!StringUtil.isEmpty(homeInfo) && "1".equals(homeInfo)) {
                // 发送更新首页的信息
                EventBus.getDefault().post(new Bundle(), "updateHomeInfo");
            }
        }
    }


    /**
     * Activity被销毁的时候反注册EventBus事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示清除弹出框
     */
    private void showClearDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        // The dialog is shown before its texts are set, and updateViews applies them.
        dialog.show();
        ConfirmDialog.ViewHolder holder = dialog.getViewHolder();
        holder.titleView.setText("温馨提示");
        holder.confirmButton.setText("确定");
        holder.cancelButton.setText("取消");
        holder.messageView.setText("将要清除所有关注科目");
        dialog.updateViews();
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clears every followed subject, then redraws from the database with remote=false,
                // so the marks are rebuilt from the now-empty selection table.
                SubjectUserDao.clearSubjectUsers();
                refreshSubjectList(false);
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is cleared.
                dialog.dismiss();
            }
        });
    }
}
