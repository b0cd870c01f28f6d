/*
 * Builds a dialog showing a medal's name and detail above one button. The button reads
 * personal_medal_light when the status is "1" and personal_ok otherwise. A tap hands the medal to
 * the listener if one is set and leaves closing the dialog to it; with no listener, the tap just
 * closes the dialog.
 */
package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.Medal;

/** A medal's detail: its name and how it is earned; the button hands the medal to the listener. */
public class MedalDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(Medal medal);
    }

    private final Medal medal;
    private final TextView confirm;
    private OnConfirmListener listener;

    public MedalDialog(Context context, Medal medal) {
        super(context);
        this.medal = medal;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(context);
        name.setText(medal.getName());
        TextView detail = new TextView(context);
        detail.setText(medal.getDetail());
        confirm = new TextView(context);
        confirm.setId(R.id.medal_confirm);
        confirm.setPadding(0, pad, 0, 0);
        // Calling equals on the literal means a null status does not throw; it falls to
        // personal_ok.
        confirm.setText("1".equals(medal.getStatus()) ? R.string.personal_medal_light : R.string.personal_ok);
        root.addView(name);
        root.addView(detail);
        root.addView(confirm);
        setContentView(root);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set the dialog stays open, and the listener has to dismiss it
                // if it should close.
                if (listener != null) {
                    listener.onConfirm(MedalDialog.this.medal);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
