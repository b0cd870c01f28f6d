/*
 * One tappable row for a single answer option. It inflates a layout holding an OptionItemButton,
 * which owns the check state and the option value, and a CommonContentView, which shows the option
 * text. isChecked, setChecked and restoreUserCheck all read or write that state through the
 * button. While the row is enabled, a click toggles the button and, 50 ms later, passes the new
 * state to the OnCheckStateChangeListener. Because onInterceptTouchEvent returns true, touches on
 * the button or the text are handled by the row itself. A listener has to be set before the first
 * click, since the delayed callback calls it directly.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.view.CommonContentView;
import com.obdera.accmobile.exam.newexam.view.question.OptionItemButton;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;

public class OptionItem extends LinearLayout {


    private OptionItemButton optionItemButton;
    private CommonContentView optionContent;

    public OptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionItem(Context context) {
        super(context);
        init();
    }

    /**
     * Sets the button checked directly, with no toggle and no listener call, so restoring a saved
     * answer does not report it as a new one.
     */
    public void restoreUserCheck() {
        optionItemButton.setChecked(true);
        updateItemChecked(isChecked());
    }

    public String getOptionButtonText(){
        return optionItemButton.getText().toString();
    }

    /**
     * Runs from both constructors. Inflation must come before the findViewById lookups, and the
     * closing setEnabled(true) installs the click handler, so a new row is clickable by default.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_question_option, this);
        optionItemButton = (OptionItemButton) findViewById(R.id.option_button);
        optionContent = (CommonContentView) findViewById(R.id.option_value);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.common_btn_half_trans_selector);
        setPadding(5,5,5,5);
        setEnabled(true);
        optionContent.setTextColorStyle(R.color.do_ques_black_2,-1);
        // Text padding is the shared dimension on the sides and half of it top and bottom, e.g. 16
        // px gives 16/8/16/8; an odd 15 gives 15/7/15/7 by integer division.
        int padding = getResources().getDimensionPixelOffset(R.dimen.common_content_textview_padding);
        optionContent.setPadding(padding,padding/2,padding,padding/2);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        optionItemButton.setEnabled(enabled);
        if (enabled) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle flips the state, so clicking a checked row unchecks it.
                    optionItemButton.toggle();
                    // The state is read when the Runnable runs on this thread's looper, 50 ms
                    // after the click, so the listener sees whatever state the button holds at
                    // that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCheckStateChange(optionItemButton.isChecked());
                        }
                    }, 50);

                    updateItemChecked(isChecked());
                }
            });
        } else {
            setOnClickListener(null);
            optionContent.setOnClickListener(null);
        }
    }

    private void updateItemChecked(boolean checked) {
        
    }

    public void adjustFontSize(int textSize) {
        optionContent.setContentTextSize(textSize);
    }

    /**
     * Returning true sends every touch that starts inside the row to the row's own handling, so
     * the row click is the only way to change the check.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void loadContent(NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean optionsBean, String type) {
        optionItemButton.setOptionValue(optionsBean.getQuesValue(),type);
        optionContent.setContent(optionsBean.getQuesOption());
    }

    /**
     * The user's choice and its correctness go to the button for marking; the button is not
     * toggled, and no listener is called.
     */
    public void loadContentSolutionMode(NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean optionsBean, String type,boolean isChecked,boolean isWrong) {
        optionItemButton.setSolutionOptionValue(optionsBean.getQuesValue(),type,isChecked,isWrong);
        optionContent.setContent(optionsBean.getQuesOption());
        if (isChecked){
            updateItemChecked(true);
        }
    }

    public CommonContentView getContentView() {
        return optionContent;
    }

    public boolean isChecked() {

        return optionItemButton.isChecked();
    }

    /**
     * Unlike a click, this sets the state without notifying the listener, which lets panels clear
     * other rows without triggering new reports.
     */
    public final void setChecked(boolean checked) {
        optionItemButton.setChecked(checked);
        updateItemChecked(checked);
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.listener = listener;
    }

    protected OnCheckStateChangeListener listener;

    public interface OnCheckStateChangeListener {
        void onCheckStateChange(boolean checked);
    }

}
