/*
 * Shows the signed-in user's purchased courses in a RecyclerView, together with loading, error and
 * empty views and a batch-download button. bind checks login and starts the MYSUBJECT_LIST
 * request. Its callback ignores the response, reloads the list from CourseBuyDao local storage
 * through initSubject, and then requests join-class courses, which are prepended to that list. The
 * holder registers with EventBus on construction and must be released to unregister. initSubject
 * also runs on the "rest_his" event and posts "updata_his" and "refresh_end" for other screens.
 */
package com.obdera.accmobile.coursenew.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.adapter.SubjectListAdapter;
import com.obdera.accmobile.coursenew.api.CourseApi;
import com.obdera.accmobile.coursenew.db.CourseBuyDao;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.request.CourseRequest;
import com.obdera.accmobile.coursenew.widget.CourseErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.hlsplayer.activity.DownloadVideoAndAudioActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseListHolder extends BaseHolder {

    /**
     * Replaced wholesale by initSubject, then join-class courses are inserted at its front.
     */
    private LinkedList<SubjectInfo2> courseList = new LinkedList<>();
    private RecyclerView subjectRecycler;
    private TextView downloadButton;  // 批量下载按钮
    private Context context;
    private PartLoadingView loadingView;  // 加载中view
    private CourseErrorView errorView;  // 错误view
    private SubjectListAdapter courseAdapter;  // 已报班课程 adapter
    private RequestParams subjectRequestType;  // 已报班课程 的 request type
    private CourseRequest requestSubject;  // 已报班课程 的 request
    private CourseRequest requestJoin; // 联报班课程的 request
    private boolean isFirstLoad = true;

    public CourseListHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        // Needed for the "rest_his" subscriber on initSubject; it is paired with the unregister
        // call in release.
        EventBus.getDefault().register(this);

        // Recycler
        subjectRecycler = itemView.findViewById(R.id.subjectlist);
        // 批量下载按钮
        downloadButton = itemView.findViewById(R.id.tv_download);
        // 按钮不可见
        downloadButton.setVisibility(View.GONE);
        // Recycler 基本设置
        subjectRecycler.setLayoutManager(new LinearLayoutManager(context));
        subjectRecycler.setHasFixedSize(true);

        // loading view
        loadingView = itemView.findViewById(R.id.part_loading);
        // error view
        errorView = itemView.findViewById(R.id.course_error);

        //已报班课程 adapter 设定
        courseAdapter = new SubjectListAdapter();
        subjectRecycler.setAdapter(courseAdapter);

        // 批量下载按钮事件设定
        downloadButton.setOnClickListener(view -> {
            // The login state is checked at click time, so a user who signs in later reaches the
            // download screen without rebuilding the holder.
            ZhuGeTracker.trackEvent("点击-我的学习-我的课程-课程下载");

            if (AppPreferences.isLogin()) {
                Intent intent;
                intent = new Intent(context, DownloadVideoAndAudioActivity.class);
                context.startActivity(intent);
            } else {
                LoginHelper.openLoginAccount(context);
            }
        });
    }


    @Override
    public void bind(int pos) {
        // The position is ignored, and every bind starts a fresh load.
        if (AppPreferences.isLogin()) {
            showLoading();
            requestSubjects(0);
        } else {
            showError("请登录", "未登录无法查看已购课程", false);
        }
    }


    /**
     * 处理联报班课程请求
     */
    private void requestJoinClasses() {
        // When offline, an error is shown only if no courses are already displayed; otherwise the
        // current list stays.
        if (NetworkUtil.isNetworkAvailable(context)) {
            requestJoin = new CourseRequest(
                    CourseApi.COURSE_GET_JOIN_CLASS_BY_USERID, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult dataResult) {
                    if (dataResult.isSuccess()) {
                        List<SubjectInfo2> courses = dataResult.getData();
                        // An empty join-class result keeps any courses already loaded. The empty
                        // view appears only when the local list is empty too.
                        if (courses == null || courses.size() == 0) {
                            if (courseList != null && courseList.size() != 0) {
                                // 不修改
                            } else {
                                showEmpty();
                                if (courseAdapter != null) {
                                    courseAdapter.setItems(courseList);
                                    courseAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            if (courseList == null) {
                                courseList = new LinkedList<>();
                            }
                            //把联报的插入到courseList
                            courseList.addAll(0, courses);
                            if (courseAdapter != null) {
                                courseAdapter.setItems(courseList);
                                courseAdapter.notifyDataSetChanged();
                            }
                            hideStatus();
                        }
                    } else {
                        // A failed request shows a retry error only when there is nothing else to
                        // show.
                        if (courseList == null || courseList.size() == 0) {
                            showError("点击重试", "请求失败，请重试", true);
                            if (courseAdapter != null) {
                                courseAdapter.setItems(courseList);
                                courseAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            // Stored on the shared MYSUBJECT-style enum map of COURSE_GET_JOIN_CLASS_BY_USERID,
            // while the pkey digest uses the uid read from preferences.
            requestJoin.getRequestParams().putParam("userID", AppPreferences.getUid());
            requestJoin.execute();
        } else {
            if (courseList == null || courseList.size() == 0) {
                showError("无网络", "请检查网络", false);
            }
        }
    }

    @Override
    public void release() {
        // Must be called when the holder is discarded, or EventBus keeps a reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求已报班课程
     * @param remindSize  未用
     * 请求成功与否，都去请求联报班
     */
    private void requestSubjects(final int remindSize) {
        // 是否联网
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Always MYSUBJECT_LIST.
            subjectRequestType = CourseApi.MYSUBJECT_LIST;
            requestSubject = new CourseRequest(subjectRequestType, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult dataResult) {

                    // 更新界面
                    initSubject(0);
                    // 请求联报班课程
                    requestJoinClasses();
                }
            });
            requestSubject.execute();
        } else {  // 无网时
            // Offline, only locally stored courses are shown, and no join-class request is made.
            initSubject(0);
        }
    }

    /**
     *
     * @param refreshMode  为 1 时不刷新列表
     */
    @Subscriber(tag = "rest_his")
    private void initSubject(int refreshMode) {
        // The result may be null or empty; both cases go to the empty branch below.
        courseList = CourseBuyDao.getCourseBuys(AppPreferences.getUid());
        hideStatus();
        if (courseList != null && courseList.size() > 0) {
            downloadButton.setVisibility(View.VISIBLE);
            // 通知历史页面刷新
            EventBus.getDefault().post(true, "updata_his");


            // With mode 1, courseList is replaced but the adapter keeps its previous items until
            // the next refresh.
            if (refreshMode != 1) {
                if (null != courseAdapter) {
                    courseAdapter.setItems(courseList);
                    courseAdapter.notifyDataSetChanged();
                }
            }
        } else {
            downloadButton.setVisibility(View.GONE);
            showEmpty();
            EventBus.getDefault().post(false, "updata_his");
        }
        // Posted in both branches, so listeners always learn the refresh finished.
        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
    }



    /**
     * 显示加载页面
     */
    private void showLoading() {
        // Loading and error views are kept mutually exclusive.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误页面
     * @param title 错误标题
     * @param content 错误内容
     */
    private void showError(String title, String content, boolean flag) {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.showSelectCourse(title, content, flag);
    }

    /**
     * 显示空页面
     */
    private void showEmpty() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.showNotEnrolled();
    }

    /**
     * 关闭所有页面
     */
    private void hideStatus() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

}
