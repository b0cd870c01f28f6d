/*
 * Dialog with a message above a cancel button and a call button, all built in code. The views
 * start with no text or click listeners; callers reach them through getHolder and fill them in.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拨打客服电话的对话框
 */
public class CallDialog extends Dialog {

    public static class Holder {
        public TextView messageText;
        public Button cancelButton;
        public Button callButton;
    }

    private final Holder holder = new Holder();

    public CallDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding values are in pixels, so the space changes with screen density.
        root.setPadding(32, 32, 32, 16);
        holder.messageText = new TextView(context);
        holder.cancelButton = new Button(context);
        holder.callButton = new Button(context);
        root.addView(holder.messageText);
        root.addView(holder.cancelButton);
        root.addView(holder.callButton);
        setContentView(root);
    }

    public Holder getHolder() {
        return holder;
    }
}
