/*
 * Lists the current user's unfinished practice records for one paper, read from the local
 * UnDoneRecordStore, and reopens a record in the question screen when it is tapped. onAttach keeps
 * the activity as context and onCreate reads the arguments. initData2 then builds the layout, the
 * list and finally its listeners, because the click listener is set on the adapter that initViews
 * creates. onResume and pull-to-refresh both call loadData, which either hands the records to the
 * adapter or shows a no-data error without a retry button.
 */
package com.obdera.accmobile.newexam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.newexam.adapter.RecordAdapter;
import com.obdera.accmobile.newexam.adapter.UnDoneAdapter;
import com.obdera.accmobile.newexam.data.store.UnDoneRecordStore;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class AccomplishFragment<T> extends AppBaseFragment {
    private LRecyclerView recyclerView;
    private UnDoneAdapter adapter;
    private Context context;
    /**
     * The same list is handed to the adapter in loadData, so a click position indexes both; it is
     * replaced on every reload.
     */
    private List<RecordUnDoneBean> unfinishedList;
    private String sourceType;
    private String paperId;
    private String subjectId;

    public static AccomplishFragment newInstance(String sourceType, String paperId, String subjectId) {
        AccomplishFragment fragment = new AccomplishFragment();
        Bundle args = new Bundle();
        args.putString("", paperId);
        args.putString("", sourceType);
        args.putString("subjectID", subjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.accomplish_fragment_layout);
        initViews();
        initListeners();
    }

    private void initListeners() {
        adapter.setClickListener(new RecordAdapter.UnDoneClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every argument comes from the tapped record. The cmd string goes through
                // Integer.parseInt, so a record whose cmd is not a decimal integer throws
                // NumberFormatException here.
                DoQuestionLauncher.launchRecordWithCourse(context, unfinishedList.get(position).getCourseID(),
                        paperId,
                        String.valueOf(unfinishedList.get(position).getPaperViewID()),
                        unfinishedList.get(position).getBizID(),
                        unfinishedList.get(position).getBizCode(),
                        unfinishedList.get(position).getTitle(),
                        unfinishedList.get(position).getSubtitle(),
                        Integer.parseInt(unfinishedList.get(position).getCmd()),
                        true);

            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the loading view before reloading; loadData hides it again in both of its
                // branches.
                loadingView.showView();
                loadData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingView.showView();
        loadData();
    }

    private void initViews() {
        titleBar.hideView();
        recyclerView = (LRecyclerView) findView(R.id.accomplish_lrecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // The inner adapter is wrapped in an LRecyclerViewAdapter before it is set on the list;
        // loadData keeps updating the inner adapter and notifies it directly.
        adapter = new UnDoneAdapter();
        LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores getActivity() rather than the context argument; this is the context later passed
        // to DoQuestionLauncher.
        this.context = getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        sourceType = bundle.getString("", "");
        paperId = bundle.getString("", "");
        subjectId = bundle.getString("subjectID", "");
    }

    public void loadData() {
        // Reads synchronously from the store, keyed by the logged-in uid and the paperId argument.
        // Because this runs on every resume, returning from the question screen shows the current
        // set of records.
        unfinishedList = UnDoneRecordStore.getUnDoneRecords(AppPreferences.getUid(), paperId);
        if (unfinishedList != null && unfinishedList.size() != 0) {
            adapter.setRecordList(unfinishedList);
            adapter.notifyDataSetChanged();
            // The list is non-null in this branch, so the count passed is its size; for example,
            // three records give refreshComplete(3).
            recyclerView.refreshComplete(unfinishedList != null ? unfinishedList.size() : 0);
            loadingView.hideView();
        } else {
            // A null list and an empty list both land here. Retry stays hidden, so pull-to-refresh
            // or a resume is the way to reload.
            loadingView.hideView();
            errorView.showView();
            errorView.setErrorTextRes(R.string.newexam_accomplish_unfinish_no_data);
            errorView.setRetryVisible(false);
        }
    }
}
