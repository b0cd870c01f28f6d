/*
 * Builds the dialog's view tree in code rather than from a layout. A vertical white LinearLayout
 * holds the title, the message, a one-pixel divider and a row in which cancel and confirm share
 * the width equally. Every part is created in the constructor and exposed through getters, and two
 * pairs of getters return the same views. Callers change texts, visibility and the confirm click
 * after construction.
 */
package com.obdera.accmobile.course.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain message dialog: a title, a message, a divider and two buttons (cancel, confirm). The
 * caller hides what it does not need and sets the texts and the clicks. Cancel just closes it.
 */
public class CourseDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final View dividerView;
    private final TextView cancelView;
    private final TextView confirmView;

    public CourseDialog(Context context) {
        super(context);
        // Must run before setContentView, since Android rejects window features requested after
        // content is added. It removes the Dialog's own title bar, so only titleView shows a
        // title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = text(context, "提示", Color.BLACK);
        messageView = text(context, "", Color.DKGRAY);
        dividerView = new View(context);
        dividerView.setBackgroundColor(Color.LTGRAY);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = text(context, "取消", Color.GRAY);
        confirmView = text(context, "确定", Color.rgb(0x1E, 0x88, 0xE5));
        // Width 0 with weight 1 on each button makes the two split the row equally, whatever their
        // texts measure.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(messageView);
        // Full width and exactly 1 pixel high, so the divider is a thin line between the message
        // and the buttons.
        root.addView(dividerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttons);
        setContentView(root);
        // Setting another listener through getCancelView or getCancelButton replaces this one, and
        // cancel then no longer dismisses the dialog.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // Padding values are in pixels, not dp, so the spacing looks tighter on denser screens.
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Returns the same view as getMessageView, so changes through either name affect the one
     * message line.
     */
    public TextView getContentView() {
        return messageView;
    }

    public View getDividerView() {
        return dividerView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    /**
     * Returns the same view as getCancelView.
     */
    public TextView getCancelButton() {
        return cancelView;
    }

    public TextView getConfirmButton() {
        return confirmView;
    }
}
