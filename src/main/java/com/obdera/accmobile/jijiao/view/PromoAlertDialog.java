/*
 * A dialog stacking an image, a title, a message and two buttons, close and enter-test, in one
 * column. Callers fill the image and texts through the setters. No button has a listener here, so
 * callers fetch the buttons and attach the click behaviour themselves.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 学习中的休息提示：图片、标题、提示，关闭按钮和进入测试按钮
 */
public class PromoAlertDialog extends Dialog {

    private final ImageView image;
    private final TextView title;
    private final TextView message;
    private final Button cancelButton;
    private final Button actionButton;

    public PromoAlertDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        image = new ImageView(context);
        title = new TextView(context);
        message = new TextView(context);
        cancelButton = new Button(context);
        cancelButton.setText("关闭");
        actionButton = new Button(context);
        actionButton.setText("进入测试");
        root.addView(image);
        root.addView(title);
        root.addView(message);
        root.addView(cancelButton);
        root.addView(actionButton);
        setContentView(root);
    }

    /**
     * Overrides Dialog's title so the text goes into the title view inside the content rather than
     * the window's title bar.
     */
    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * resId must be a drawable resource; the image view stays empty until this is called.
     */
    public void setImageRes(int resId) {
        image.setImageResource(resId);
    }

    /**
     * Both buttons are returned as plain Views, and neither closes the dialog unless a listener
     * set by the caller does.
     */
    public View getCancelButton() {
        return cancelButton;
    }

    public View getActionButton() {
        return actionButton;
    }
}
