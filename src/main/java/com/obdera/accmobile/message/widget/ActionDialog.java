/*
 * Offers the actions on a circle post as three stacked text items built by item: ignore, no-see
 * and cancel. Every tap dismisses the dialog; the first two then report to the ActionListener set
 * with setListener, while cancel reports nothing.
 */
package com.obdera.accmobile.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/** The actions on a circle post: ignore this message, or see no more of its author. */
public class ActionDialog extends Dialog {

    public interface ActionListener {
        void onIgnore();

        void onNoSee();
    }

    private ActionListener listener;

    public ActionDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(item(context, R.string.message_ignore, true));
        root.addView(item(context, R.string.message_no_see, false));
        root.addView(item(context, R.string.personal_cancel, null));
        setContentView(root);
    }

    /**
     * The Boolean picks the action: true ignores, false is no-see, and null is the cancel item
     * that only closes the dialog.
     */
    private TextView item(Context context, int text, final Boolean ignore) {
        TextView view = new TextView(context);
        // 14dp turned into pixels for the padding: at density 2.0 that is 28 px on each side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before any callback, and also when no listener is set, so the dialog
                // closes on every tap.
                dismiss();
                if (listener == null || ignore == null) {
                    return;
                }
                if (ignore) {
                    listener.onIgnore();
                } else {
                    listener.onNoSee();
                }
            }
        });
        return view;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
