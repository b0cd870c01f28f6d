/*
 * Builds a dialog body in code: a vertical LinearLayout holding a title, a divider, a message, a
 * second divider and a row of cancel and exit buttons split by a thin vertical line. buildViews
 * adds these in that order, so its call order is the on-screen order. The text views are public
 * fields for a caller such as MessageDialog to fill in, and getView returns the container to use
 * as the content view.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtils;
import com.obdera.startup.config.StartupConfig;

public class MessageDialogView {
    /**
     * A raw pixel value, not converted from dp, used as the title's left and right padding; it is
     * read during construction.
     */
    public int padding = 10;
    private LinearLayout container;
    public TextView titleText, messageText, exitButton,cancelButton;

    public MessageDialogView (Context context){
        this.container = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.drawable.exit_dialog_background);
        container.setLayoutParams(params);
        buildViews(context);
    }

    public void buildViews(Context context) {
        buildTitle(context);
        buildDivider(context);
        buildMessage(context);
        buildDivider(context);
        buildButtons(context);
    }

    private void buildTitle(Context context){
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.BLACK);
        titleText.setText("");
        titleText.setTextSize(16);
        // Horizontal padding uses padding as pixels, while vertical padding is 10 dp converted by
        // DensityUtils.dip2px.
        titleText.setPadding(padding, DensityUtils.dip2px(10), padding,
                DensityUtils.dip2px(10));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(titleParams);
        container.addView(titleText);
    }
    private void buildMessage(Context context){
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(Color.BLACK);
        messageText.setText("");
        messageText.setPadding(DensityUtils.dip2px(10), DensityUtils.dip2px(10), DensityUtils.dip2px(10),
                DensityUtils.dip2px(10));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(messageParams);
        container.addView(messageText);

    }

    private void buildDivider(Context context){
        View divider = new View(context);
        // A full-width line one pixel high; each call adds a new View, so the two calls give two
        // separate dividers.
        divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1));
        container.addView(divider);
    }

    /**
     * Both buttons have MATCH_PARENT width and weight 1, so they split the row about equally on
     * either side of the one-pixel divider. Cancel sits on the left and exit on the right.
     */
    protected void buildButtons(Context context)
    {
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);

        cancelButton = new TextView(context);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(StartupConfig.themeColor);
        cancelButton.setText("取消");
        cancelButton.setPadding(0, toPx(12), 0, toPx(12));
        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        cancelButton.setLayoutParams(leftButtonParams);

        exitButton = new TextView(context);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setTextColor(StartupConfig.themeColor);
        exitButton.setText("退出");
        exitButton.setPadding(0, toPx(12), 0, toPx(12));
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        exitButton.setLayoutParams(rightButtonParams);

        View verticalDivider = new View(context);
        verticalDivider.setBackgroundColor(Color.parseColor("#DEDEDE"));
        // The divider is 50 dp tall after toPx, for example 150 pixels at a density of 3.0.
        verticalDivider.setLayoutParams(new LinearLayout.LayoutParams(1, toPx(50)));

        buttons.addView(cancelButton);
        buttons.addView(verticalDivider);
        buttons.addView(exitButton);

        container.addView(buttons);

    }

    public View getView(){
        return container;
    }

    /**
     * Multiplies by DensityUtils.density and truncates; for example, at density 2.75, 12 gives 33
     * and 50 gives 137 after dropping .5.
     */
    public int toPx(int value) {
        return (int) (value * DensityUtils.density);
    }
}
