/*
 * Shows the logged-in user's process assessments as an expandable list and opens a detail screen
 * for a tapped item. findViews starts a network request that is built once with the user id. Its
 * callback hides the loading view and keeps only the first element of the result. If the activity
 * is still alive, it stores the groups in processTests and posts a message to the handler, which
 * runs on the main thread. The handler either shows an error view or fills the list, building the
 * adapter the first time. Child clicks look up processTests by group and child index, so that
 * field must hold the same list the adapter was given.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CourseProcessExpandableAdapter;
import com.obdera.accmobile.jijiao.data.presenter.CourseProcessListPresenterFactory;
import com.obdera.accmobile.jijiao.request.RequestType;
import com.obdera.accmobile.jijiao.entity.CourseProcessListResponse;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

/**
 * The type parameter S is only passed on to the presenter and its callback; the activity never
 * uses it directly.
 */
public class CourseProcessActivity<S> extends BaseModelActivity {

    /**
     * Assigned in setListeners and used by the handler when results arrive.
     */
    EListView listView;

    private CourseProcessExpandableAdapter adapter;

    /**
     * Set only from a code-1 response and read both by the handler and by the child click
     * listener, so the click indexes always match the groups the adapter shows.
     */
    List<CourseProcessListResponse.StudyProcessTestsBean> processTests;

    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Group and child positions from the list view are used as indexes into processTests,
            // which is also the list handed to adapter.setGroups.
            CourseProcessListResponse.StudyProcessTestsBean.CourseProcessTestsBean bean = processTests.get(groupPosition).getCourseProcessTests().get(childPosition);
            if(bean!=null){
                int studyId = bean.getStudyId();
                int courseId = bean.getCourseId();
                Intent intent = new Intent(CourseProcessActivity.this,CourseProcessDetailActivity.class);
                intent.putExtra("studyId",studyId);
                intent.putExtra("courseId",courseId);
                startActivity(intent);
            }

            // Returning true marks the click as handled even when the bean is null and nothing is
            // started.
            return true;
        }
    };


    @Override
    protected void init() {
        setContentView(R.layout.activity_course_process_layout);
    }

    @Override
    protected void findViews() {
        // Loading starts as soon as views are looked up; the list itself is bound later by the
        // handler.
        loadProcessTests();
    }

    /**
     * Created lazily on the first load and then reused for later calls.
     */
    CourseProcessListPresenterFactory<S> dataRequest;

    /**
     * 加载过程考试列表数据
     */
    private void loadProcessTests() {
        // The request and its userId parameter are set up only once, so a later call re-executes
        // the same request with the same user id.
        if (dataRequest == null) {
            dataRequest = new CourseProcessListPresenterFactory<S>(
                    RequestType.GET_USER_PROCESS_TESTLIST_URL,
                    new DataCallback<S>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void buildDataCallBack(DataResult result) {
                            // The loading view is hidden for every outcome; an empty or null
                            // result list shows the error view.
                            loadingView.hideView();
                            if (result.isSuccess()) {
                                if (result.getResult() != null
                                        && ((List) result.getResult()).size() > 0) {
                                    // Only the first element of the result list is read, as the
                                    // single list response.
                                    CourseProcessListResponse response = (CourseProcessListResponse) ((List) result.getResult()).get(0);
                                    // Activity.isDestroyed exists only from API 17
                                    // (JELLY_BEAN_MR1), so older versions can test only
                                    // isFinishing. If the activity is gone, no message is posted
                                    // and the screen is left alone.
                                    boolean isActivityAlive =
                                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                                                    (!isFinishing() && !isDestroyed()) :
                                                    !isFinishing();
                                    if (isActivityAlive) {
                                        // Code 1 posts what=1, and the handler shows an empty
                                        // list as an error. Everything else posts what=2, which
                                        // shows the error view.
                                        if (response != null && response.getCode() == 1) {
                                                processTests = response.getStudyProcessTests();
                                                Message message = handler.obtainMessage();
                                                message.what = 1;
                                                handler.sendMessage(message);

                                        } else {
                                            Message message = handler.obtainMessage();
                                            message.what = 2;
                                            handler.sendMessage(message);
                                        }
                                    }

                                } else {
                                    showErrorView();
                                }
                            } else {
                                showErrorView();
                            }
                        }
                    });
            // The user id is looked up from the local cache using the current uid and area id held
            // in PageExtra.
            String s = LocalCacheDao.getLoginUserId(PageExtra.getUid(), PageExtra.getAreaId());
            dataRequest.getParams().put("userId", s);
        }
        dataRequest.execute();
    }


    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("过程考核信息列表");
        listView = (EListView) findViewById(R.id.elv_course_process);
        // Both pull-to-refresh and load-more are off, so the list changes only when
        // loadProcessTests runs.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created with the activity, so messages are handled on the main thread. Only what=1 and
     * what=2 have an effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A code-1 response with a null or empty list reaches this branch. The error
                    // view is reset, given an empty-list message and its retry button is hidden,
                    // so the user cannot reload from here.
                    if (processTests == null || processTests.size() == 0) {
                        showErrorView();
                        errorView.resetView();
                        errorView.setErrorText("列表为空");
                        errorView.setRetryVisible(false);
                    } else {
                        // The first non-empty result builds and wires the adapter. Later results
                        // only replace its groups and notify it.
                        if (adapter == null) {
                            adapter = new CourseProcessExpandableAdapter(getApplicationContext());
                            adapter.setGroups(processTests);
                            listView.setGroupIndicator(null);
                            listView.setFadingEdgeLength(0);
                            listView.setAdapter(adapter);
                            // Index 0 exists here because the empty case was handled above, so the
                            // first group always opens expanded.
                            listView.expandGroup(0);
                            // The child listener is attached only once the adapter exists, so it
                            // never reads processTests before that list is set.
                            listView.setOnChildClickListener(childClickListener);
                        } else {
                            adapter.setGroups(processTests);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    showErrorView();
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void initExtra() {

    }

}
