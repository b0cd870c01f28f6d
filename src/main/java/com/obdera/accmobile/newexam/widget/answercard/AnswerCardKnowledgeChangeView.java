/*
 * Shows the knowledge-point mastery report. init inflates the layout, finds the title, container
 * and RecyclerView, and gives the RecyclerView a vertical LinearLayoutManager; loadData then
 * passes the report list to showView to wrap in a KnowledgeAdapter.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.adapter.KnowledgeAdapter;
import com.obdera.accmobile.newexam.entity.QustionReportBean;

import java.util.List;

/**
 * 知识掌握情况
 */
public class AnswerCardKnowledgeChangeView extends LinearLayout {

    private TextView mTvKnowledgeTitle;
    private RecyclerView mRecyclerView;
    private LinearLayout mKnowledgeContainer;
    private KnowledgeAdapter adapter;

    public AnswerCardKnowledgeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerCardKnowledgeChangeView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_graspchang, this);
        mTvKnowledgeTitle = (TextView) findViewById(R.id.tv_knowledge_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_knowledge);
        mKnowledgeContainer = (LinearLayout) findViewById(R.id.ll_graspchage_container);
        // RecyclerView lays out no rows without a layout manager; setting it here, once, means
        // showView only has to attach the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void loadData(List<QustionReportBean.ReportDataBean.PointsReportBean> pointsReport) {
        //-----知识点报告-----
        showView(pointsReport);
    }


    /**
     * Only the first call creates and attaches the adapter; any later call sees it non-null and
     * leaves the first list on screen.
     */
    public void showView(List<QustionReportBean.ReportDataBean.PointsReportBean> pointsReport) {
        if (null == adapter) {
            adapter = new KnowledgeAdapter(pointsReport);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
