/*
 * Lays out one label/value row, with the dark-grey name on the left and the black value aligned to
 * the end on the right, each taking half the width.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 个人信息的一行：左边是信息名称，右边是其值
 */
public class InfoItemView extends LinearLayout {

    private final TextView typeText;
    private final TextView valueText;

    public InfoItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Converts 12 dp to pixels through the screen density, and the cast truncates: at density
        // 2.0 the padding is 24 px, at 1.5 it is 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        typeText = new TextView(context);
        typeText.setTextColor(Color.DKGRAY);
        addView(typeText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueText = new TextView(context);
        valueText.setTextColor(Color.BLACK);
        valueText.setGravity(Gravity.END);
        // The same zero-width, weight-1 params as the name give the value the right half, and END
        // gravity pushes its text to that edge.
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setInfo(String type, String value) {
        typeText.setText(type);
        valueText.setText(value);
    }
}
