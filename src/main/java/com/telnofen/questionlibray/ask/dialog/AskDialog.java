/*
 * Wraps a Dialog styled by ask_loading whose content is a vertical, centred column of a
 * ProgressBar above a message TextView. setMessage, setCancelable and show each return the same
 * wrapper, so a caller can write new AskDialog(ctx).setMessage(text).setCancelable(false).show().
 */
package com.telnofen.questionlibray.ask.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnofen.questionlibray.R;

/**
 * Progress dialog of the Q&A screens ("正在提交，请稍候..."): a wheel and a message. The setters
 * return the dialog so that a caller can chain them before show.
 */
public class AskDialog {

    private final Dialog dialog;
    private final TextView messageView;

    public AskDialog(Context context) {
        dialog = new Dialog(context, R.style.ask_loading);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The ProgressBar's default constructor gives the indeterminate spinning wheel, so no
        // progress value is ever set.
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        dialog.setContentView(layout);
    }

    public AskDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public AskDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AskDialog show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // The isShowing guard makes dismiss do nothing before show or after an earlier dismiss.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
