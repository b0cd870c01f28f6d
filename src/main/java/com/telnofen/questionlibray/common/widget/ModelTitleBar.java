package com.telnofen.questionlibray.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.view.TitleBar;
import com.telnofen.questionlibray.R;

/**
 * Title bar of the Q&A screens: back at the left, the title in the middle, and at the right a
 * button without a text until a screen gives it one, with the screen's own buttons before it.
 */
public class ModelTitleBar extends TitleBar {

    protected RelativeLayout barLayout;
    private LinearLayout extraButtons;

    public ModelTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        barLayout = new RelativeLayout(_context);
        barLayout.setBackgroundColor(_context.getResources().getColor(R.color.main_bg_white_color));
        left_button = new Button(_context);
        left_button.setId(View.generateViewId());
        left_button.setText("返回");
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        barLayout.addView(left_button, leftParams);
        title_text = new TextView(_context);
        title_text.setTextColor(_context.getResources().getColor(R.color.text_black5_color));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        barLayout.addView(title_text, titleParams);
        right_button = new Button(_context);
        right_button.setId(View.generateViewId());
        right_button.setBackgroundColor(0);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        barLayout.addView(right_button, rightParams);
        extraButtons = new LinearLayout(_context);
        RelativeLayout.LayoutParams extraParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extraParams.addRule(RelativeLayout.LEFT_OF, right_button.getId());
        barLayout.addView(extraButtons, extraParams);
        return barLayout;
    }

    /** Adds a button before the right button, hidden until a screen shows it. */
    protected Button addButton(String text) {
        Button button = new Button(_context);
        button.setText(text);
        button.setVisibility(View.GONE);
        extraButtons.addView(button);
        return button;
    }

    /** Adds a view before the right button. */
    protected void addBeforeRight(View view) {
        extraButtons.addView(view);
    }
}
