/*
 * Shows a ready-made list of GraspAdvanceBean.SkillMaterListBean items through SkillAdapter in an
 * LRecyclerView with pull-to-refresh turned off, or a "no question" message when the list is
 * empty. newInstance puts the list and course id in the arguments, onCreate takes them out again,
 * and initData2, called by the base class, inflates the layout and sets up the list. The fragment
 * loads nothing itself; the caller provides the data.
 */
package com.obdera.accmobile.newexam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.newexam.adapter.SkillAdapter;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class SkillMaterFragment extends AppBaseFragment {

    private Context context;
    private ArrayList<GraspAdvanceBean.SkillMaterListBean> materList;
    private String courseId;

    /**
     * Data goes through the arguments Bundle so it is still there after the system recreates the
     * fragment; onCreate reads the same "list" and "courseID" keys.
     */
    public static SkillMaterFragment newInstance(ArrayList<GraspAdvanceBean.SkillMaterListBean> materList, String courseId) {
        SkillMaterFragment skillMaterFragment = new SkillMaterFragment();
        Bundle args = new Bundle();
        args.putString("courseID", courseId);
        args.putSerializable("list", materList);
        skillMaterFragment.setArguments(args);
        return skillMaterFragment;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.grasp_advance_fragment_layout);
        initRecyclerView();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // getActivity() is stored as the context used for the list's layout manager.
        context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The cast is unchecked, and an absent list arrives as null, which initRecyclerView treats
        // like an empty one.
        materList = (ArrayList<GraspAdvanceBean.SkillMaterListBean>) args.getSerializable("list");
        courseId = args.getString("courseID");
    }

    private void initRecyclerView() {
        titleBar.hideView();
        LRecyclerView recyclerView = (LRecyclerView) findView(R.id.grasp_advance_recyclerView);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When there are no items, the error view serves as an empty state and the retry button is
        // hidden, as no request exists to retry.
        if (materList == null || materList.size() == 0) {
            errorView.showView();
            errorView.setErrorTextRes(R.string.no_question);
            errorView.setRetryVisible(false);
            return;
        }
        SkillAdapter adapter = new SkillAdapter(materList);
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
    }
}
