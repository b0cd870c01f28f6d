/*
 * Draws a gray full ring with a blue progress arc over it, a smaller orange arc inside for the
 * score, and the progress as a whole percent in the middle. setProgress clamps both values to
 * 0..100 and redraws. All sizes come from the shorter side of the view, so the graphic stays
 * square and centred.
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
 * 科目页的学习进度圆环：外环为学习进度（0 到 100），内环为客户端已学的分值，中间写进度百分比
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private float score;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param progress 学习进度百分比
     * @param score    客户端学习的分值（按百分比画内环）
     */
    public void setProgress(float progress, float score) {
        // Clamped here, so getProgress returns the clamped value, not the raw argument.
        this.progress = Math.max(0, Math.min(100, progress));
        this.score = Math.max(0, Math.min(100, score));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = Math.max(2, size / 14f);
        // Centres a square of the shorter side. A 200×140 view gives size 140 and stroke 10, so
        // left = 30 + 10 = 40, top = 0 + 10 = 10, and the oval runs 40..160 by 10..130.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(0xe0, 0xe0, 0xe0));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x00, 0x8d, 0xe9));
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        // Shrinks the oval by 1.5 strokes on each side, so the score ring sits inside the progress
        // ring with a gap between them.
        oval.inset(stroke * 1.5f, stroke * 1.5f);
        paint.setColor(Color.rgb(0xf5, 0xa6, 0x23));
        canvas.drawArc(oval, -90, 360f * score / 100, false, paint);
        // The style is set back to fill for the text; every stroke setting is made again at the
        // start of each draw.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x3f, 0x3f, 0x3f));
        paint.setTextSize(size / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The cast drops the fraction, so 66.7 shows as "66%"; the size/15 offset lowers the
        // baseline so the digits sit near the vertical centre.
        canvas.drawText((int) progress + "%", getWidth() / 2f, getHeight() / 2f + size / 15f, paint);
    }
}
