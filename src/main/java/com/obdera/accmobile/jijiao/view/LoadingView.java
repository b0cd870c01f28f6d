/*
 * Shows a spinning progress bar above a line of text, both centred, with a default loading message
 * that setMessage can replace.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中：转圈和提示文字
 */
public class LoadingView extends LinearLayout {

    private final TextView message;

    /**
     * Inflatable from a layout; the progress bar and the text are added in code, in that order, so
     * the text sits below the spinner.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        message = new TextView(context);
        message.setText("正在加载...");
        addView(message);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
