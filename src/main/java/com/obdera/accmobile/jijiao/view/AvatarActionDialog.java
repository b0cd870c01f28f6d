/*
 * Builds a dialog in code: a vertical column with one button per action label, then an optional
 * cancel button. The first two action buttons get the camera and select ids, so one shared
 * listener can tell them apart by view id. Setters return this for chaining, and showDialog adds
 * the cancel button and shows the dialog, so setNegativeButton must be called before it.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;

/**
 * 更换头像的选择框：一列动作按钮（第一项为拍照 R.id.camera，第二项为相册 R.id.select），
 * 下面是取消按钮；点任一按钮后对话框关闭
 */
public class AvatarActionDialog {

    /**
     * Only the first two action buttons get an id; a third or later button keeps no id.
     */
    private static final int[] ACTION_IDS = {R.id.camera, R.id.select};

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout content;
    /**
     * Stays null unless setNegativeButton is called, and in that case no cancel button is added.
     */
    private String negativeText;
    private View.OnClickListener negativeListener;

    public AvatarActionDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(content);
    }

    /** 动作按钮的点击：子类处理后调用 super.onClick 关闭对话框 */
    public class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    public AvatarActionDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AvatarActionDialog setActionItems(final ActionClickListener listener, String... items) {
        for (int i = 0; i < items.length; i++) {
            Button button = new Button(context);
            button.setText(items[i]);
            if (i < ACTION_IDS.length) {
                button.setId(ACTION_IDS[i]);
            }
            // The listener decides whether the dialog closes: ActionClickListener.onClick
            // dismisses it, so an override that skips super leaves the dialog open.
            button.setOnClickListener(listener);
            content.addView(button);
        }
        return this;
    }

    public void showDialog() {
        if (negativeText != null) {
            Button cancel = new Button(context);
            cancel.setText(negativeText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener sees it
                    // already closed; a null listener just closes it.
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
            content.addView(cancel);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
