/*
 * Draws a full grey ring, then a blue arc starting at the top that sweeps clockwise over the
 * progress share of 360 degrees, then the percentage as text in the centre. setProgress clamps its
 * input and posts a redraw, so it may be called off the UI thread.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0-100), the percentage written in its middle. */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the width but at least 4 px, so a view 120 px wide gets 10
        // px. The oval is inset by one full stroke on each side.
        float stroke = Math.max(4, getWidth() / 12f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2c, 0x8d, 0xf0));
        // -90 degrees starts the arc at twelve o'clock; a progress of 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is moved down by a third of the text size so the text sits roughly centred
        // vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
