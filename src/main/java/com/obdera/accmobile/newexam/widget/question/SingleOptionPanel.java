/*
 * Single-choice panel that in answer mode turns each row's check change into an answer report.
 * Reporting a checked row also unchecks every other row, so at most one stays selected. In
 * solution mode the rows are disabled instead, which makes them read-only.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.view.View;

public class SingleOptionPanel extends OptionPanel {


    public SingleOptionPanel(Context context) {
        super(context);
    }

    @Override
    public String getOptionType() {
        return "SINGLE";
    }

    @Override
    protected void initView(final OptionItem optionItem, int pos, boolean isSolutionMode) {
        super.initView(optionItem, pos, isSolutionMode);
        if (isSolutionMode) {
            // A disabled row has no click handler, so its solution marking cannot be changed.
            optionItem.setEnabled(false);
        } else {
            optionItem.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
                @Override
                public void onCheckStateChange(boolean checked) {

                    // getAnswers also unchecks the other rows. Unchecking the selected row reports
                    // null with show set to false.
                    if (checked) {
                        optionPanelListener.onAnswerChange(getAnswers(optionItem),true);
                    }else{
                        optionPanelListener.onAnswerChange(null,false);
                    }
                }
            });

        }


    }

    @Override
    public String getAnswers(OptionItem item) {
        int count = getChildCount();
        String answers = "";
        for (int i=0;i<count;i++) {
            View view = getChildAt(i);
            if (view instanceof OptionItem) {
                OptionItem child = (OptionItem) view;
                if (child == item) {
                    answers = child.getOptionButtonText();
                }else{
                    if (child.isChecked()) {
                        child.setChecked(false);
                    }

                }
            }
        }
        return answers;

    }
}
