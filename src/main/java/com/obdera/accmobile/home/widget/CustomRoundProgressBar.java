/*
 * Draws a grey full ring, a coloured arc over it starting at the top, and a percentage label, all
 * from the one progress field that setProgress clamps to 0–100; the colour setters redraw at once.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 圆形下载进度: a ring filled to the progress (0-100) with the percentage in the middle. */
public class CustomRoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CustomRoundProgressBar(Context context) {
        this(context, null);
    }

    public CustomRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and converted to pixels, e.g. 3dp at density
        // 2 is 6 px.
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(Color.BLUE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setCricleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped, so 150 stores 100 and -5 stores 0; postInvalidate lets this be called from any
        // thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        // Inset by the stroke width so the stroke is not cut off at the view's edges.
        RectF box = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(box, 0, 360, false, ringPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 90 degrees, a
        // quarter of the ring.
        canvas.drawArc(box, -90, 360 * progress / 100f, false, progressPaint);
        // Adding a third of the text size to the centre line moves the baseline down so the label
        // sits roughly centred vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
