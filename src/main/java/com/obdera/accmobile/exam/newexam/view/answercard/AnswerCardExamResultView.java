/*
 * A vertical LinearLayout built in code with three text views. setResult fills all three from one
 * result bean, and setIsShowTopDesc only hides or shows the first.
 */
package com.obdera.accmobile.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;

import java.util.Locale;

/**
 * The head of a practice report: the score (out of the paper's total when known), right and wrong counts, the
 * accuracy and the time spent; the top line (the paper's name) shows when asked.
 */
public class AnswerCardExamResultView extends LinearLayout {

    private final TextView topView;
    private final TextView scoreView;
    private final TextView countView;

    /**
     * Only the XML constructor exists, so the view is made by layout inflation.
     */
    public AnswerCardExamResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // These paddings are raw pixels, not dp.
        setPadding(24, 16, 24, 16);
        topView = new TextView(context);
        scoreView = new TextView(context);
        scoreView.setTextSize(22);
        countView = new TextView(context);
        addView(topView);
        addView(scoreView);
        addView(countView);
    }

    public void setResult(ExamResultBean result) {
        topView.setText(result.getPaperName() == null ? "" : result.getPaperName());
        // A null total drops the " / total" part, so the line reads just "得分 85".
        String total = result.getTotalScore() == null ? "" : " / " + result.getTotalScore();
        scoreView.setText("得分 " + trim(result.getScore()) + total);
        // The %% prints a literal percent sign after the accuracy.
        countView.setText(String.format(Locale.CHINA, "共%d题  答对%d题  答错%d题  正确率%s%%  用时%d秒",
                result.getQuestionCount(), result.getRightCount(), result.getWrongCount(),
                trim((float) result.getAccuracy()), result.getSpendTime()));
    }

    public void setIsShowTopDesc(boolean show) {
        topView.setVisibility(show ? VISIBLE : GONE);
    }

    private static String trim(float value) {
        // Whole numbers lose their fraction: 85.0 gives "85" and 85.5 gives "85.5".
        return value == (int) value ? "" + (int) value : "" + value;
    }
}
