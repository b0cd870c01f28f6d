/*
 * LinearLayout that carries a reference to one TextView supplied from outside. It never creates or
 * looks up that view itself, so getTextView returns null until setTextView has been called.
 */
package com.obdera.accmobile.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 内部持有一个TextView的LinearLayout
 */
public class IndicatorWrapperLinearLayout extends LinearLayout {
    private TextView textView;

    public IndicatorWrapperLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 返回用于显示的TextView
     * @return {@link TextView}
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * 指定父容器中持有的TextView
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
