/*
 * Builds a non-cancelable dialog from one ShakeResult; its type picks the title text and whether
 * an open button appears. Both buttons dismiss the dialog after calling the listener: the close
 * button calls only onClose, while the open button calls onResult and then onClose.
 */
package com.obdera.accmobile.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.ShakeResult;

/**
 * 摇一摇结果弹窗: what the shake found, with a button to open it (a question or people nearby)
 * and one to close and shake again.
 */
public class ShakeResultDialog extends Dialog {

    public interface ShakeResultListener {
        void onClose();

        void onResult(ShakeResult result);
    }

    private ShakeResultListener listener;

    public ShakeResultDialog(Activity activity, final ShakeResult result) {
        super(activity);
        // Not cancelable, so the back key does not close it; the buttons do.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setId(R.id.tv_shake_result_title);
        // Type 1 always gets the fixed question title. Types 2 and 3 show their own title only
        // when it is non-empty. Any other type, or an empty title, falls back to the nothing-found
        // text.
        if (result.type == 1) {
            titleView.setText(R.string.home_shake_question);
        } else if (!TextUtils.isEmpty(result.title) && (result.type == 2 || result.type == 3)) {
            titleView.setText(result.title);
        } else {
            titleView.setText(R.string.home_shake_nothing);
        }
        layout.addView(titleView);
        LinearLayout buttons = new LinearLayout(activity);
        Button closeButton = new Button(activity);
        closeButton.setText(R.string.home_shake_again);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
                // dismiss runs even with no listener set, so the button always closes the dialog.
                dismiss();
            }
        });
        buttons.addView(closeButton);
        // Only types 1 and 3 get an open button; type 2 shows its title with the close button
        // alone.
        if (result.type == 1 || result.type == 3) {
            Button openButton = new Button(activity);
            openButton.setId(R.id.btn_shake_result_open);
            openButton.setText(R.string.home_shake_open);
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // onResult runs before onClose, so the result is handled before the
                        // listener reacts to the close.
                        listener.onResult(result);
                        listener.onClose();
                    }
                    dismiss();
                }
            });
            buttons.addView(openButton);
        }
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setResultListener(ShakeResultListener listener) {
        this.listener = listener;
    }
}
