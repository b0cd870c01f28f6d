/*
 * Loads a subject's exam centers into a RecyclerView and opens the paper list for a tapped center.
 * The constructor binds the list, fills the shared CENTER request parameters and calls
 * loadCenters. loadCenters always runs a local load and, when online, also a network load if the
 * freshness flag has expired or no centers are stored. Both loads report back through
 * buildDataCallBack, which hands the list to setCenters; setCenters builds the adapter from the
 * first non-empty list and switches the empty view. The fragment passed as stateView owns the
 * loading, empty and content views.
 */
package com.obdera.accmobile.exam.ui.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.adapter.CenterAdapter;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.accmobile.exam.ui.fragment.ExamCenterFragment;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.utils.CollectionUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class CenterController<S> implements DataCallback<S> {

    public RecyclerView centerListView;
    private Context context;
    /**
     * The list last shown, used to resolve a tapped position; a failed load leaves it as it was.
     */
    private ArrayList<ExamCenter> centers;
    private String subjectId;
    private CenterAdapter centerAdapter;
    private View rootView;
    /**
     * Receives every loading, empty and content state change; it is only assigned when rootView is
     * not null.
     */
    private ExamCenterFragment stateView;
    /**
     * Written into the global debug flag each time loadCenters runs.
     */
    private boolean cacheEnabled;
    private HttpRequest<S> dataLoader;
    private RequestParams requestParams;
    private SubjectInfo2 subject;

    @SuppressWarnings("unchecked")
    public CenterController(Context context, SubjectInfo2 subject, View rootView,
                            ExamCenterFragment stateView, boolean cacheEnabled) {
        this.context = context;
        this.rootView = rootView;
        this.cacheEnabled = cacheEnabled;
        this.subject = subject;
        // With no root view the controller shows a toast and stops, so the list, request
        // parameters and loader stay unset and later calls on them would meet null fields.
        if (rootView == null) {
            Toast.makeText(context, "CenterController rootView is null", Toast.LENGTH_SHORT).show();
            return;
        } else {
            this.stateView = stateView;
            initRecyclerView();
            subjectId = subject.getEduSubjectId();
            // CENTER is a shared enum constant. eduSubjectID is overwritten per instance, and a
            // courseID put outside debug mode is taken off again in debug mode.
            requestParams = ExamRequestType.CENTER;
            dataLoader = new ExamRequest<S>(requestParams, this);
            requestParams.put("eduSubjectID", subjectId);
            // The flag read here is the value current before loadCenters below stores cacheEnabled
            // in it.
            if (!AppPreferences.isDebugMode()) {
                requestParams.put("courseID", subject.getCourseId());
            } else {
                requestParams.getParams().remove("courseID");
            }
            loadCenters();
        }
    }

    public void initRecyclerView() {
        centerListView = (RecyclerView) rootView.findViewById(R.id.examCenterListView);
        //设置增加或删除条目的动画
        centerListView.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
        centerListView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Re-reads the stored centers for this subject and user and pushes them into the adapter;
     * nothing happens before setCenters has built an adapter from a non-empty list.
     */
    public void reloadCenters() {
        if (centerAdapter != null) {
            centers = ExamDao.getCenters(subjectId, AppPreferences.getUid());
            centerAdapter.setData(centers);
        }
    }

    /**
     * An empty or null list hides the RecyclerView and shows the empty view. The adapter is
     * created only from a non-empty list, and later lists go through setData. The click listener
     * is set again on every call.
     */
    public void setCenters(ArrayList<ExamCenter> centers) {
        this.centers = centers;
        if (centerAdapter == null) {
            if (CollectionUtil.isEmpty(centers)) {
                stateView.showEmptyView();
                centerListView.setVisibility(View.GONE);
            } else {
                centerAdapter = new CenterAdapter(context, centers);
                centerListView.setAdapter(centerAdapter);
            }
        } else {
            centerAdapter.setData(centers);
        }
        if (CollectionUtil.isEmpty(centers)) {
            stateView.showEmptyView();
            centerListView.setVisibility(View.GONE);
        } else {
            centerListView.setVisibility(View.VISIBLE);
        }
        if (centerAdapter != null) {
            centerAdapter.setOnItemClickListener(new CenterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    openPaperActivity(v, position);
                }
            });

        }
    }

    // 跳转试卷list页面
    public void openPaperActivity(View view, int position) {
        // The tapped center and the subject travel as serializable extras under "center" and
        // "subject", the keys PaperController reads back. Any exception while building or starting
        // the intent is logged and the tap is ignored.
        try {
            if (centers != null && position < centers.size() + 1) {
                ExamCenter center = centers.get(position);
                Intent paperIntent = new Intent(context, PaperActivity.class);
                paperIntent.putExtra("center", center);
                paperIntent.putExtra("subject", subject);
                context.startActivity(paperIntent);
            }
        } catch (Exception e) {
            Logger.error("CenterController", e.toString());
        }
    }

    public void loadCenters() {
        // An empty subject ID stops here with a toast, before any request is sent and without
        // touching the loading view.
        if (StringUtil.isEmpty(subjectId)) {
            ToastUtil.showToast(context, "课程ID不能为空");
            return;
        }
        AppPreferences.setDebugMode(cacheEnabled);

        // 先加载本地数据
        dataLoader.setMode(1);
        // Mode 1 reads the stored centers; its result arrives in buildDataCallBack just as a
        // network result does.
        dataLoader.execute();
        // After the local load, the network is used when the freshness flag keyed by interface
        // URL, subject ID and uid has expired, or when no centers are stored. Returning
        // keeps the loading view up until buildDataCallBack hides it.
        if (NetworkUtil.isNetworkAvailable(context)) {

            if (AppExitUtil.isExpired(1, ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE")
                    + subjectId + AppPreferences.getUid())) {
                // 如果需要刷新则刷新数据
                stateView.showLoadingView();
                dataLoader.setMode(0);
                dataLoader.execute();
                return;
            } else {
                // 如果对应课程考试中心为空重新刷新数据
                new ExamDao();
                if (ExamDao.getCenters(subjectId, AppPreferences.getUid()).isEmpty()) {
                    stateView.showLoadingView();
                    dataLoader.setMode(0);
                    dataLoader.execute();
                    return;
                }
            }
        }

        // Reached when offline, or when the flag is fresh and centers are stored, so only the
        // local result is shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, "请连接网络");
        }
        stateView.hideLoadingView();
    }

    /**
     * 返回数据,封装实体
     */
    @SuppressWarnings("unchecked")
    @Override
    public void buildDataCallBack(DataResult<S> result) {
        // 首次加载刷新动画停止动画
        stateView.hideLoadingView();
        // A failed result leaves centers untouched, so a list from the earlier local load stays up
        // and the empty view appears only if nothing was loaded before.
        if (result.isSuccess()) {
            centers = (ArrayList<ExamCenter>) result.getList();
            if (centers != null && centers.size() > 0) {
                // Mode 0 results come from the network: the freshness timestamp is renewed under
                // the same key loadCenters checks, and the list is then read back from the
                // database instead of being used as returned.
                if (result.getMode() == 0) {
                    String url = ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE")
                            + subjectId + AppPreferences.getUid();
                    // 更新标志位
                    AppExitUtil.updateTime(url);
                    // 从数据库获取最新考试中心数据
                    centers = ExamDao.getCenters(subjectId, AppPreferences.getUid());
                    // 停止动画
                    stateView.hideLoadingView();
                }
                setCenters(centers);
                stateView.showContentView();
            } else {
                if (result.getMode() == 0) {
                }
                // An empty successful result hides the list even when an earlier load had filled
                // it.
                stateView.showEmptyView();
                centerListView.setVisibility(View.GONE);
            }
        } else {
            if (CollectionUtil.isEmpty(centers)) {
                stateView.showEmptyView();
                centerListView.setVisibility(View.GONE);
            }
        }

    }

}
