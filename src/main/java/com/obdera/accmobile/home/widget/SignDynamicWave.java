/*
 * Fills the area under a sine line drawn across the full width in translucent white. setyOffset
 * moves the line's midline, and the next draw uses it.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** 签到波纹: a wave whose crest sits yOffset pixels below the top of the view. */
public class SignDynamicWave extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int yOffset;

    public SignDynamicWave(Context context) {
        this(context, null);
    }

    public SignDynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 80 of 255 lets what is behind show through.
        paint.setColor(Color.argb(80, 255, 255, 255));
    }

    public void setyOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        path.moveTo(0, yOffset);
        for (int x = 0; x <= width; x += 10) {
            // Amplitude is 10 px with one full period per width, sampled every 10 px: at width
            // 200, x 50 gives yOffset + 10 and x 150 gives yOffset - 10. Math.max keeps a zero
            // width from dividing by zero.
            path.lineTo(x, (float) (yOffset + 10 * Math.sin(2 * Math.PI * x / Math.max(width, 1))));
        }
        // Going down the right edge, along the bottom and back closes the shape, so the area below
        // the wave is filled.
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
