/*
 * A small centred dialog with an icon above a line of text. The caller sets both through the views
 * holder, and a touch outside the dialog cancels it.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 同步结果提示：图标和一句话，点外面关闭
 */
public class ResultDialog extends Dialog {

    public static class Views {
        public ImageView icon;
        public TextView messageView;
    }

    /**
     * The constructor fills both fields, so getViews always hands back live, non-null views.
     */
    private final Views views = new Views();

    public ResultDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(32, 32, 32, 32);
        views.icon = new ImageView(context);
        views.messageView = new TextView(context);
        root.addView(views.icon);
        root.addView(views.messageView);
        setContentView(root);
        // A touch outside the dialog closes it, so the result needs no button to dismiss it.
        setCanceledOnTouchOutside(true);
    }

    public Views getViews() {
        return views;
    }
}
