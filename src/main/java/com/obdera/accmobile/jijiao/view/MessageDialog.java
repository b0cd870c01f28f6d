/*
 * A plain dialog with a message above a single button, built in code. Both setters return the
 * dialog, so a caller can chain setMessage and setPositiveButton before showing it.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一段提示和一个确定按钮；setter 返回自身，便于连写
 */
public class MessageDialog extends Dialog {

    private final TextView message;
    private final Button positiveButton;

    public MessageDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        message = new TextView(context);
        // The button starts with no text and no listener, so it shows blank until
        // setPositiveButton is called.
        positiveButton = new Button(context);
        root.addView(message);
        root.addView(positiveButton);
        setContentView(root);
    }

    public MessageDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // The dialog does not close on this tap by itself, so the listener must dismiss it if that
        // is wanted.
        positiveButton.setOnClickListener(listener);
        return this;
    }
}
