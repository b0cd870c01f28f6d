/*
 * Clips the image content to a rounded rectangle with 6dp corners, rebuilt from the view's current
 * size on each draw.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image with rounded corners. */
public class RoundAngleImageView extends ImageView {

    private final Path clip = new Path();
    private final float radius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp in pixels, e.g. 12 px at density 2.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw so the image is cut; the background, drawn before
        // onDraw, is not.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
