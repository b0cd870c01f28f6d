/*
 * RelativeLayout that holds a reference to one TextView given to it by outside code. Nothing here
 * inflates or finds that view, so getTextView returns null until setTextView is called.
 */
package com.obdera.accmobile.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 内部持有一个TextView的RelativeLayout
 */
public class IndicatorWrapperRelativeLayout extends RelativeLayout {
    private TextView textView;

    public IndicatorWrapperRelativeLayout(Context context) {
        super(context);
    }

    public IndicatorWrapperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
