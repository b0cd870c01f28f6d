/*
 * Builds a popup menu in code. create makes a white vertical column with one row per text size
 * plus a calculator row, wraps it in the window, and sizes the window to the widest row. A tap on
 * any row first dismisses the window, then tells the listener set by setListener, if any, which
 * size was picked or that the calculator was chosen.
 */
package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "more" menu of the question screen: the text sizes (small, middle, large) and the
 * calculator.
 */
public class ToolPopupWindow extends PopupWindow {

    public interface ToolListener {
        void onTextSizeSelected(int size);

        void onCalculatorSelected();
    }

    /**
     * SIZES and NAMES are parallel arrays: the loop in create indexes NAMES with each SIZES index,
     * so both must keep the same length and order.
     */
    static final int[] SIZES = {14, 16, 18};
    static final String[] NAMES = {"小号字", "中号字", "大号字"};

    private ToolListener listener;

    private ToolPopupWindow(Context context, View content) {
        // The last argument makes the window focusable, so it takes input while it is shown.
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
    }

    public static ToolPopupWindow create(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // The window is made before the rows so their click handlers can capture it. The handlers
        // read its listener at tap time, so setListener may be called after create.
        final ToolPopupWindow window = new ToolPopupWindow(context, content);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < SIZES.length; i++) {
            final int size = SIZES[i];
            TextView item = new TextView(context);
            item.setText(NAMES[i]);
            item.setPadding(padding, padding, padding, padding);
            // Rows are at least four paddings tall: with 12dp padding at density 2 that is 24px of
            // padding and a 96px minimum height.
            item.setMinHeight(4 * padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (window.listener != null) {
                        window.listener.onTextSizeSelected(size);
                    }
                }
            });
            content.addView(item);
        }
        TextView calculator = new TextView(context);
        calculator.setText("计算器");
        calculator.setPadding(padding, padding, padding, padding);
        calculator.setMinHeight(4 * padding);
        calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (window.listener != null) {
                    window.listener.onCalculatorSelected();
                }
            }
        });
        content.addView(calculator);
        // Measuring the column unconstrained gives its natural width, that of the widest row,
        // which replaces the WRAP_CONTENT width passed to the constructor.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        window.setWidth(content.getMeasuredWidth());
        return window;
    }

    public void setListener(ToolListener listener) {
        this.listener = listener;
    }
}
