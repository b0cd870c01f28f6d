/*
 * A vertical strip, built in code and hidden at first, that holds two text lines above a
 * horizontal progress bar. show fills both lines and reveals the strip, setMax and setProgress
 * move the bar, and hide takes the strip out of layout.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 播放底部的下一讲提示：提示文字、下一讲名称和播放进度
 */
public class DLNextNoticeLayout extends LinearLayout {
    private final TextView titleText;
    private final TextView nextText;
    private final ProgressBar progressBar;

    public DLNextNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        nextText = new TextView(context);
        // The horizontal style makes the bar determinate, so the values given to setMax and
        // setProgress are drawn; the default style only spins.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(titleText);
        addView(nextText);
        addView(progressBar);
        setVisibility(GONE);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void show(String title, String nextName) {
        titleText.setText(title);
        nextText.setText(nextName);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
