/*
 * Shows a purchase prompt dialog built entirely in code: a message, a thin divider and a row with
 * cancel and buy buttons. onCreate builds the inner PurchaseDialogContent, makes it the content
 * view and centers the window at three quarters of the display width. Every setter writes straight
 * into the content's public views. Each one works only after onCreate has created content; before
 * that it is skipped, and the default text and colors stay.
 */
package com.obdera.accmobile.player.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.dialog.BaseDialog;
import com.obdera.startup.config.StartupConfig;
import com.obdera.startup.ui.BaseLinearLayout;

public class PurchaseDialog extends BaseDialog {

    private PurchaseDialogContent content;

    public PurchaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate on the first show() or create(), so setter calls made before then
        // find content null and are dropped.
        content = new PurchaseDialogContent(getContext());
        setContentView(content);
        //设置窗体的位置
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
        setWindowLayout(width, Gravity.CENTER);
    }

    /**
     * Returns null until onCreate has run.
     */
    public PurchaseDialogContent getContentView() {
        return content;
    }

    public void setMessage(String message) {
        // The text setters keep the default text when StringUtil.isNotEmpty rejects the argument.
        if (content != null && StringUtil.isNotEmpty(message)) {
            content.messageView.setText(message);
        }
    }

    public void setPositiveText(String positiveText) {
        if (content != null && StringUtil.isNotEmpty(positiveText)) {
            content.positiveView.setText(positiveText);
        }
    }

    public void setNegativeText(String negativeText) {
        if (content != null && StringUtil.isNotEmpty(negativeText)) {
            content.negativeView.setText(negativeText);
        }
    }

    public void setPositiveTextColor(int positiveColor) {
        if (content != null) {
            content.positiveView.setTextColor(positiveColor);
        }
    }

    public void setNegativeTextColor(int negativeColor) {
        if (content != null) {
            content.negativeView.setTextColor(negativeColor);
        }
    }

    /**
     * The buttons get no click listener when they are built, so they do nothing until one is set
     * here.
     */
    public void setNegativeClickListener(View.OnClickListener negativeListener) {
        if (content != null) {
            content.negativeView.setOnClickListener(negativeListener);
        }
    }

    public void setPositiveClickListener(View.OnClickListener positiveListener) {
        if (content != null) {
            content.positiveView.setOnClickListener(positiveListener);
        }
    }

    /**
     * Non-static layout that adds message, divider and buttons in that order; its vertical
     * orientation stacks them top to bottom in the same order.
     */
    public class PurchaseDialogContent extends BaseLinearLayout {

        /**
         * Public so the enclosing dialog's setters can reach them; each is assigned in the build
         * methods below.
         */
        public TextView messageView;

        public TextView negativeView;

        public TextView positiveView;

        public PurchaseDialogContent(Context context) {
            super(context);
        }

        @Override
        protected void initView(Context context) {
            super.initView(context);
            setOrientation(VERTICAL);
            this.setBackgroundResource(R.drawable.custom_dialog_bg);
            buildMessage(context);
            buildDivider(context);
            buildButtons(context);
        }

        private void buildMessage(Context context) {
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.parseColor("#222222"));
            messageView.setText("您需要购买课程后才能使用");
            messageView.getPaint().setFakeBoldText(true);
            // The view wraps its content, so the 50 dp top and bottom padding sets most of the
            // message area's height.
            messageView.setPadding(0, dpToPx(50), 0, dpToPx(50));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = dpToPx(25);
            params.rightMargin = dpToPx(25);
            messageView.setLayoutParams(params);
            addView(messageView);
        }

        private void buildDivider(Context context) {
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#C8C8C8"));
            // A full-width line one raw pixel tall, not scaled by density.
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            addView(view);
        }


        /**
         * Protected, so a subclass may replace the button row; an override must still assign
         * positiveView and negativeView, because the dialog's setters dereference them.
         */
        protected void buildButtons(Context context) {
            LinearLayout ly = new LinearLayout(context);
            ly.setOrientation(HORIZONTAL);

            positiveView = new TextView(context);
            positiveView.setGravity(Gravity.CENTER);
            positiveView.setTextColor(StartupConfig.themeColor);
            positiveView.setText("立即购买");
            positiveView.setPadding(0, dpToPx(23), 0, dpToPx(23));
            // Both buttons are MATCH_PARENT with weight 1, so LinearLayout splits the row evenly
            // around the divider. In an 801 px row each first measures 801, so the total is 1603;
            // the 802 px overflow is shared as -401 each, leaving 400 + 1 + 400.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            positiveView.setLayoutParams(params);

            negativeView = new TextView(context);
            negativeView.setGravity(Gravity.CENTER);
            negativeView.setTextColor(Color.parseColor("#222222"));
            negativeView.setText("取消");
            negativeView.setPadding(0, dpToPx(23), 0, dpToPx(23));
            LayoutParams paramCancel = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            negativeView.setLayoutParams(paramCancel);

            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#DEDEDE"));
            // Vertical separator 1 px wide and 70 dp tall between the two buttons.
            view.setLayoutParams(new LayoutParams(1, dpToPx(70)));

            // Add order places cancel on the left and buy on the right.
            ly.addView(negativeView);
            ly.addView(view);
            ly.addView(positiveView);
            addView(ly);
        }
    }
}
