package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * The letter button of an option (A, B, ...). Its colour tells its state: checked, and in the
 * analysis the right answer and a wrong choice.
 */
public class OptionItemButton extends TextView implements Checkable {

    static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
    static final int COLOR_CHECKED = Color.rgb(0x1e, 0x88, 0xe5);
    static final int COLOR_RIGHT = Color.rgb(0x2e, 0x9b, 0x4b);
    static final int COLOR_WRONG = Color.rgb(0xd3, 0x2f, 0x2f);

    private boolean checked;
    private String optionType = "";

    public OptionItemButton(Context context) {
        this(context, null);
    }

    public OptionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        refresh();
    }

    /** The option letter, and the option type of the question (1 single, 2 multiple, 3 judge). */
    public void setOptionValue(String value, String type) {
        this.optionType = type == null ? "" : type;
        setText(value);
        refresh();
    }

    /** In the analysis: whether the user chose this option, and whether that choice is wrong. */
    public void setSolutionOptionValue(String value, String type, boolean isChecked, boolean isWrong) {
        this.optionType = type == null ? "" : type;
        setText(value);
        this.checked = isChecked;
        setTextColor(Color.WHITE);
        setBackgroundColor(isWrong ? COLOR_WRONG : isChecked ? COLOR_RIGHT : COLOR_NORMAL);
    }

    public String getOptionType() {
        return optionType;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void refresh() {
        setTextColor(Color.WHITE);
        setBackgroundColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
    }
}
