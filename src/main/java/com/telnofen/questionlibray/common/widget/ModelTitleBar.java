package com.telnofen.questionlibray.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.view.TitleBar;
import com.telnofen.questionlibray.R;

/**
 * Title bar of the Q&A screens: back, title, and a right button without a text until a screen
 * gives it one.
 */
public class ModelTitleBar extends TitleBar {

    protected LinearLayout barLayout;

    public ModelTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        barLayout = new LinearLayout(_context);
        barLayout.setOrientation(LinearLayout.HORIZONTAL);
        barLayout.setGravity(Gravity.CENTER_VERTICAL);
        barLayout.setBackgroundColor(_context.getResources().getColor(R.color.main_bg_white_color));
        left_button = new Button(_context);
        left_button.setText("返回");
        title_text = new TextView(_context);
        title_text.setGravity(Gravity.CENTER);
        title_text.setTextColor(_context.getResources().getColor(R.color.text_black5_color));
        right_button = new Button(_context);
        right_button.setBackgroundColor(0);
        barLayout.addView(left_button);
        barLayout.addView(title_text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        barLayout.addView(right_button);
        return barLayout;
    }

    /** Adds a button before the right button, hidden until a screen shows it. */
    protected Button addButton(String text) {
        Button button = new Button(_context);
        button.setText(text);
        button.setVisibility(View.GONE);
        barLayout.addView(button, barLayout.getChildCount() - 1);
        return button;
    }
}
