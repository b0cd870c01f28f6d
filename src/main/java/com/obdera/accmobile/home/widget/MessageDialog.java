/*
 * A dialog with a message and cancel and confirm buttons; the message shows the mail-sent text
 * until setMessage replaces it. Each setter returns the dialog so calls can be chained before
 * show.
 */
package com.obdera.accmobile.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/** 提示框: a message with a confirm and a cancel button. */
public class MessageDialog extends Dialog {

    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public MessageDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        messageView.setText(R.string.home_mail_sent);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        negativeButton.setText(R.string.search_cancel);
        positiveButton = new Button(context);
        positiveButton.setText(R.string.home_ok);
        // Cancel is added first, so it sits left of confirm in the row.
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        layout.addView(messageView);
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * Same as the constructor, as a static entry for chained setup, e.g.
     * newInstance(ctx).setMessage(text).setPositiveListener(l).
     */
    public static MessageDialog newInstance(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setPositiveListener(View.OnClickListener listener) {
        // The buttons have no other handler: unless a listener dismisses the dialog, a click
        // leaves it open.
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public MessageDialog setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }
}
