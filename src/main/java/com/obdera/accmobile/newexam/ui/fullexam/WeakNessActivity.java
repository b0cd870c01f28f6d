/*
 * Lists a subject's weak knowledge points fetched from the server and opens practice for a tapped
 * point. init reads the subject id and an optional title from the Intent, findViews sets up a list
 * with pull-to-refresh turned off, and both updateUI and the error view's retry call
 * loadWeakPoints. The response is expected to hold a WeakNessBean first, whose code must be "1";
 * its weak-point list feeds the adapter and its course id is stored in courseId for the click
 * handler. Every failure, from a failed request to an empty point list, ends in showMessage, and
 * only a failed request or a missing network offers retry.
 */
package com.obdera.accmobile.newexam.ui.fullexam;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.newexam.adapter.WeakPointAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.WeakNessBean;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * S is the callback's payload type; the first element of the data list is cast to WeakNessBean
 * regardless of S.
 */
public class WeakNessActivity<S> extends BaseModelFragmentActivity {
    private String titleName;
    private TitleBar titleBar;
    private String eduSubjectId;
    private LRecyclerView recyclerView;
    private WeakPointAdapter adapter;
    private ApiRequestBuilder<S> weakRequest;
    /**
     * Set from each successful response and read when a point is tapped.
     */
    private String courseId;

    @Override
    public BaseTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_weak_ness);
    }

    @Override
    protected void init() {
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        // The title comes from a "titleName" extra, a different key from the "title" the
        // past-papers screen uses.
        titleName = getIntent().getStringExtra("titleName");
    }

    @Override
    protected void findViews() {
        if (TextUtils.isEmpty(titleName)) {
            titleBar.getTitle_text().setText("薄弱知识点");
        } else {
            titleBar.getTitle_text().setText(titleName);
        }
        recyclerView = (LRecyclerView) findViewById(R.id.weakness_LRecyclerView);
        // Data is fetched only by the first load and by retry, so pull-to-refresh is off and no
        // refreshComplete call is needed.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//薄弱知识点是默认的listview
        adapter = new WeakPointAdapter();
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI() {//更新显示的
        loadWeakPoints();
    }

    public void loadWeakPoints() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Shown only when a request is about to go out; showMessage and a successful fill both
            // hide it again.
            loadingView.showView();
            weakRequest = new ApiRequestBuilder<>(ExamRequestType.GET_WEAK_POINTS, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> dataResult) {
                    if (!dataResult.isSuccess()) {
                        showMessage(getResources().getString(R.string.requestDefeat), true);
                    } else {
                        List<S> list = dataResult.getData();
                        if (list == null || list.size() == 0) {
                            showMessage(getResources().getString(R.string.no_data), false);
                        } else {
                            // Only the first element is used; a null element or a code other than
                            // "1" counts as no data, without retry.
                            final WeakNessBean bean = (WeakNessBean) list.get(0);
                            if (bean == null) {
                                showMessage(getResources().getString(R.string.no_data), false);
                            } else if (!"1".equals(bean.getCode())) {
                                showMessage(getResources().getString(R.string.no_data), false);
                            } else {
                                final List<WeakNessBean.GetWeakPointsBean> weakPoints = bean.getGetWeakPoints();
                                courseId = bean.getCourseID();
                                // A valid bean with no points gets a separate no-question message,
                                // also without retry.
                                if (weakPoints == null || weakPoints.size() == 0) {
                                    showMessage(getResources().getString(R.string.no_question), false);
                                } else {
                                    adapter.setPointList(weakPoints);
                                    adapter.notifyDataSetChanged();
                                    loadingView.hideView();
                                    // Replaced on each successful load and captures this load's
                                    // weakPoints list, so positions map to the rows just shown;
                                    // the tapped point's id and the stored courseId go to the
                                    // launcher.
                                    adapter.setClickListener(new WeakPointAdapter.WeakPointClickListener() {
                                        @Override
                                        public void onItemClick(View view, int i) {
                                            DoQuestionLauncher.launchPoint(WeakNessActivity.this, courseId, eduSubjectId, weakPoints.get(i).getPointID(), 19);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
            // Only the subject id is sent; unlike the past-papers request there is no
            // login-dependent parameter.
            weakRequest.getParams().addParam("eduSubjectID", eduSubjectId);
            weakRequest.execute();
        } else {
            loadingView.hideView();
            showMessage(getResources().getString(R.string.newexam_no_data_for_weak_ness), true);
        }
    }

    /**
     * 显示消息物体 isRefresh 是否显示重新刷新按钮
     */
    public void showMessage(String messageData, boolean isRefresh) {
        // Retry visibility follows isRefresh, and tapping retry reruns loadWeakPoints, which shows
        // the loading view itself when the network is up.
        loadingView.hideView();
        errorView.showView();
        errorView.setErrorText(messageData);
        errorView.setRetryVisible(isRefresh);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWeakPoints();
            }
        });
    }
}
