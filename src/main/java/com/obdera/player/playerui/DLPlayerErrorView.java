/*
 * A vertical error panel, built in code and hidden at first, with a message line and three buttons
 * whose click handlers the caller sets through the three setters. show writes the message and
 * decides which buttons appear; the check button stays visible in every case.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 播放出错界面：错误信息、重试、检测地址和操作按钮
 */
public class DLPlayerErrorView extends LinearLayout {
    private final TextView messageText;
    private final Button retryButton;
    private final Button urlCheckButton;
    private final Button actionButton;

    public DLPlayerErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageText = new TextView(context);
        retryButton = button(context, "重试");
        urlCheckButton = button(context, "检测网络");
        actionButton = button(context, "修复");
        addView(messageText);
        addView(retryButton);
        addView(urlCheckButton);
        addView(actionButton);
        setVisibility(GONE);
    }

    private Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        return button;
    }

    public void setOnRetry(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setUrlCheck(View.OnClickListener listener) {
        urlCheckButton.setOnClickListener(listener);
    }

    public void setOnActionClick(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    /** @param hasAction 是否显示操作按钮（如修复密钥） */
    public void show(String message, boolean hasAction) {
        messageText.setText(message);
        // The action and retry buttons exclude each other: show(msg, true) shows the action button
        // and hides retry, and show(msg, false), which the one-argument show uses, does the
        // reverse.
        actionButton.setVisibility(hasAction ? VISIBLE : GONE);
        retryButton.setVisibility(hasAction ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }

    public void show(String message) {
        show(message, false);
    }

    /**
     * Returns the text last written by show; hide does not clear it.
     */
    public CharSequence getMessage() {
        return messageText.getText();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
