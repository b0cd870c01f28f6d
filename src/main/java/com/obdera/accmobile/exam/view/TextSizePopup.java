/*
 * Builds, in code, a fixed-width popup holding a row of text-size buttons followed by a calculator
 * button, all of equal width. The private constructor forces creation through create, which makes
 * the buttons and connects each click to the listener field. The listener is read at click time,
 * so it may be set after create. With no listener, a click just closes the popup.
 */
package com.obdera.accmobile.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The question screen's text-size choice (small, middle, large) and its calculator button, shown
 * below the bar; a choice tells the listener and closes the popup.
 */
public class TextSizePopup extends PopupWindow {

    public interface TextSizeListener {
        void onTextSizeChanged(int size);

        void onCalculatorClick();
    }

    /** The text sizes offered, small to large. */
    public static final int[] SIZES = {14, 17, 20};
    /**
     * Labels matched to SIZES by index; the loop runs to SIZES.length and indexes NAMES with it,
     * so the two arrays must keep the same length.
     */
    private static final String[] NAMES = {"小", "中", "大"};
    /**
     * Popup width in pixels; four weight-1 buttons with zero base width share it equally, so each
     * gets 150.
     */
    private static final int WIDTH = 600;

    private TextSizeListener listener;

    private TextSizePopup(LinearLayout content) {
        super(content, WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public static TextSizePopup create(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        final TextSizePopup popup = new TextSizePopup(content);
        for (int i = 0; i < SIZES.length; i++) {
            // Copied to a final local so each click reports its own size, e.g. the third button
            // reports 20.
            final int size = SIZES[i];
            Button button = new Button(context);
            button.setText(NAMES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup.listener != null) {
                        popup.listener.onTextSizeChanged(size);
                    }
                    popup.dismiss();
                }
            });
            content.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Button calculator = new Button(context);
        calculator.setText("计算器");
        calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup.listener != null) {
                    popup.listener.onCalculatorClick();
                }
                popup.dismiss();
            }
        });
        content.addView(calculator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return popup;
    }

    public void setTextSizeListener(TextSizeListener listener) {
        this.listener = listener;
    }
}
