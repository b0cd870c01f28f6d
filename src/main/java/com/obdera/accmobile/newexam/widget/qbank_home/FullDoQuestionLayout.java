/*
 * Shows one question-bank category as a titled three-column grid of exam centers. It loads the
 * list from the network when a connection is available and from ExamCacheUtil otherwise. setData
 * stores the category and point settings, shows the loading view and picks the source, and both
 * paths end in showView, which checks the first FullExeBean and either hides the whole block or
 * builds the adapter. When pointFlag is set, a second request for pointItemID appends its centers
 * to authList before setMyAdapter runs. Tapping the retry text reruns setData with the stored
 * arguments, so setData must have run once before a retry works.
 */
package com.obdera.accmobile.newexam.widget.qbank_home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.home.utils.LoadingStateView;
import com.obdera.accmobile.newexam.adapter.FullExamAdapter;
import com.obdera.accmobile.newexam.cache.ExamCacheUtil;
import com.obdera.accmobile.newexam.checker.CourseBuyChecker;
import com.obdera.accmobile.newexam.checker.CoursePurchaseChecker;
import com.obdera.accmobile.newexam.entity.FullExeBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.api.DoQuestionHelper;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页中按类目展示考试中心列表的布局
 */

public class FullDoQuestionLayout<S> extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    private DoQuestionHelper<S> unifyPortTest;
    /**
     * Created on the first getNetData and reused afterwards, so its callback is bound once and
     * each later call only adds parameters and executes again.
     */
    private ApiRequestBuilder<S> builder;
    private FullExamAdapter fullExeAdapter;
    private RelativeLayout rootView;
    private TextView tvErrorView;
    private LoadingStateView loadingAndErrorUtil;
    private TextView tvTitleName;
    private QBCourseDeatailBean.CategoryListBean category;
    /**
     * Centers held by the grid. showView replaces this list, getPointData extends it, and the
     * click handler reads it by adapter position, so it must stay in step with what the adapter
     * shows.
     */
    private List<FullExeBean.CenterListBean> authList;
    private String eduSubjectName;
    private boolean pointFlag = false;
    private int pointItemID;
    /**
     * Builder for the point request, created on the first getPointData and reused by later calls
     * in the same way as builder.
     */
    private ApiRequestBuilder builders;

    public FullDoQuestionLayout(Context context) {
        super(context);
        initView(context);
    }

    public FullDoQuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public FullDoQuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);


    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_fullexe_hoder_item, this, true);
        this.context = context;
        if (unifyPortTest == null) {
            unifyPortTest = new DoQuestionHelper<>();
        }
        rootView = (RelativeLayout) findViewById(R.id.fullexe_rootView);
        tvErrorView = (TextView) findViewById(R.id.fullexe_tv_error_retry);
        recyclerView = (RecyclerView) findViewById(R.id.full_hoder_recyclerview);
        tvTitleName = (TextView) findViewById(R.id.tv_fullexe_name);
        // Three centers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        loadingAndErrorUtil = new LoadingStateView(context);
        // The loading view is added inside rootView at a fixed item height, so loading, error and
        // list states all share the same block.
        int itemheight = context.getResources().getDimensionPixelSize(R.dimen.hp_up_function_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemheight);
        rootView.addView(loadingAndErrorUtil.getLoadingView().get_view(), params);
        tvErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the last stored arguments; category is only set by setData, so
                // setData must have been called before this runs.
                setData(category, eduSubjectName, pointFlag, pointItemID);
            }
        });
    }

    public void setData(QBCourseDeatailBean.CategoryListBean c, String eduSubjectName, boolean pointFlag
            , int pointItemID) {
        this.category = c;
        this.eduSubjectName = eduSubjectName;
        this.pointFlag = pointFlag;
        this.pointItemID = pointItemID;
        tvTitleName.setText(c.getItemName());
        // The list is hidden while loading so that items from an earlier category stay out of view
        // until new data arrives.
        loadingAndErrorUtil.showLoading();//开始显示加载框
        recyclerView.setVisibility(GONE);
        // Offline, the cache is read at once on this thread; online, the result arrives later
        // through the builder callback.
        if (NetworkUtil.isNetworkAvailable(context)) {
            getNetData();
        } else {
            initCache();
        }
    }


    public void getNetData() {
        if (builder == null) {
            builder = new ApiRequestBuilder<>(ExamRequestType.GET_EXAM_CENTER, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> dataResult) {
                    // A failed request keeps the block visible with the retry text, unlike empty
                    // or invalid data, which hides the block entirely.
                    if (!dataResult.isSuccess()) {
                        rootView.setVisibility(VISIBLE);
                        tvErrorView.setVisibility(VISIBLE);
                        loadingAndErrorUtil.hideLoading();
                        return;
                    }
                    List<S> list = dataResult.getData();
                    // Unchecked cast: this request type is expected to deliver FullExeBean items
                    // as S.
                    showView((List<FullExeBean>) list);
                }
            });
        }
        // Parameters are added again on every call because the same builder instance is reused
        // across retries and categories.
        builder.getParams().addParam("", String.valueOf(category.getEduSubjectID()));
        builder.getParams().addParam("itemID", String.valueOf(category.getItemID()));
        if (AppPreferences.isBuyCourse()) {
            builder.getParams().addParam("isExper", "");
        } else {
            builder.getParams().addParam("isExper", "");
        }
        builder.execute();

    }

    public void initCache() {
        String userID = "";
        // The cache lookup uses the subject ID and includes the user ID only when someone is
        // logged in.
        if (AppPreferences.isLogin()) {
            userID = AppPreferences.getUid();
        }
        showView(ExamCacheUtil.getFullExeList(String.valueOf(category.getEduSubjectID()), userID));

    }

    public void showView(List<FullExeBean> data) {
        // If AppUtil reports the context as invalid, the block is hidden instead of views being
        // filled.
        if (AppUtil.isContextInvalid(context)) {
            noDataHIdeView();
            return;
        }
        // Only the first bean counts. For example, data holding one bean with code 0 hides the
        // block, and so does a null or empty list.
        if (data != null && data.size() != 0) {
            FullExeBean fullExeBean = data.get(0);
            if (fullExeBean == null) {
                noDataHIdeView();
                return;
            }
            if (fullExeBean.getCode() != 1) {
                noDataHIdeView();
                return;
            }
            authList = fullExeBean.getCenterList();
            // A null center list becomes an empty one, so the later addAll in getPointData and the
            // adapter both get a non-null list.
            if (authList == null) {
                authList = new ArrayList<>();
            }

            // With pointFlag set, the grid waits for the point request to extend authList before
            // it is drawn.
            if (pointFlag) {
                getPointData();
            } else {
                setMyAdapter();
            }

        } else {
            noDataHIdeView();
        }


    }

    /**
     * Hides rootView as a whole, including the retry text, so the category takes no space when it
     * has nothing to show.
     */
    private void noDataHIdeView() {
        rootView.setVisibility(GONE);
        tvErrorView.setVisibility(GONE);
        loadingAndErrorUtil.hideLoading();
    }

    public void setMyAdapter() {
        // Each call builds a new adapter and listener over the current authList, which avoids
        // keeping any state from an earlier load.
        if (fullExeAdapter != null) {
            fullExeAdapter = null;
        }
        fullExeAdapter = new FullExamAdapter();
        recyclerView.setAdapter(fullExeAdapter);
        fullExeAdapter.setCenters(authList);
        recyclerView.setVisibility(VISIBLE);
        rootView.setVisibility(VISIBLE);
        tvErrorView.setVisibility(GONE);
        loadingAndErrorUtil.hideLoading();
        fullExeAdapter.setOnItemClickListener(new FullExamAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Users who have not bought the course get a toast when the item has no subject ID
                // and a trial exercise otherwise. Buyers must be logged in and online to open the
                // column exercise.
                if (TextUtils.equals(authList.get(position).getColumnType(), "")) {
                    if (!AppPreferences.isBuyCourse()) {
                        if (authList.get(position).getSubjectID() == 0) {
                            AppUtil.showToast(context, "");
                        } else {
                            unifyPortTest.openTrialExercise(context, 1, String.valueOf(authList.get(position).getSubjectID()),
                                    "", eduSubjectName, "您需要购买课程才能使用");
                        }

                    } else {
                        if (!AppPreferences.isLogin()) {//未登录
                            AppUtil.gotoLogin(context);
                        } else {
                            if (NetworkUtil.isNetworkAvailable(context)) {//有网络
                                unifyPortTest.openColumnExercise(context, authList.get(position).getColumnType(), eduSubjectName,
                                        new CoursePurchaseChecker(), String.valueOf(authList.get(position).getEduSubjectID()),
                                        String.valueOf(authList.get(position).getSubjectID()), "");
                            } else {//没有网络
                                AppUtil.showToast(context, "");
                            }

                        }
                    }
                } else if (TextUtils.equals(authList.get(position).getColumnType(), "")) {
                    if (!AppPreferences.isBuyCourse()) {
                        if (authList.get(position).getSubjectID() == 0) {
                            AppUtil.showToast(context, "");
                        } else {
                            unifyPortTest.openTrialExercise(context, 1, String.valueOf(authList.get(position).getSubjectID()),
                                    "", eduSubjectName, "您需要购买课程才能使用");
                        }

                    } else {
                        if (!AppPreferences.isLogin()) {//未登录
                            AppUtil.gotoLogin(context);
                        } else {
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                unifyPortTest.openColumnExercise(context, authList.get(position).getColumnType(),
                                        eduSubjectName, new CoursePurchaseChecker(),
                                        String.valueOf(authList.get(position).getEduSubjectID()),
                                        String.valueOf(authList.get(position).getSubjectID()), "");
                            } else {
                                AppUtil.showToast(context, "");
                            }

                        }
                    }
                } else {
                    // Other column types open the center paper through CourseBuyChecker when
                    // online. Offline, FullExamPaperActivity opens only when isBuy is 1, and it
                    // gets the center ID, name and subject ID as extras.
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        unifyPortTest.openCenterPaper(context, "", authList.get(position), eduSubjectName,
                                new CourseBuyChecker());
                    } else {
                        if (authList.get(position).getIsBuy() == 1) {
                            Intent intent = new Intent(context, FullExamPaperActivity.class);
                            intent.putExtra("centerID", String.valueOf(authList.get(position).getCenterID()));
                            intent.putExtra("titleContent", authList.get(position).getCenterName());
                            intent.putExtra("", String.valueOf(authList.get(position).getEduSubjectID()));
                            context.startActivity(intent);
                        } else {
                            AppUtil.showToast(context, "");
                        }

                    }


                }

            }
        });
    }

    private void getPointData() {
        if (builders == null) {
            // On every failure or empty path the callback still calls setMyAdapter, so the centers
            // from the first request are shown rather than an error.
            builders = new ApiRequestBuilder<>(ExamRequestType.GET_POINT_DATA, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> dataResult) {
                    if (!dataResult.isSuccess()) {
                        loadingAndErrorUtil.hideLoading();
                        setMyAdapter();
                        return;
                    }

                    List<S> data = dataResult.getData();
                    if (data == null || data.size() == 0) {
                        loadingAndErrorUtil.hideLoading();
                        setMyAdapter();
                        return;

                    } else {
                        // Unchecked cast, as in getNetData. Only the first bean is used, and it
                        // must have code 1.
                        FullExeBean fullExeBean = (FullExeBean) data.get(0);
                        if (fullExeBean == null) {
                            loadingAndErrorUtil.hideLoading();
                            setMyAdapter();
                            return;
                        }
                        if (fullExeBean.getCode() != 1) {
                            loadingAndErrorUtil.hideLoading();
                            setMyAdapter();
                            return;
                        }

                        List<FullExeBean.CenterListBean> centerList = fullExeBean.getCenterList();
                        if (centerList == null || centerList.size() == 0) {
                            loadingAndErrorUtil.hideLoading();
                            setMyAdapter();
                            return;
                        } else {
                            // Point centers are appended after the base ones. For example, 3 base
                            // centers plus 2 point centers gives a grid of 5, with the point items
                            // last.
                            authList.addAll(centerList);
                            setMyAdapter();
                        }

                    }


                }
            });
        }
        builders.getParams().addParam("", String.valueOf(category.getEduSubjectID()));
        // This request uses the stored pointItemID in place of the category's own item ID.
        builders.getParams().addParam("itemID", String.valueOf(pointItemID));
        builders.execute();
    }
}
