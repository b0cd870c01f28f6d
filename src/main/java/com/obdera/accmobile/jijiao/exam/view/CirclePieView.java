/*
 * Draws a score as a pie inside the largest centred square of the view. A light-grey disc is drawn
 * first, then a green wedge whose angle is the score's share of the full score, starting from the
 * top. The score is written in the middle on top. showScore stores the values and requests a
 * redraw.
 */
package com.obdera.accmobile.jijiao.exam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 考试结果的得分饼图：灰色整圆上用扇形画出得分占满分的比例，中间写得分
 */
public class CirclePieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float score;
    private float fullScore;

    public CirclePieView(Context context) {
        super(context);
    }

    public CirclePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示得分与满分 */
    public void showScore(float score, float fullScore) {
        this.score = score;
        this.fullScore = fullScore;
        // Calls invalidate, which schedules onDraw, so the new score only appears after the next
        // draw pass.
        invalidate();
    }

    /** 得分占满分的扇形角度（0 到 360） */
    float sweepAngle() {
        // A full score of zero or less yields no wedge and avoids a division by zero.
        if (fullScore <= 0) {
            return 0;
        }
        // Clamps the score into 0..fullScore first. For example, 75 of 100 gives 270 degrees, 120
        // gives 360, and -5 gives 0.
        return 360f * Math.max(0, Math.min(score, fullScore)) / fullScore;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Uses the smaller side so the oval is a circle. In a 300 x 200 view, size is 200 and the
        // square spans x 50..250 and y 0..200.
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.rgb(0x2e, 0x9b, 0x4f));
        // A start of -90 begins at 12 o'clock and the sweep goes clockwise; passing true for
        // useCenter draws a wedge to the centre rather than just an arc.
        canvas.drawArc(oval, -90, sweepAngle(), true, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 5);
        // Whole scores print without ".0": 80.0 shows "80", while 80.5 shows "80.5".
        String text = score == (int) score ? String.valueOf((int) score) : String.valueOf(score);
        // Moves the baseline down by a third of the text size so the digits sit close to the
        // vertical centre, not above it.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
