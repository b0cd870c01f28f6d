package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer;

/**
 * The answer box of a subjective question (one with no options). It can be written in only while
 * a paper is being answered (mode 256); in the analysis (257) it shows the answer kept.
 */
public class SubjectiveAnswerPanel extends LinearLayout {

    private static final int MODE_EXAM = 256;

    private final EditText input;
    private int doQuestionMode = MODE_EXAM;
    private ExamQuestion question;

    public SubjectiveAnswerPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        input = new EditText(context);
        input.setHint("请输入答案");
        input.setMinLines(4);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDoQuestionMode(int mode) {
        this.doQuestionMode = mode;
        input.setEnabled(mode == MODE_EXAM);
    }

    /** The answer kept for the question, if any, else the question's own. */
    public void setQuestion(ExamQuestion question, QuestionAnswer kept) {
        this.question = question;
        String text = kept != null && kept.getUserAnswer() != null ? kept.getUserAnswer() : question.getUserAnswer();
        input.setText(text == null ? "" : text);
        input.setEnabled(doQuestionMode == MODE_EXAM);
    }

    /** The typed answer, or null before a question is set. */
    public QuestionAnswer getZhuGuanUserAnswer() {
        if (question == null) {
            return null;
        }
        return new QuestionAnswer(question.getQuestionId(), question.getSiteCourseId(),
                input.getText().toString().trim(), true);
    }

    public EditText getInput() {
        return input;
    }
}
