/*
 * A vertical loading panel, built in code and hidden at first, with a spinning indicator above a
 * message line and a speed line. show sets the message and reveals the panel, and setLoadSpeed
 * then updates the speed line.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 播放加载中界面：提示和加载速度
 */
public class DLPlayerLoadingView extends LinearLayout {
    private final TextView messageText;
    private final TextView speedText;

    public DLPlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(new ProgressBar(context));
        messageText = new TextView(context);
        speedText = new TextView(context);
        addView(messageText);
        addView(speedText);
        setVisibility(GONE);
    }

    public void show(String message) {
        messageText.setText(message);
        // Clears the speed left over from an earlier load, so the line stays blank until
        // setLoadSpeed writes a new value.
        speedText.setText("");
        setVisibility(VISIBLE);
    }

    public void setLoadSpeed(String speed) {
        speedText.setText(speed);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
