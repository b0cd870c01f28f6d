/*
 * Fetches a subject's mastery data and shows it as three tabs, each a fragment built from one list
 * of the response. One request builder is created on the first networked load and reused; each
 * load sets its parameters and executes it, and the error view's retry runs the same load. The
 * response bean is kept in graspBean and handed to the search screen from the title bar's right
 * button.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.newexam.adapter.GraspPagerAdapter;
import com.obdera.accmobile.newexam.fragment.BasicMaterFragment;
import com.obdera.accmobile.newexam.fragment.NotMaterFragment;
import com.obdera.accmobile.newexam.fragment.SkillMaterFragment;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * S only types the request callback; the first list element is cast to GraspAdvanceBean.
 */
public class GraspAdvanceActivity<S> extends BaseModelFragmentActivity {
    private BookTitleBar titleBar;

    private String subjectId;

    /**
     * Tab titles in the same order as the fragments added in the success callback. The pager
     * adapter receives both.
     */
    private String[] levelTitles = {"未掌握", "基本掌握", "熟练掌握"};

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Built on the first networked load and reused afterwards, so the callback is created once.
     */
    private ApiRequestBuilder<S> graspRequest;

    /**
     * Set from any response whose first element is non-null, including one whose code is not 1.
     * The search button passes whatever it holds, which is null before that.
     */
    private GraspAdvanceBean graspBean;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_grasp_advance);
    }

    @Override
    public TitleBar createTitleBar() {
        titleBar = new BookTitleBar<String>(this);
        return titleBar;
    }

    @Override
    protected void init() {
        subjectId = getIntent().getStringExtra("eduSubjectID");

    }

    @Override
    protected void findViews() {
        titleBar.getTitleText().setText("掌握度进阶");
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.getRightButton().setImageResource(R.drawable.nav_btn_search);
        tabLayout = (TabLayout) findViewById(R.id.newexam_grasp_advance_tablayout);
        viewPager = (ViewPager) findViewById(R.id.newexam_grasp_advance_viewPager);
        // Loading starts here, after tabLayout and viewPager are found, because the success
        // callback fills both of them.
        loadGraspData();

    }

    /**
     * 网络请求数据
     */
    private void loadGraspData() {
        // Without a network, no request is built and the error view is shown at once.
        if (NetworkUtil.isNetworkAvailable(GraspAdvanceActivity.this)) {
            // 有网络,设置请求参数
            loadingView.showView();
            if (graspRequest == null) {
                graspRequest = new ApiRequestBuilder<S>(ExamRequestType.GET_GRASP_ADVANCE, new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult<S> result) {
                        if (!result.isSuccess()) {
                            // 请求失败:
                            showError(getResources().getString(R.string.requestDefeat));
                        } else {
                            // 请求成功,解析数据
                            List<S> list = result.getData();
                            // Four outcomes reach the error view: a failed request, an empty
                            // result, a null bean, and a bean whose code is not 1. The last shows
                            // the message from the response.
                            if (list == null || list.size() == 0) {
                                // 这里+null判断
                                showError(getResources().getString(R.string.no_question));
                            } else {
                                graspBean = (GraspAdvanceBean) list.get(0);
                                if (graspBean == null) {
                                    // 这里+json为null的判断
                                    showError(getResources().getString(R.string.no_question));
                                } else if (graspBean.getCode() != 1) {
                                    // json解析成功,失败时,返回失败的数据状态信息
                                    showError(graspBean.getMsg());
                                } else {
                                    // 请求成功,数据页面填充
                                    loadingView.hideView();
                                    errorView.hideView();
                                    // viewPager 以及tabLayout和FragmentPageAdapter集体初始化
                                    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
                                    fragmentList.add(NotMaterFragment.newInstance((ArrayList) graspBean.getNotMaterList(), graspBean.getCourseID()));
                                    fragmentList.add(BasicMaterFragment.newInstance((ArrayList) graspBean.getBasicMaterList(), graspBean.getCourseID()));
                                    fragmentList.add(SkillMaterFragment.newInstance((ArrayList) graspBean.getSkillMaterList(), graspBean.getCourseID()));
                                    // A new adapter is set on every successful load, and
                                    // setupWithViewPager rebuilds the tabs from it.
                                    GraspPagerAdapter fpAdapter = new GraspPagerAdapter(getSupportFragmentManager(), fragmentList, levelTitles);
                                    viewPager.setAdapter(fpAdapter);
                                    tabLayout.setupWithViewPager(viewPager);

                                }
                            }
                        }
                    }
                });
            }
            // Parameters are put before every execute, including retries, on the same reused
            // builder.
            graspRequest.getParams().put("bizCode", "A10005");
            graspRequest.getParams().put("eduSubjectID", subjectId);
            graspRequest.getParams().put("typeID", "1");
            /* 请求参数完毕,开始请求数据 */
            graspRequest.execute();
        } else {
            // 设置无网络
            showError(getResources().getString(R.string.no_net));
        }

    }

    /**
     * 请求失败,页面错误显示
     */
    public void showError(String msg) {
        loadingView.hideView();
        errorView.showView();
        // Retry is always offered. The listener set in setListeners reloads through loadGraspData.
        errorView.setRetryVisible(true);
        errorView.setErrText(msg);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeftButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.getRightButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes graspBean as the "GraspAdvanceBean" extra, which GraspSeekActivity reads
                // back with getSerializableExtra.
                Intent intent = new Intent(GraspAdvanceActivity.this, GraspSeekActivity.class);
                intent.putExtra("GraspAdvanceBean", graspBean);
                startActivity(intent);
            }
        });

        errorView.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGraspData();
            }
        });

    }

    @Override
    protected void updateUI() {

    }
}
