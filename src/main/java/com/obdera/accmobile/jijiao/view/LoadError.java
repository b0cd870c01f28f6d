/*
 * Shows a centred vertical block with a failure message and a retry button; callers may replace
 * the default message and attach the retry action.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载失败时显示的提示和“重新加载”按钮
 */
public class LoadError extends LinearLayout {

    private final TextView message;
    private final Button retryButton;

    /**
     * The context-and-attributes constructor lets the view be inflated from a layout, and the
     * children are added in code once the XML attributes have been applied.
     */
    public LoadError(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        message = new TextView(context);
        message.setText("数据加载失败");
        retryButton = new Button(context);
        retryButton.setText("重新加载");
        addView(message);
        addView(retryButton);
    }

    public void setErrMessage(String text) {
        message.setText(text);
    }

    /**
     * The retry button has no action until a listener is set here.
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
