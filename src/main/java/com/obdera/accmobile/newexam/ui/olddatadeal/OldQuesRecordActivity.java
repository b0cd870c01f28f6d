/*
 * Lists unfinished practice papers stored in the local database for a subject and reopens one in
 * the question screen. Loading is driven by onResume, which queries the database half a second
 * later, and by pull-to-refresh, while updateUI does nothing. loadRecords keeps the query result
 * in records, which the item click handler indexes into, and either fills the adapter or shows a
 * no-records message. openRecord rebuilds the ExamCenter, ExamPaper and SubjectInfo2 extras passed
 * to the question screen from the stored ExamPaper2 fields.
 */
package com.obdera.accmobile.newexam.ui.olddatadeal;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamPaper2;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.newexam.adapter.AccomplishAdapter2;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 未完成做题记录列表
 */

public class OldQuesRecordActivity extends BaseModelFragmentActivity {
    private LRecyclerView recyclerView;
    private String eduSubjectId;
    private AccomplishAdapter2 adapter;
    /**
     * Replaced by every load; click positions index into the latest result.
     */
    private List<ExamPaper2> records;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_do_ques_record_off_line);
    }

    @Override
    protected void init() {
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
    }

    @Override
    protected void findViews() {
        // Uses the base class's own title bar rather than creating one.
        baseTitleBar.getTitle_text().setText("未完成做题记录");
        baseTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//返回
                finish();
            }
        });
        recyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        adapter = new AccomplishAdapter2();
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
    }

    @Override
    protected void setListeners() {
        adapter.setOnItemClickListener(new AccomplishAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The adapter's rows come from the same records list, so position i refers to the
                // same entry.
                openRecord(records.get(i));
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingView.showView();
                loadRecords(eduSubjectId);
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list reflects changes made while the user was on another
        // screen; the Handler is created on the main thread, so the query and view updates run
        // there after a 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords(eduSubjectId);
            }
        }, 500);
    }

    /**
     * 加载做题记录
     */
    public void loadRecords(String eduSubjectId) {
        // A null or empty id becomes an empty string before the query and the adapter see it.
        if (StringUtil.isEmpty(eduSubjectId)) {
            eduSubjectId = "";
        }
        records = ExamDao.queryUncompletedPapers(eduSubjectId);
        if (records == null || records.size() == 0) {
            loadingView.hideView();
            errorView.showView();
            errorView.setErrorText("没有记录,快去做题吧");
            errorView.setRetryVisible(false);
            // refreshComplete is called on both branches so a refresh spinner stops even when
            // nothing was found.
            recyclerView.refreshComplete(0);
        } else {
            adapter.setData(records, eduSubjectId);
            adapter.notifyDataSetChanged();
            // Reports the loaded count to the list widget, e.g. 3 for three records.
            recyclerView.refreshComplete(records != null ? records.size() : 0);
            loadingView.hideView();
        }
    }

    /**
     * 打开做题记录
     */
    private void openRecord(ExamPaper2 paper2) {
        Intent intent = new Intent(this, DoQuestionActivity.class);
        ExamCenter center = new ExamCenter();
        center.setCenterId(paper2.getCenterId());
        center.setCenterName(paper2.getCenterName());

        ExamPaper paper = new ExamPaper();
        paper.setPaperId(paper2.getPaperId());
        paper.setPaperName(paper2.getPaperName());

        // The stored view id is a string; if it is not a valid integer the exception is printed
        // and the paper's view id is left unset.
        try {
            paper.setPaperViewId(Integer.parseInt(paper2.getPaperViewId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The question count is carried on the center, not on the paper.
        center.setQuestionNum(paper2.getQuestionNum());
        SubjectInfo2 subject = new SubjectInfo2();
        // Uses the activity's eduSubjectId field, which, unlike the normalised parameter in
        // loadRecords, may be null.
        subject.setEduSubjectId(eduSubjectId);

        intent.putExtra("center", center);
        intent.putExtra("paper", paper);
        intent.putExtra("cmd", 0);
        intent.putExtra("subject", subject);
        startActivity(intent);
    }
}
