package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.exam.entity.QuestionOption;
import com.obdera.accmobile.newexam.view.CommonContentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The options of a question of the old engine. A single choice or true/false question takes one
 * option and moves on; a multiple choice question (type 2) takes several, and its answer is the
 * chosen letters in option order ("AC"). In the analysis the options cannot be changed.
 */
public class OptionPanel2 extends LinearLayout {

    public interface OptionPanelListener {
        /** toNext: the answer is complete and the next question may be shown. */
        void onAnswerChanged(String answer, boolean toNext);
    }

    private final boolean multiple;
    private final List<OptionItemButton> buttons = new ArrayList<>();
    private final List<CommonContentView> texts = new ArrayList<>();
    private final List<QuestionOption> options = new ArrayList<>();
    private OptionPanelListener listener;
    private boolean solutionMode;

    private OptionPanel2(Context context, boolean multiple) {
        super(context);
        this.multiple = multiple;
        setOrientation(VERTICAL);
    }

    /** A panel for the question type (2 multiple choice, others one choice). */
    public static OptionPanel2 create(Context context, int questionType) {
        return new OptionPanel2(context, questionType == 2);
    }

    public boolean isMultiple() {
        return multiple;
    }

    /**
     * Shows the options in their sequence, with the user's answer checked; in solution mode they
     * cannot be changed (the analysis panel below tells the right answer).
     */
    public void setData(ArrayList<QuestionOption> list, String type, String userAnswer, String siteCourseId,
                        boolean solutionMode) {
        this.solutionMode = solutionMode;
        removeAllViews();
        buttons.clear();
        texts.clear();
        options.clear();
        if (list != null) {
            options.addAll(list);
        }
        Collections.sort(options, new Comparator<QuestionOption>() {
            @Override
            public int compare(QuestionOption a, QuestionOption b) {
                return a.getSequence() - b.getSequence();
            }
        });
        String answer = userAnswer == null ? "" : userAnswer;
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (final QuestionOption option : options) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(6 * padding);
            row.setPadding(padding, padding, padding, padding);
            final OptionItemButton button = new OptionItemButton(getContext());
            String value = option.getQuesValue();
            boolean chosen = value != null && answer.contains(value);
            button.setOptionValue(value, type);
            button.setChecked(chosen);
            CommonContentView text = new CommonContentView(getContext());
            text.setContent(option.getQuesOption());
            text.setPadding(padding, 0, 0, 0);
            row.addView(button, new LayoutParams(4 * padding, 4 * padding));
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(button);
                }
            });
            buttons.add(button);
            texts.add(text);
            addView(row);
        }
    }

    private void choose(OptionItemButton button) {
        if (solutionMode) {
            return;
        }
        if (multiple) {
            button.toggle();
        } else {
            for (OptionItemButton b : buttons) {
                b.setChecked(b == button);
            }
        }
        if (listener != null) {
            listener.onAnswerChanged(getAnswer(), !multiple);
        }
    }

    /** The checked letters in option order, "" when none. */
    public String getAnswer() {
        StringBuilder sb = new StringBuilder();
        for (OptionItemButton b : buttons) {
            if (b.isChecked()) {
                sb.append(b.getText());
            }
        }
        return sb.toString();
    }

    /** The row of the option at index, as the user taps it. */
    public View getOptionView(int index) {
        return getChildAt(index);
    }

    public void setOptionPanelListener(OptionPanelListener listener) {
        this.listener = listener;
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        for (CommonContentView t : texts) {
            t.setContentTextSize(size);
        }
    }
}
