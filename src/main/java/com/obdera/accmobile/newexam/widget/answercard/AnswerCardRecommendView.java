/*
 * Shows the recommendation report. init inflates the layout, finds its title, info text and
 * RecyclerView, and installs a FullyLinearLayoutManager; loadData then forwards the list to
 * showView, which wraps it in a RecommendAdapter.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.adapter.RecommendAdapter;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.utils.oldutils.FullyLinearLayoutManager;

import java.util.List;

public class AnswerCardRecommendView extends LinearLayout {
    private TextView tvRecommendTitle;
    private TextView tvRecommendInfo;
    private RecyclerView mRecyclerView;
    private RecommendAdapter adapter;


    public AnswerCardRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerCardRecommendView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_recommend, this);
        tvRecommendTitle = (TextView) findViewById(R.id.tv_recommend_title);
        tvRecommendInfo = (TextView) findViewById(R.id.tv_recommend_info);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Set once here because RecyclerView lays out no rows without a layout manager, which
        // leaves showView to attach only the adapter.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
    }

    public void loadData(List<QustionReportBean.ReportDataBean.RecommendReportBean> recommend) {
        showView(recommend);
    }

    /**
     * The adapter is created only when none exists, so just the first list passed in is shown and
     * later calls have no effect.
     */
    public void showView(List<QustionReportBean.ReportDataBean.RecommendReportBean> recommend) {
        if (null == adapter) {
            adapter = new RecommendAdapter(recommend);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
