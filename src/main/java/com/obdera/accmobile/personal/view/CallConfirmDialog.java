/*
 * Builds a confirm dialog in code: a message on top, with cancel and then confirm in a
 * right-aligned row below it. The views are exposed through a CallDialogViews holder, so callers
 * set the text and click handlers directly; setOnConfirmListener is a shortcut for the confirm
 * button. The confirm button has no handler until a caller sets one, so tapping it does nothing by
 * default. Cancel calls cancel() until a caller replaces its click listener.
 */
package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * A confirm dialog: a message and two buttons. Callers fill the views through getViews() after
 * show(); cancel closes the dialog unless the caller sets its own listener.
 */
public class CallConfirmDialog extends Dialog {

    /** The dialog's views. The callers name the same three views in more than one way. */
    public static class CallDialogViews {
        public final TextView messageText;
        public final TextView messageView;
        public final TextView content;
        public final TextView confirmButton;
        public final TextView confirmView;
        public final TextView confirmText;
        public final TextView confirm;
        public final TextView cancelButton;
        public final TextView cancelView;
        public final TextView cancelText;

        CallDialogViews(TextView message, TextView confirm, TextView cancel) {
            // Chained assignment points every alias field at the same TextView, so text or
            // listeners set through any of the names change that one view.
            messageText = messageView = content = message;
            confirmButton = confirmView = confirmText = this.confirm = confirm;
            cancelButton = cancelView = cancelText = cancel;
        }
    }

    private final CallDialogViews views;

    public CallConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels. At a density of 2.0 this gives 32 px of padding around the
        // content, and the buttons get half of it (16 px) above and below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView cancel = button(context, R.string.personal_cancel, pad);
        TextView confirm = button(context, R.string.personal_ok, pad);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
        views = new CallDialogViews(message, confirm, cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog.cancel dismisses the dialog and also notifies any OnCancelListener, which
                // dismiss alone does not do.
                cancel();
            }
        });
    }

    private static TextView button(Context context, int text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }

    public CallDialogViews getViews() {
        return views;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        views.confirmButton.setOnClickListener(listener);
    }

}
