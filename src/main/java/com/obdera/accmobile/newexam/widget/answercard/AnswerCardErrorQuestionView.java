/*
 * Shows a per-knowledge-point error report. init inflates the layout and finds its text views and
 * expandable list, then loadData passes the report list to showView, which wraps it in an
 * ErrorReportAdapter and attaches it to the list.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.adapter.ErrorReportAdapter;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.widget.LongExpandableListView;

import java.util.List;

public class AnswerCardErrorQuestionView extends LinearLayout {
    private TextView tvRecommendTitle;
    private TextView tvRecommendInfo;
    private LongExpandableListView mLongExpandableListView;
    private ErrorReportAdapter adapter;


    public AnswerCardErrorQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerCardErrorQuestionView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_fault_count, this);
        tvRecommendTitle = (TextView) findViewById(R.id.tv_recommend_title);
        tvRecommendInfo = (TextView) findViewById(R.id.tv_recommend_info);
        mLongExpandableListView = (LongExpandableListView) findViewById(R.id.answer_result_fault_count_exlv);

    }

    public void loadData(List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> qustionReportBean) {
        showView(qustionReportBean);
    }

    /**
     * The adapter is built only on the first call; later calls find it non-null and do nothing, so
     * the list keeps showing the first report passed in.
     */
    public void showView(List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> pointsErrorNumReport) {
        if (null == adapter) {
            adapter = new ErrorReportAdapter(getContext(), pointsErrorNumReport);
            mLongExpandableListView.setAdapter(adapter);

        }
    }
}
