/*
 * Lists the papers of one subject that were submitted without network and are kept on the phone
 * for the current user. The records are read from OfflineRecordStore each time the page resumes
 * and on each pull-down, so no network is needed. A row click reads the stored list by position
 * and reopens that paper through DoQuestionLauncher with the kept time spent. An empty store shows
 * the no-offline-record text in the error view instead of the list.
 */
package com.obdera.accmobile.newexam.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.newexam.adapter.AccomplishAdapter;
import com.obdera.accmobile.newexam.db.dao.OfflineRecordStore;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;

import java.util.List;

/**
 * The papers of a subject submitted without network, kept on the phone until they are uploaded; a
 * row's button opens the paper again from the kept answers.
 */
public class OffLineRecordFragment extends AppBaseFragment {
    private LRecyclerView recyclerView;
    private AccomplishAdapter adapter;
    /**
     * Replaced on every load and handed to the adapter, so the position of a click indexes the
     * same list that is shown.
     */
    private List<NewExamResultBean> records;
    private String eduSubjectId;

    public static OffLineRecordFragment newInstance(String bizCode, String eduSubjectId) {
        OffLineRecordFragment fragment = new OffLineRecordFragment();
        Bundle args = new Bundle();
        args.putString("bizCode", bizCode);
        args.putString("eduSubjectID", eduSubjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set, as newInstance does, or this throws; a missing subject falls
        // back to "".
        eduSubjectId = getArguments().getString("eduSubjectID", "");
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.accomplish_fragment_layout);
        titleBar.hideView();
        recyclerView = (LRecyclerView) findView(R.id.accomplish_lrecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AccomplishAdapter();
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
        adapter.setClickListener(new AccomplishAdapter.AccomplishClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Integer.parseInt throws NumberFormatException if cmd is null or not numeric. The
                // time spent is passed as text through string concatenation.
                NewExamResultBean record = records.get(position);
                DoQuestionLauncher.launchOfflinePaper(getActivity(), eduSubjectId, record.getBizID(),
                        record.getBizCode(), record.getPaperViewID(), Integer.parseInt(record.getCmd()),
                        record.getSpendTime() + "", 22);
            }
        });
    }

    /**
     * Reloading on every resume makes the list reflect the store again when the user comes back
     * from a reopened paper.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRecords();
    }

    private void loadRecords() {
        // size() and isEmpty() are called on the result directly, so the store must return a
        // non-null list.
        records = OfflineRecordStore.queryRecords(AppPreferences.getUid(), eduSubjectId);
        // Stops any pull-down refresh header with the number of rows read, which is 0 for an empty
        // store.
        recyclerView.refreshComplete(records.size());
        if (records.isEmpty()) {
            loadingView.hideView();
            errorView.showView();
            errorView.setErrorText("没有离线做题记录");
        } else {
            adapter.setResultList(records);
            adapter.notifyDataSetChanged();
            loadingView.hideView();
            errorView.hideView();
        }
    }
}
