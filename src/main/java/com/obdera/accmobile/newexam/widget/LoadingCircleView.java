/*
 * Draws a clockwise arc starting at twelve o'clock, with a sweep equal to the progress share of a
 * full circle, and centres a label inside it. Each setter stores its value and calls invalidate,
 * so onDraw repaints with the new value.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring filled to a percentage (a point's mastery), with a text in its middle.
 */
public class LoadingCircleView extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private String label = "";

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // A 6 dp stroke, converted to pixels by the screen density.
        ring.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        ring.setColor(0xFF1E88E5);
        text.setColor(0xFF333333);
        text.setTextAlign(Paint.Align.CENTER);
        setTextSize(12);
    }

    /** 0 to 100. */
    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public String getText() {
        return label;
    }

    /** In sp. */
    public void setTextSize(int size) {
        // A size of 12 becomes 12 sp, converted to pixels using the display metrics, which carry
        // the user's font scale.
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth();
        // Insetting by the whole stroke width keeps the stroke, which straddles the oval's edge,
        // inside the view.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // 360f makes the sweep a float: progress 25 gives 90 degrees, measured from -90 (the top).
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ring);
        // ascent is negative, so subtracting half of descent+ascent moves the baseline down until
        // the middle of the text sits on the view's centre.
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
