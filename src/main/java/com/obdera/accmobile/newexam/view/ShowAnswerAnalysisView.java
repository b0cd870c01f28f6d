package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The "see the answer and analysis" bar over a wrong or favourite question whose analysis is
 * hidden: a tap tells the listener.
 */
public class ShowAnswerAnalysisView extends TextView {

    /** Old engine: the analysis is asked for again. */
    public interface AnalysisListener {
        void onRetry();
    }

    /** New engine: the analysis is to be shown. */
    public interface ShowAnswerAnalysisListener {
        void onShowAnalysis();
    }

    private AnalysisListener analysisListener;
    private ShowAnswerAnalysisListener showListener;

    public ShowAnswerAnalysisView(Context context) {
        super(context);
        setText("查看答案解析");
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisListener != null) {
                    analysisListener.onRetry();
                }
                if (showListener != null) {
                    showListener.onShowAnalysis();
                }
            }
        });
    }

    public void setShowAnswerAnalysisListener(AnalysisListener listener) {
        this.analysisListener = listener;
    }

    public void setShowAnswerAnalysisListener(ShowAnswerAnalysisListener listener) {
        this.showListener = listener;
    }
}
