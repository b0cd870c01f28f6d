package com.telnofen.questionlibray.ask.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.R;

/**
 * Dialog with a message and a confirm button; a click on the button closes it unless the caller
 * sets its own listener (which then closes it itself).
 */
public class ConfirmDialog {

    /**
     * The dialog's views. The message and the confirm button go by several names in the callers;
     * each name is the same view.
     */
    public static class ConfirmDialogViews {
        public TextView messageText;
        public TextView messageView;
        public TextView message;
        public TextView content;
        public TextView confirmButton;
        public TextView confirmView;
    }

    private final Dialog dialog;
    private final ConfirmDialogViews views = new ConfirmDialogViews();

    public ConfirmDialog(Context context) {
        dialog = new Dialog(context, R.style.MyDialogStyle);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.main_bg_white_color));
        TextView messageView = new TextView(context);
        messageView.setPadding(40, 40, 40, 40);
        messageView.setTextColor(context.getResources().getColor(R.color.text_black5_color));
        TextView confirm = new TextView(context);
        confirm.setPadding(40, 30, 40, 30);
        confirm.setText("确定");
        confirm.setTextColor(context.getResources().getColor(R.color.main_color));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(messageView);
        layout.addView(confirm);
        dialog.setContentView(layout);
        views.messageText = messageView;
        views.messageView = messageView;
        views.message = messageView;
        views.content = messageView;
        views.confirmButton = confirm;
        views.confirmView = confirm;
    }

    public ConfirmDialogViews getViews() {
        return views;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
