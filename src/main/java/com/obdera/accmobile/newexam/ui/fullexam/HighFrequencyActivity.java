/*
 * Lists high-frequency exam points as an expandable list, with chapters as groups and each
 * chapter's points as children. loadChapters fetches the chapters for eduSubjectId and also stores
 * the courseId from the response, which loadChapterPoints and the practice launchers then send.
 * Expanding a group collapses all the others and fetches that chapter's points into the single
 * shared chapterPointItems list, and refreshAdapter pushes both lists to HighFrequencyAdapter.
 * Tapping a child starts chapter practice. The header shows the last practised point from
 * HighFrequencyPointRecorder, which onResume reloads and "keep doing" relaunches.
 */
package com.obdera.accmobile.newexam.ui.fullexam;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.adapter.HighFrequencyAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.db.dao.HighFrequencyPointRecorder;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.doquestion.helper.GradeDialogHelper;
import com.obdera.accmobile.newexam.entity.HighFrequencyItemBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyListBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointItemBean;
import com.obdera.accmobile.newexam.entity.PointkeepDoBean;
import com.obdera.accmobile.newexam.widget.FreshableExpandListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高频考点列表页面
 */

public class HighFrequencyActivity<S> extends BaseModelActivity implements View.OnClickListener, FreshableExpandListView.OnFreshListener {
    private String eduSubjectId;
    private String courseId;
    private FreshableExpandListView expandListView;
    private HighFrequencyAdapter adapter;
    private TextView keepDoText;
    private View headerView;
    private RelativeLayout headerLayout;
    private TextView lastNameText;
    private String title;
    /**
     * Replaced by each successful loadChapters response, and may become null when the response
     * list is null.
     */
    private List<HighFrequencyItemBean> chapterItems = new ArrayList<>();
    /**
     * Holds the points of the most recently loaded chapter only, whichever group is currently
     * expanded.
     */
    private List<HighFrequencyPointItemBean> chapterPointItems = new ArrayList<>();
    /**
     * Reloaded from HighFrequencyPointRecorder in onResume and again on each keep-doing click, and
     * only its first entry is used.
     */
    List<PointkeepDoBean> pointKeepDoList;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_expand_highfrequency_list);

    }

    @Override
    protected void readIntentExtras() {
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void findViews() {
        // A missing or empty "title" extra falls back to a fixed title.
        if (!TextUtils.isEmpty(title)) {
            titleBar.getTitle_text().setText(title);
        } else {
            titleBar.getTitle_text().setText("高频考点练习");
        }
        expandListView = (FreshableExpandListView) findViewById(R.id.expandListView);
        // Pull to refresh calls onRefreshing through setOnFreshListener, and onRefreshing reloads
        // the chapters.
        expandListView.setCanRefresh(true);
        headerView = LayoutInflater.from(this).inflate(R.layout.newexam_list_header_view, null, false);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_layout);
        lastNameText = (TextView) headerView.findViewById(R.id.tv_last_name);
        // Placeholder text, replaced in onResume whenever a saved record exists.
        lastNameText.setText("上次:高频考点练习");
        keepDoText = (TextView) headerView.findViewById(R.id.tv_keep_do);
    }


    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
        keepDoText.setOnClickListener(this);
        // The header is added here, while the adapter is only set later in refreshAdapter after
        // the chapters arrive.
        expandListView.addHeaderView(headerView);
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
                // Tapping an expanded group collapses it. Tapping a collapsed group collapses
                // every other group, expands this one and loads its points, so at most one group
                // stays open.
                if (expandableListView.isGroupExpanded(position)) {//true if the group is expanded, false otherwise.
                    expandableListView.collapseGroup(position);
                } else {
                    // Groups can only be tapped once refreshAdapter has created the adapter, so
                    // adapter is non-null here.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (position != i) {
                            expandListView.collapseGroup(i);
                        }
                    }
                    expandableListView.expandGroup(position);
                    String tempChapterId = chapterItems.get(position).getChapterID();
                    // Both branches load the points. Without a network, the grade dialog is shown
                    // first if it is not already up, and the loadChapterPoints callback dismisses
                    // it.
                    if (NetworkUtil.isNetworkAvailable(HighFrequencyActivity.this)) {
                        loadChapterPoints(courseId, tempChapterId);
                    } else {
                        if (GradeDialogHelper.isDialogDismissed()) {
                            GradeDialogHelper.showDialog(HighFrequencyActivity.this);
                        }
                        loadChapterPoints(courseId, tempChapterId);
                    }

                }
                // Returning true tells the list the click is handled, so it does not also run its
                // own expand or collapse.
                return true;
            }
        });
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // groupPosition is not used. childPosition indexes the shared chapterPointItems,
                // which holds the points of the last loaded chapter.
                String chapterId = chapterPointItems.get(childPosition).getChapterID();
                String pointId = chapterPointItems.get(childPosition).getPointID();
                String pointName = chapterPointItems.get(childPosition).getPointName();
                Logger.log(tag, "=courseID=" + courseId + "=chapterID=" + chapterId + "=pointID=" + pointId);
                // Passes the point name as the screen title, with 20 and false as fixed arguments.
                DoQuestionLauncher.launchChapterPractice(HighFrequencyActivity.this, pointName, eduSubjectId, courseId, chapterId, pointId, 20, false);
                return false;
            }
        });
        expandListView.setOnFreshListener(this);
    }


    @Override
    protected void initData() {
        // The loading view is shown only on this first load. Pull-to-refresh calls loadChapters
        // directly.
        showLoadingView();
        loadChapters(eduSubjectId);
    }

    @Override
    public void onRefreshing() {
        loadChapters(eduSubjectId);
    }

    /**
     * 获取高频考点章列表
     */
    public void loadChapters(String eduSubjectID) {
        // A new request object is built on every call, unlike a single cached request.
        ApiRequestBuilder<S> request = new ApiRequestBuilder<>(ExamRequestType.GET_HIGHFREQUENCY_CHAPTER, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> dataResult) {
                // Both the loading view and the refresh header are hidden on every response,
                // before the result is checked.
                hideLoadingView();
                expandListView.hideFreshHead(true);
                // A failed request shows the message with the retry button, while the no-data
                // cases below hide it.
                if (!dataResult.isSuccess()) {
                    //请求失败
                    showMessage(getResources().getString(R.string.newexam_no_data_for_hight_frequency), true);
                } else if (dataResult.isSuccess()) {
                    final List<S> datas = dataResult.getList();
                    if (datas == null || datas.size() == 0) {
                        showMessage(getResources().getString(R.string.newexam_no_data_for_hight_frequency), false);
                        return;
                    }
                    // The first element is cast to HighFrequencyListBean, and any other type
                    // throws ClassCastException.
                    HighFrequencyListBean chapterItemBean = (HighFrequencyListBean) datas.get(0);
                    if (chapterItemBean == null) {
                        showErrorView();
                    } else {
                        // courseId is first set here, so it is null until a chapter load succeeds,
                        // and later group and child clicks send this value.
                        courseId = chapterItemBean.getCourseID();
                        chapterItems = chapterItemBean.getList();
                        if (chapterItems != null && chapterItems.size() > 0) {
                            refreshAdapter();
                        } else {
                            showMessage(getResources().getString(R.string.newexam_no_data_for_hight_frequency), false);
                        }
                    }
                }
            }
        });
        request.getParams().put("eduSubjectID", eduSubjectID);
        request.execute();
    }

    /**
     * 获取高频考点列表
     */
    public void loadChapterPoints(final String courseId, String chapterId) {
        // The loading dialog shown here is dismissed in the callback on every outcome, together
        // with any grade dialog.
        AppUtil.showLoading((Context) this);
        ApiRequestBuilder<S> request = new ApiRequestBuilder<>(ExamRequestType.GET_HIGHCHAPTERPOINTS, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> dataResult) {
                AppUtil.dismissLoading();
                GradeDialogHelper.dismissDialog();
                if (!dataResult.isSuccess()) {
                    //请求失败
                    ToastUtil.showToast(HighFrequencyActivity.this, R.string.no_data);
                } else if (dataResult.isSuccess()) {
                    final List<S> datas = dataResult.getList();
                    if (datas == null || datas.size() == 0) {
                        ToastUtil.showToast(HighFrequencyActivity.this, R.string.no_data);
                        return;
                    }
                    // The first element is cast to HighFrequencyPointBean, and a null element only
                    // shows a toast.
                    HighFrequencyPointBean chapterItemBean = (HighFrequencyPointBean) datas.get(0);
                    if (chapterItemBean == null) {
                        ToastUtil.showToast(HighFrequencyActivity.this, R.string.no_data);
                    } else {
                        if (chapterPointItems != null) {
                            // clear() empties the old list object itself, which the adapter may
                            // still hold. The field is then replaced and never left null.
                            chapterPointItems.clear();
                        }
                        chapterPointItems = chapterItemBean.getGetHighChapterPoints();
                        // A null point list becomes an empty one, and the adapter always
                        // receives the new list.
                        if (chapterPointItems == null) {
                            chapterPointItems = new ArrayList<>();
                        }
                        refreshAdapter();
                    }
                }
            }
        });
        // The courseId parameter shadows the field; the group click passes the field's value in.
        request.getParams().put("courseID", courseId);
        request.getParams().put("chapterID", chapterId);
        request.getParams().put("eduSubjectID", eduSubjectId);
        request.execute();
    }

    /**
     * 更新适配器的数据
     */
    public void refreshAdapter() {
        // The first call creates the adapter with both lists, and later calls hand it the current
        // lists through setData.
        if (adapter == null) {
            adapter = new HighFrequencyAdapter(this, chapterItems, chapterPointItems, eduSubjectId, courseId);
            expandListView.setAdapter(adapter);
        } else {
            adapter.setData(chapterItems, chapterPointItems);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rereads the saved records, so a practice finished in another screen updates
        // the header here.
        pointKeepDoList = HighFrequencyPointRecorder.load(AppPreferences.getUid(), eduSubjectId);
        if (pointKeepDoList != null && pointKeepDoList.size() > 0) {
            keepDoText.setVisibility(View.VISIBLE);
            lastNameText.setVisibility(View.VISIBLE);
            // Only the first record's name is shown, e.g. a record named X shows "上次:X".
            String pointName = pointKeepDoList.get(0).getName();
            lastNameText.setText("上次:" + pointName);
        } else {
            keepDoText.setVisibility(View.GONE);
            lastNameText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Clicks come from two views: the title bar's back button and the header's keep-doing
        // text.
        switch (view.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.tv_keep_do:
                // The records are read again rather than taken from the field, so the launch uses
                // the latest saved point.
                pointKeepDoList = HighFrequencyPointRecorder.load(AppPreferences.getUid(), eduSubjectId);
                if (pointKeepDoList != null && pointKeepDoList.size() > 0) {
                    PointkeepDoBean keepDoBean = pointKeepDoList.get(0);
                    String bizCode = keepDoBean.getBizCode();
                    String bizId = keepDoBean.getBizID();
                    String name = keepDoBean.getName();
                    // Relaunches the saved biz code and id with an empty string and fixed
                    // arguments 20 and true, titled with the saved name.
                    DoQuestionLauncher.launchBizWithTitle(this, eduSubjectId, 20, true, bizCode, bizId, "", name);
                }
                break;
        }
    }


    /**
     * showButton controls whether the retry button shows. Retry reruns initData, which shows loading and
     * reloads the chapters.
     */
    public void showMessage(String text, boolean showButton) {
        // Each call replaces the error text, the button visibility and the retry listener.
        loadingView.hideView();
        errorView.showView();
        errorView.setErrorText(text);
        errorView.setButtonVisible(showButton);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }
}
