/*
 * A dialog showing a spinner above a message line, built in code and cancellable. show calls the
 * base show first so the window exists, then starts a ScaleRotateFadeInAnimator on the window's
 * decor view each time the dialog appears.
 */
package com.obdera.accmobile.scan.view.animation;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 扫码页的加载框：转圈加上提示文字（文字取自传入的字符串资源）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int messageId, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        // 0 is never a valid resource id, so passing it leaves the message empty.
        if (messageId != 0) {
            message.setText(messageId);
        }
        layout.addView(message);
        setContentView(layout);
        setCancelable(true);
    }

    @Override
    public void show() {
        super.show();
        // getWindow may return null, in which case the dialog shows without the animation.
        if (getWindow() != null) {
            new ScaleRotateFadeInAnimator().start(getWindow().getDecorView());
        }
    }
}
