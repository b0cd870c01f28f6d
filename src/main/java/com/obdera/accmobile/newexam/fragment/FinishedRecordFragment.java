/*
 * Lists the papers of one subject that the current user has finished, loaded from the server and
 * shown in a pull-to-refresh list. initData2 builds the list and starts the first load.
 * loadRecords either reports that there is no network or runs one reused request. Its callback
 * stores the records and hands the same list to the adapter, and a row click then reads that list
 * by position to open the paper through DoQuestionLauncher. Errors and empty results go through
 * showMessage, which swaps the loading view for the error view.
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
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.DoTopicRecordBean;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * The papers of a subject the user has finished and submitted, as the server keeps them; a row's
 * button opens the paper with the user's answers.
 */
public class FinishedRecordFragment extends AppBaseFragment {
    private LRecyclerView recyclerView;
    private AccomplishAdapter adapter;
    /**
     * Replaced on each successful load and shared with the adapter, so a clicked position indexes
     * the same list the adapter shows.
     */
    private List<NewExamResultBean> records;
    /**
     * Built once on the first load and reused by every refresh; its params are written again
     * before each execute.
     */
    private ApiRequestBuilder<DoTopicRecordBean> request;
    private String bizCode;
    private String eduSubjectId;

    /**
     * The fragment must be created here, because onCreate reads these two arguments back.
     */
    public static FinishedRecordFragment newInstance(String bizCode, String eduSubjectId) {
        FinishedRecordFragment fragment = new FinishedRecordFragment();
        Bundle args = new Bundle();
        args.putString("bizCode", bizCode);
        args.putString("eduSubjectID", eduSubjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so a fragment made without newInstance
        // would throw here. Missing keys fall back to "".
        bizCode = getArguments().getString("bizCode", "");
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
        // A pull-down runs the same load path again. The list's refresh header is stopped through
        // refreshComplete in every branch of loadRecords.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
        adapter.setClickListener(new AccomplishAdapter.AccomplishClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Integer.parseInt throws NumberFormatException if the record's cmd is null or not
                // numeric.
                NewExamResultBean record = records.get(position);
                DoQuestionLauncher.launchRecordWithCourse(getActivity(), record.getCourseID(), eduSubjectId,
                        record.getPaperViewID(), record.getBizID(), record.getBizCode(), record.getTitle(),
                        record.getSubtitle(), Integer.parseInt(record.getCmd()), false);
            }
        });
        // The loading view is shown only before the first load; later refreshes rely on the list's
        // own refresh header.
        loadingView.showView();
        loadRecords();
    }

    private void loadRecords() {
        // Offline, refreshComplete(0) still stops the refresh header, so the pull does not spin
        // forever.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            recyclerView.refreshComplete(0);
            showMessage(getString(R.string.no_net));
            return;
        }
        if (request == null) {
            request = new ApiRequestBuilder<DoTopicRecordBean>(ExamRequestType.GET_DO_TOPIC_RECORD,
                    new DataCallback<DoTopicRecordBean>() {
                        @Override
                        public void buildDataCallBack(DataResult<DoTopicRecordBean> result) {
                            // The reply can come back after the fragment is detached, and
                            // getString and the views need it attached, so the callback does
                            // nothing in that case.
                            if (!isAdded()) {
                                return;
                            }
                            // The server's records are nested in the first result item's own list.
                            // A failed result, a null list or an empty list all show the
                            // request-failed text.
                            List<DoTopicRecordBean> beans = result.getList();
                            if (!result.isSuccess() || beans == null || beans.isEmpty()) {
                                recyclerView.refreshComplete(0);
                                showMessage(getString(R.string.requestDefeat));
                                return;
                            }
                            records = beans.get(0).getList();
                            // The header is told how many rows arrived; 0 when the inner list is
                            // null.
                            recyclerView.refreshComplete(records == null ? 0 : records.size());
                            if (records == null || records.isEmpty()) {
                                // An empty or null inner list shows the no-record text. The
                                // adapter keeps whatever list it had before.
                                showMessage("没有记录,快去做题吧");
                                return;
                            }
                            adapter.setResultList(records);
                            adapter.notifyDataSetChanged();
                            loadingView.hideView();
                            errorView.hideView();
                        }
                    });
        }
        // The params are put on every call, so the user ID is read at load time and the same keys
        // are overwritten on each refresh.
        request.getParams().put("userID", AppPreferences.getUid());
        request.getParams().put("eduSubjectID", eduSubjectId);
        request.getParams().put("bizCode", bizCode);
        request.execute();
    }

    /**
     * Hides the loading view and shows the error view with the given text. The list itself is left
     * unchanged.
     */
    private void showMessage(String message) {
        loadingView.hideView();
        errorView.showView();
        errorView.setErrorText(message);
    }
}
