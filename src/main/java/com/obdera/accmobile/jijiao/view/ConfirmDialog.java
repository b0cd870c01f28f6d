/*
 * Builds a confirmation dialog in code, with a centred message above a row of two equal-width
 * buttons. Its default texts make a delete prompt. The dialog sets no listeners of its own, so
 * callers change the texts and attach click handling through the holder that getViews returns.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：一段提示和取消、确定两个按钮，调用方在 show 之后通过 getViews 设置文字和点击；
 * 不设文字时是删除下载的提示（是否删除？取消、确定）
 */
public class ConfirmDialog extends Dialog {

    /**
     * The constructor fills all three fields, so they are non-null on any constructed dialog.
     */
    public static class ConfirmDialogViews {
        public TextView messageText;
        public Button cancelButton;
        public Button confirmButton;
    }

    private final ConfirmDialogViews views = new ConfirmDialogViews();

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        views.messageText = new TextView(context);
        views.messageText.setText("是否删除？");
        views.messageText.setGravity(Gravity.CENTER);
        root.addView(views.messageText);
        LinearLayout buttons = new LinearLayout(context);
        views.cancelButton = new Button(context);
        views.cancelButton.setText("取消");
        views.confirmButton = new Button(context);
        views.confirmButton.setText("确定");
        // Zero width with weight 1 splits the row evenly between the buttons, and the confirm
        // button gets a copy so each view holds its own params object.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(views.cancelButton, half);
        buttons.addView(views.confirmButton, new LinearLayout.LayoutParams(half));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Returns the same holder every time, so changes made through it act on the live views inside
     * the dialog.
     */
    public ConfirmDialogViews getViews() {
        return views;
    }
}
