/*
 * Shows the major entries of one category in a pull-to-refresh list. The category comes from the
 * arguments that newInstance writes. initArguments starts the first load before initRecyclerView
 * creates the list, so the reply handler relies on recyclerView and majorAdapter being set by the
 * time it runs. A pull to refresh or an error-view retry calls loadMajorList again. Each reply
 * stops the refresh, then either hands the list to majorAdapter or shows the error view, with the
 * retry button for failures and without it for empty results.
 */
package com.obdera.accmobile.coursefree.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.adapter.MainSubjectAdapter;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduListBean;
import com.obdera.accmobile.coursefree.request.FreeCourseRequests;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业辅导详情页面
 */
public class MajorEduFragment extends AppBasePageFragment{
    private LRecyclerView recyclerView;
    /**
     * Starts empty and is handed to the adapter when the adapter is built. Later replies swap in a
     * new list through setData, and release sets the field to null.
     */
    private List<MajorEduDetailBean> majorEduList = new ArrayList<>();
    private CategoryDetailBean category;
    private LRecyclerViewAdapter refreshAdapter;
    private MainSubjectAdapter majorAdapter;


    public static MajorEduFragment newInstance(CategoryDetailBean category) {

        Bundle args = new Bundle();
        args.putSerializable("CategoryDetailBean", category);
        MajorEduFragment fragment = new MajorEduFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initLayout(R.layout.coursefree_main_detail_layout);
        initArguments();
        initRecyclerView();
        initRefreshListener();

    }

    private void initRefreshListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMajorList();
            }
        });
    }

    private void initArguments() {
        // The argument must be present under CategoryDetailBean, because loadMajorList reads its
        // category ID.
        category = (CategoryDetailBean) getArguments().getSerializable("CategoryDetailBean");
        showLoadingView();
        // Loading starts here, before initView has called initRecyclerView.
        loadMajorList();

    }



    /**
     * reTry controls only whether the retry button is visible. The listener is installed either
     * way, and it shows the loading view before reloading.
     */
    private void showErrorState(boolean reTry) {
        errorView.setShown(true);
        errorView.setRetryVisible(reTry);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                loadMajorList();
            }
        });
        showErrorView();
    }

    private void loadMajorList() {

        DataCallback callback = new DataCallback<MajorEduListBean>() {
            @Override
            public void buildDataCallBack(DataResult<MajorEduListBean> result) {
                hideLoadingView();
                // Runs on every reply, so a pull to refresh always stops, whatever the outcome.
                recyclerView.refreshComplete(10);
                if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                    loadingView.hideView();
                    showErrorState(true);
                }else if (!result.isSuccess()) {
                    errorView.setErrorText("请求数据失败");
                    showErrorState(true);
                }else if (result.getData() != null && result.getData().size() > 0) {
                    // The local name hides the field, which is why the field is reached through
                    // MajorEduFragment.this below. Only the first element of the reply is read.
                    MajorEduListBean majorEduList = result.getData().get(0);
                    if (majorEduList != null && majorEduList.getCode() == 1) {
                        MajorEduFragment.this.majorEduList = majorEduList.getMajorEduList();
                        if (MajorEduFragment.this.majorEduList != null && MajorEduFragment.this.majorEduList.size() > 0) {
                            errorView.setShown(false);
                            showMajorList(MajorEduFragment.this.majorEduList);
                        }else {
                            errorView.setErrorText("暂无辅导");
                            showErrorState(false);
                        }
                    }else{
                        // A null message becomes the text null through the string concatenation; a
                        // null bean shows the request-failed text instead.
                        errorView.setErrorText(majorEduList != null ? "" + majorEduList.getMsg() : "请求数据失败");
                        showErrorState(true);
                    }
                }else {
                    errorView.setErrorText("暂无辅导");
                    showErrorState(false);
                }
            }
        };

        FreeCourseRequests.loadMajorSubjects(category.getCategoryID(), callback);
    }



    private void initRecyclerView() {

        recyclerView = (LRecyclerView) findView(R.id.rv_course_free_subject);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        majorAdapter = new MainSubjectAdapter(getContext(), majorEduList);
        refreshAdapter = new LRecyclerViewAdapter(majorAdapter);
        recyclerView.setAdapter(refreshAdapter);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }
    private void showMajorList(List<MajorEduDetailBean> majorEduList) {
       majorAdapter.setData(majorEduList);
    }


    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void release() {
        super.release();
        majorEduList = null;
        refreshAdapter = null;
    }
}
