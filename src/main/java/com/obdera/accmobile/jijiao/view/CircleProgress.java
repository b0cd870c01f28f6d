/*
 * Draws two progress arcs on a ring that start at the top and run clockwise. Each setter clamps
 * its value to 0..100 and redraws, and onDraw turns each percent into a sweep angle, drawing the
 * lighter secondary arc first so that the main arc covers it.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频下载按钮上的环形进度：主进度（已下载）画在上层，次进度（已缓冲）画在下层，均为 0 到 100
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int mainProgress;
    private int subProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMainProgress(int progress) {
        // Out-of-range input is clamped, so 150 draws as 100 and -5 draws as 0.
        mainProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setSubProgress(int progress) {
        subProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is one twelfth of the shorter side, but never below 2 px; a 120×120 view gets
        // a 10 px stroke and an oval from 10 to 110.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.rgb(0xb0, 0xd8, 0xf0));
        // Starting at -90 puts 0% at the top; 25% sweeps 90 degrees, a quarter turn clockwise.
        canvas.drawArc(oval, -90, 360f * subProgress / 100, false, paint);
        paint.setColor(Color.rgb(0x1e, 0x7f, 0xd0));
        canvas.drawArc(oval, -90, 360f * mainProgress / 100, false, paint);
    }
}
