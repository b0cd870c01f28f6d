/*
 * Three content views are stacked in construction order (right answer, user's answer, analysis),
 * and setQuestion refills all three together. The solution flag fixed at construction decides
 * whether the user's answer row is visible.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.widget.LinearLayout;

import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.newexam.view.CommonContentView;

/**
 * The analysis of a question: the right answer, the user's answer (in solution mode) and the
 * explanation.
 */
public class QuestionAnalysisPanel extends LinearLayout {

    private final boolean solutionMode;
    private final CommonContentView rightAnswer;
    private final CommonContentView userAnswer;
    private final CommonContentView analysis;

    public QuestionAnalysisPanel(Context context, boolean solutionMode) {
        super(context);
        this.solutionMode = solutionMode;
        setOrientation(VERTICAL);
        // 12 dp of padding converted to pixels by screen density.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        rightAnswer = add(context);
        userAnswer = add(context);
        analysis = add(context);
    }

    private CommonContentView add(Context context) {
        CommonContentView view = new CommonContentView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setQuestion(ExamQuestion question) {
        // Prefers getRightAnswer and falls back to getAnswer when it is null or empty; if both are
        // empty the line reads 暂无. The question must not be null.
        String right = question.getRightAnswer() != null && question.getRightAnswer().length() > 0
                ? question.getRightAnswer() : question.getAnswer();
        rightAnswer.setContent("正确答案：" + (right == null || right.length() == 0 ? "暂无" : right));
        String mine = question.getUserAnswer();
        userAnswer.setContent("你的答案：" + (mine == null || mine.length() == 0 ? "未作答" : mine));
        // Set on each call, so the row shows in solution mode and hides otherwise, whatever was
        // shown before.
        userAnswer.setVisibility(solutionMode ? VISIBLE : GONE);
        String text = question.getAnalysis();
        analysis.setContent("解析：" + (text == null || text.length() == 0 ? "暂无" : text));
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        rightAnswer.setContentTextSize(size);
        userAnswer.setContentTextSize(size);
        analysis.setContentTextSize(size);
    }

    /**
     * The analysis view's text as set by the last setQuestion.
     */
    public CharSequence getAnalysisText() {
        return analysis.getText();
    }
}
