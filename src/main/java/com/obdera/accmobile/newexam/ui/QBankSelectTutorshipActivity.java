/*
 * Loads the list of courses and shows them so the user can pick the course to follow for the free
 * question bank. A tap saves that course with its first subject to QbankCache, opens
 * QBankFreeHomeActivity and closes this page. A failed request or no network shows the status view
 * with the no-network flag on. An empty reply, or one whose first element is null or has a code
 * other than 1, shows it with the flag off, and the status view's retry button runs the load
 * again.
 */
package com.obdera.accmobile.newexam.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.CourseClassAdapter;
import com.obdera.accmobile.newexam.cache.QbankCache;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 供免费题库使用的辅导专业选择页面
 */
public class QBankSelectTutorshipActivity<S> extends BaseModelFragmentActivity {

    /**
     * Built on the first load and reused by each retry.
     */
    private ApiRequestBuilder<S> classifyRequest;
    private CourseClassAdapter adapter;
    /**
     * Null until a successful load; it is the same list that is handed to the adapter, so tap
     * positions index into it directly.
     */
    private List<QbCourseClassBean.CoursesMsgBean> courseList;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_qbank_select_tutorship);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("请选择关注的考试");

        RecyclerView recycler = (RecyclerView) findViewById(R.id.qbank_select_tutorship_recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseClassAdapter();
        recycler.setAdapter(adapter);
        // The load starts as soon as the list is set up; results reach the adapter through
        // onCourseClassLoaded.
        loadCourseClassify();
    }

    @Override
    protected void setListeners() {
        if (adapter != null) {
            // The adapter is created in findViews, so this listener can only be attached if
            // findViews has run first.
            adapter.setOnCourseSelectListener(new CourseClassAdapter.CourseSelectListener() {
                @Override
                public void onCourseSelected(int position) {
                    // A course with no subjects saves nothing, so the home page opens with
                    // whatever selection was cached before.
                    if (courseList.get(position).getSubjectList() != null && courseList.get(position).getSubjectList().size() > 0) {
                        QbankCache.saveSelection(String.valueOf(courseList.get(position).getCourseEduID()),
                                String.valueOf(courseList.get(position).getSubjectList().get(0).getEduSubjectID()),
                                courseList.get(position).getCourseEduName());
                    }
                    // This page is finished after starting the home page, so going back from there
                    // does not return here.
                    Intent intent = new Intent(QBankSelectTutorshipActivity.this, QBankFreeHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry repeats the whole load, including the network check.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCourseClassify();
            }
        });

    }

    @Override
    protected void updateUI() {


    }


    /**
     * 加载专业科目列表
     */
    public void loadCourseClassify() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadingView.showView();
            if (classifyRequest == null) {
                classifyRequest = new ApiRequestBuilder<S>(ExamRequestType.GET_QBANK_CLASSIFY, new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult<S> result) {
                        // Any failed result is shown as the no-network state.
                        if (!result.isSuccess()) {
                            showStatusView("", true);
                        } else {
                            List<QbCourseClassBean> classBeanList = (List<QbCourseClassBean>) result.getData();
                            onCourseClassLoaded(classBeanList);
                        }
                    }
                });
            }
            classifyRequest.getParams().put("typeFlag", "5");
            classifyRequest.execute();
        } else {
            showStatusView("", true);
        }
    }

    /**
     * 显示错误状态文案
     * @param msg 错误文案
     * @param isNoNet 是否为无网络状态
     */
    private void showStatusView(String msg, boolean isNoNet) {
        // Hides the loading view first so the status view is not covered by it.
        loadingView.hideView();
        statusView.showView();
        statusView.setNoNet(isNoNet);
        statusView.setErrText(msg);
    }

    public void onCourseClassLoaded(List<QbCourseClassBean> courseClassBeans) {
        // An empty reply, a null first element and a code other than 1 all end in the same
        // non-network error state.
        if (courseClassBeans == null || courseClassBeans.size() == 0) {
            showStatusView("", false);
        } else {
            QbCourseClassBean qbCourseClassBean = courseClassBeans.get(0);
            if (qbCourseClassBean == null) {
                showStatusView("", false);
            } else if (qbCourseClassBean.getCode() != 1) {
                showStatusView("", false);
            } else {
                // Only the first element's course list is used; the list is kept by reference, not
                // copied.
                courseList = qbCourseClassBean.getCoursesMsg();
                if (adapter != null) {
                    adapter.setData(courseList);
                }
                statusView.hideView();
                loadingView.hideView();
            }
        }
    }
}
