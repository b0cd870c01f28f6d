/*
 * A vertical prompt, built in code and hidden at first, with a message and two buttons. The caller
 * attaches click handlers with setAlways and setOnlyOnce, show writes the message and reveals the
 * prompt, and hide takes it out of layout. A click does not hide the prompt by itself, so a
 * handler must call hide.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 非wifi网络播放提示：总是允许或仅本次允许
 */
public class DLPlayerNetChooseView extends LinearLayout {
    private final TextView messageText;
    private final Button alwaysButton;
    private final Button onceButton;

    public DLPlayerNetChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageText = new TextView(context);
        alwaysButton = new Button(context);
        alwaysButton.setText("总是允许");
        onceButton = new Button(context);
        onceButton.setText("仅本次");
        addView(messageText);
        addView(alwaysButton);
        addView(onceButton);
        // Stays hidden until show is called.
        setVisibility(GONE);
    }

    public void setAlways(View.OnClickListener listener) {
        alwaysButton.setOnClickListener(listener);
    }

    public void setOnlyOnce(View.OnClickListener listener) {
        onceButton.setOnClickListener(listener);
    }

    public void show(String message) {
        messageText.setText(message);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
