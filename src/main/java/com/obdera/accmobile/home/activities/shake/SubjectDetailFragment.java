/*
 * Shows the subjects of one FaqMajor as a list in which each subject can be checked or unchecked.
 * newInstance hands the major's subject list to the fragment before any view exists. initView then
 * inflates the layout and wraps a SubjectSelectAdapter, built on that same list, in an
 * LRecyclerViewAdapter. So setSubjects has to run before initView; a list set later never reaches
 * the adapter. Pull-to-refresh is switched off, the refresh listener is empty, and no title bar is
 * created.
 */
package com.obdera.accmobile.home.activities.shake;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.faq.entity.FaqItem;
import com.obdera.accmobile.faq.entity.FaqMajor;
import com.obdera.baseui.activity.view.TitleBar;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面->科目选择->科目列表
 */

public class SubjectDetailFragment extends AppBasePageFragment {
    private SubjectSelectAdapter subjectAdapter;

    /**
     * Starts as an empty list so the adapter still gets a non-null list when setSubjects is never
     * called.
     */
    private List<FaqItem> subjects = new ArrayList<>();
    private LRecyclerViewAdapter lRecyclerAdapter;
    private LRecyclerView recyclerView;

    public static SubjectDetailFragment newInstance(FaqMajor major) {
        Bundle args = new Bundle();
        SubjectDetailFragment fragment = new SubjectDetailFragment();
        // The Bundle stays empty; the subjects live only in the field, not in the fragment's
        // arguments.
        fragment.setArguments(args);
        fragment.setSubjects(major.getSubjects());
        return fragment;
    }

    public void setSubjects(List<FaqItem> subjects) {
        this.subjects  = subjects;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initLayout(R.layout.shake_fragment_subject_detail_layout);
        initRecyclerView();
        setupRefreshListener();

    }

    private void setupRefreshListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.rv_subject_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this same list object, so the checked states it toggles are written
        // onto the FaqItem objects of the major passed to newInstance.
        subjectAdapter = new SubjectSelectAdapter(getContext(), subjects);
        lRecyclerAdapter = new LRecyclerViewAdapter(subjectAdapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        //设置刷新箭头的样式
        recyclerView.setRefreshProgressStyle(2);
        //设置正在加载的提示语
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        //设置加载更多时的颜色
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        //关闭下拉刷新
        recyclerView.setPullRefreshEnabled(false);

    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void release() {
        super.release();
        // Dropping the list and the wrapping adapter here means the fragment must not be drawn
        // again after release.
        subjects = null;
        lRecyclerAdapter = null;
    }
}
