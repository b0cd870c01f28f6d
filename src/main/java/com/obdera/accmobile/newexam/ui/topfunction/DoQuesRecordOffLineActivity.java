/*
 * Lists the offline practice records stored on the device for the current user and one subject.
 * Each record can reopen its paper through DoQuestionLauncher. loadRecords queries
 * OfflineRecordStore, then either fills the adapter or shows an empty-state message, and it ends
 * any pull-to-refresh in progress. The "提交" button sends the records with OffLineSubmitter, but
 * only when a network is available. The EventBus subscriber reacts to a sync-result bundle: on
 * success it shows a toast and reloads, otherwise it shows a failure toast. The activity registers
 * with EventBus when its content is set and unregisters in onDestroy.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.AccomplishAdapter;
import com.obdera.accmobile.newexam.db.dao.OfflineRecordStore;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.doquestion.helper.OffLineSubmitter;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DoQuesRecordOffLineActivity extends BaseModelFragmentActivity {
    private LRecyclerView recyclerView;
    private AccomplishAdapter adapter;
    /**
     * Replaced by each loadRecords call. Item clicks index into it, so it must be the same list
     * the adapter was given.
     */
    private List<NewExamResultBean> records;
    /**
     * Comes from the "eduSubjectID" extra. It scopes both the query and the submission.
     */
    private String eduSubjectId;

    @Override
    protected void setContentView() {
        //注册EventBus
        EventBus.getDefault().register(this);
        // Registration here is paired with the unregister call in onDestroy, so events stop once
        // the activity is gone.
        setContentView(R.layout.activity_do_ques_record_off_line);
    }

    @Override
    protected void init() {
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("离线做题记录");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setText("提交");
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络提交数据
                if (NetworkUtil.isNetworkAvailable(DoQuesRecordOffLineActivity.this)) {
                    OffLineSubmitter.submit(DoQuesRecordOffLineActivity.this,eduSubjectId);
                } else {
                    ToastUtil.showToast(DoQuesRecordOffLineActivity.this, R.string.no_net);
                }

            }
        });
        recyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        // Three colors for the footer, which shows the three hints set on the next line.
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        adapter = new AccomplishAdapter();
        // The list adapter is wrapped in LRecyclerViewAdapter so that LRecyclerView can add its
        // refresh header and footer.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    @Override
    protected void setListeners() {
        adapter.setClickListener(new AccomplishAdapter.AccomplishClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into records, which matches the order
                // passed to setResultList.
                NewExamResultBean bean = records.get(position);
                DoQuestionLauncher.launchOfflinePaper(
                        DoQuesRecordOffLineActivity.this,
                        records.get(position).getEduSubjectID(),
                        bean.getBizID(),
                        bean.getBizCode(),
                        bean.getPaperViewID(),
                        Integer.parseInt(bean.getCmd()),
                        bean.getSpendTime() + "",
                        22);


            }
        });
        //设置下拉刷新监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the loading view before reloading. loadRecords hides it again on both
                // paths.
                loadingView.showView();
                loadRecords();
            }
        });
    }

    @Override
    protected void updateUI() {
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新离线做题记录数据
     */
    @Subscriber(tag = "DoQuesRecordOffLineDateFresh")
    public void onEventMainThread(Bundle bundle) {
        // A missing "state" key counts as 0. Only 1 counts as success, and only success triggers a
        // reload.
        int state = bundle.getInt("state", 0);
        if (1 == state) {
            ToastUtil.showToast(this, "离线做题记录同步成功");
            //离线做题记录同步成功  重刷新数据
            loadRecords();
        } else {
            ToastUtil.showToast(this, "离线做题记录同步失败");
        }
    }

    /**
     * 加载离线做题记录数据
     */
    public void loadRecords() {

        // Records are filtered by both the session's user ID and this subject.
        records = OfflineRecordStore.queryRecords(UserSession.getUserId(), eduSubjectId);

        // When there are no records, the error view shows a message with retry hidden.
        // refreshComplete(0) still ends the refresh indicator.
        if (records == null || records.size() == 0) {
            loadingView.hideView();
            errorView.showView();
            errorView.setErrorText("没有记录,快去做题吧");
            errorView.setRetryVisible(false);
            recyclerView.refreshComplete(0);
        } else {
            adapter.setResultList(records);
            adapter.notifyDataSetChanged();
            // The record count is reported to the list so that its refresh and footer state can be
            // updated.
            recyclerView.refreshComplete(records != null ? records.size() : 0);
            loadingView.hideView();
        }
    }
}
