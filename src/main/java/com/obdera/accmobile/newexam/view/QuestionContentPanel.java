/*
 * Lays out a question stem as one full-width CommonContentView in a vertical panel. The panel is
 * padded 12dp on the left, top and right, with no bottom padding, and its setters forward to that
 * view.
 */
package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The stem of a question.
 */
public class QuestionContentPanel extends LinearLayout {

    private final CommonContentView content;

    public QuestionContentPanel(Context context) {
        this(context, null);
    }

    public QuestionContentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, 0);
        content = new CommonContentView(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String html) {
        content.setContent(html);
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        content.setContentTextSize(size);
    }

    /**
     * Returns the styled text built from the HTML, not the HTML source.
     */
    public CharSequence getText() {
        return content.getText();
    }
}
