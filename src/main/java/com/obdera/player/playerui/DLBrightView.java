/*
 * Gesture feedback overlay with two modes: a row of type and value text for volume or brightness,
 * and a single line for seek time. show and setSeek switch between the modes, while setShowing
 * controls the whole overlay's visibility together with the showing flag. The overlay starts
 * hidden.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 手势调节提示：音量、亮度（类型和数值）或快进快退的时间
 */
public class DLBrightView extends LinearLayout {
    private final TextView typeText;
    private final TextView numText;
    private final TextView seekText;
    private final LinearLayout barBright;
    private boolean showing;

    public DLBrightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#99000000"));
        barBright = new LinearLayout(context);
        typeText = text(context);
        numText = text(context);
        barBright.addView(typeText);
        barBright.addView(numText);
        seekText = text(context);
        addView(barBright);
        addView(seekText);
        setVisibility(GONE);
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        return view;
    }

    public void setType(String type) {
        typeText.setText(type);
    }

    public void setTvNum(String num) {
        numText.setText(num);
    }

    /**
     * Switches to seek mode but leaves the overlay's own visibility alone, so the text appears
     * only once setShowing(true) has been called.
     */
    public void setSeek(String seek) {
        seekText.setText(seek);
        barBright.setVisibility(GONE);
        seekText.setVisibility(VISIBLE);
    }

    /** 显示音量或亮度 */
    public void show(boolean isShown) {
        // Also hides any seek text, and shows or hides the whole overlay along with the row.
        barBright.setVisibility(isShown ? VISIBLE : GONE);
        seekText.setVisibility(GONE);
        setShowing(isShown);
    }

    public View getBarBright() {
        return barBright;
    }

    /**
     * The flag tracks only calls made here and through show. Visibility changed any other way does
     * not update it.
     */
    public void setShowing(boolean isShown) {
        showing = isShown;
        setVisibility(isShown ? VISIBLE : GONE);
    }

    public boolean isShowing() {
        return showing;
    }
}
