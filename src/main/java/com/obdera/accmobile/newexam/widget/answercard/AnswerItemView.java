/*
 * Renders one answer-card cell: a number label whose text and size come from the item's
 * QuestionArray, and whose background and text colour come from the item's state. load dispatches
 * on the data type, styling a question-mode item from its answerStatus and a solution-mode item
 * from AnswerStatusUtils checks on its status code. AnswerItemData and its two subclasses are the
 * plain holders that adapter subclasses produce for each position.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.doquestion.helper.AnswerStatusUtils;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.framework.util.DensityUtils;

public class AnswerItemView extends LinearLayout {


    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext is already
     * set when 30dp is converted to pixels; init then reads this value.
     */
    private int MIN_HEIGHT = DensityUtils.dip2px(getContext(), 30.0F);
    private TextView tvCardItem;


    public AnswerItemView(Context context) {
        super(context);
        init(context);
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.exam_answer_card_item, this);
        setMinimumHeight(MIN_HEIGHT);
        tvCardItem = (TextView) findViewById(R.id.answer_card_num);
    }

    /**
     * Asks the adapter for this position's data, so each rebind reads the item fresh.
     */
    public void load(AnswerCardAdapter adapter, int position) {
        load(adapter.getAnswerItemData(position));
    }


    /**
     * The index text is set first for both kinds. Anything that is not an AnswerItemQuestionData
     * is cast to AnswerItemSolutionData, so a plain AnswerItemData fails with a
     * ClassCastException.
     */
    public void load(AnswerItemData answerItemData) {
        setAnswerItemIndex(answerItemData);
        if (answerItemData instanceof AnswerItemQuestionData) {
            loadQuestion((AnswerItemQuestionData) answerItemData);
        } else {
            loadSolution((AnswerItemSolutionData) answerItemData);
        }

    }


    private void loadQuestion(AnswerItemQuestionData answerItemQuestionData) {
        setQuestionMode();
        // Each of the three known status values sets both background and text colour. Any other
        // value leaves whatever styling the view last had, which matters when the adapter reuses
        // the view.
        if (answerItemQuestionData.answerStatus == AnswerItemQuestionData.STATUS_ANSWERED) {
            tvCardItem.setBackgroundResource(R.drawable.have_done_bg);
            tvCardItem.setTextColor(getResources().getColor(R.color.option_text_blue));
        } else if (answerItemQuestionData.answerStatus == AnswerItemQuestionData.STATUS_NOT_ANSWERED) {
            tvCardItem.setBackgroundResource(R.drawable.not_done_bg);
            tvCardItem.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
        } else if (answerItemQuestionData.answerStatus == AnswerItemQuestionData.STATUS_CANT_BE_ANSWERED) {
            tvCardItem.setBackgroundResource(R.drawable.not_done_bg);
            tvCardItem.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
        }

    }

    private void loadSolution(AnswerItemSolutionData answerItemSolution) {
        // Checks run in this order, so a status matching several predicates takes the first
        // branch: right comes before wrong or partly wrong, then done, then not done or
        // unanswered.
        if (AnswerStatusUtils.isRight(answerItemSolution.getStatus())) {
            setCorrectAnswerImage();
        } else if (AnswerStatusUtils.isWrong(answerItemSolution.getStatus()) || AnswerStatusUtils.isPartlyWrong(answerItemSolution.getStatus())) {
            setWrongAnswerImage();
        } else if (AnswerStatusUtils.isDone(answerItemSolution.getStatus())) {
            tvCardItem.setBackgroundResource(R.drawable.have_done_bg);
            tvCardItem.setTextColor(getResources().getColor(R.color.option_text_blue));
        } else if (AnswerStatusUtils.isNotDone(answerItemSolution.getStatus()) || AnswerStatusUtils.isUnanswered(answerItemSolution.getStatus())) {
            tvCardItem.setBackgroundResource(R.drawable.not_done_bg);
            tvCardItem.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
            // Not-done items return early and skip setSolutionMode; all other branches, and a
            // status that matches none, fall through to it.
            return;
        }
        setSolutionMode();
    }

    private void setAnswerItemIndex(AnswerItemData answerItemData) {
        QuestionArray questionIndexArrayValue = answerItemData.getQuestionArray();
        int questionIndex = questionIndexArrayValue.getQuestionIndex();
        int childIndex = questionIndexArrayValue.getChildIndex();
        String displayText = "" + questionIndex;
        // Child items show the child index in angle brackets at a smaller size: question 3 with
        // child 2 gives "3<2>" at 10, while child 0 gives "3" at 14. setTextSize(float) is
        // measured in scaled pixels.
        if (childIndex > 0) {
            displayText += "<" + childIndex + ">";
            tvCardItem.setTextSize(10);
        } else {
            tvCardItem.setTextSize(14);
        }
        tvCardItem.setText(displayText);
    }

    private void setQuestionMode() {

    }

    private void setSolutionMode() {

    }


    private void setCorrectAnswerImage() {
        tvCardItem.setBackgroundResource(R.drawable.answer_card_correct_bg);
        tvCardItem.setTextColor(getResources().getColor(R.color.white));
    }

    private void setWrongAnswerImage() {
        tvCardItem.setBackgroundResource(R.drawable.answer_card_error_bg);
        tvCardItem.setTextColor(getResources().getColor(R.color.white));
    }


    public static class AnswerItemData {
        private QuestionArray questionArray;
        private boolean isMarked;

        public AnswerItemData(QuestionArray questionArray) {
            this.questionArray = questionArray;
        }

        /**
         * Returns the whole QuestionArray, holding both the question and child index.
         */
        public QuestionArray getQuestionArray() {
            return questionArray;
        }


        public boolean isMarked() {
            return isMarked;
        }

        public void setIsMarked(boolean marked) {
            isMarked = marked;
        }
    }


    /**
     * Question-mode item; answerStatus defaults to 0, which equals STATUS_NOT_ANSWERED until it is
     * set.
     */
    public static class AnswerItemQuestionData extends AnswerItemData {
        public static final int STATUS_ANSWERED = 1;
        public static final int STATUS_NOT_ANSWERED = 0;
        public static final int STATUS_CANT_BE_ANSWERED = -1;
        private int answerStatus;

        public AnswerItemQuestionData(QuestionArray questionArray) {
            super(questionArray);
        }


        public int getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(int answerStatus) {
            this.answerStatus = answerStatus;
        }
    }


    /**
     * Solution-mode item; status is a code that is interpreted only through AnswerStatusUtils.
     */
    public static class AnswerItemSolutionData extends AnswerItemData {

        private int status;

        public AnswerItemSolutionData(QuestionArray questionArray) {
            super(questionArray);
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
