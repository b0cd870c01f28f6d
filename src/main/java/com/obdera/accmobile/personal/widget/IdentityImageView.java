/*
 * Layers two ImageViews in a FrameLayout, a full-size center-cropped picture and a small badge
 * pinned to the lower right, then draws an optional ring over both. The badge's side follows the
 * view's size and radiusScale through onSizeChanged, and dispatchDraw paints the ring after the
 * children so it stays on top of them.
 */
package com.obdera.accmobile.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An avatar: a big round picture with a bordered ring, and a small badge picture at its lower right
 * (the sex icon).
 */
public class IdentityImageView extends FrameLayout {

    private final ImageView bigImage;
    private final ImageView smallImage;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radiusScale = 0.2f;
    private int borderWidth;

    public IdentityImageView(Context context) {
        this(context, null);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        bigImage = new ImageView(context);
        bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bigImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        smallImage = new ImageView(context);
        addView(smallImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM));
    }

    public ImageView getBigCircleImageView() {
        return bigImage;
    }

    public ImageView getSmallCircleImageView() {
        return smallImage;
    }

    /** The badge's size as a part of the avatar's. */
    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
        if (getWidth() > 0) {
            // Reruns the sizing by hand because a scale change alone leaves the view's size as it
            // is, so onSizeChanged would not fire again.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        requestLayout();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /** A colour resource. */
    public void setBorderColor(int colorRes) {
        borderPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The side is the shorter dimension × scale × 2: a 200×240 view at 0.2 gives an 80 px
        // badge; width and height are set together, so checking width is enough.
        int size = (int) (Math.min(w, h) * radiusScale * 2);
        LayoutParams params = (LayoutParams) smallImage.getLayoutParams();
        if (params.width != size) {
            params.width = params.height = size;
            smallImage.setLayoutParams(params);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderWidth > 0) {
            // Pulls the radius in by half the stroke, which straddles the path: 200 px wide with a
            // 10 px border gives r 95, so the stroke spans 90 to 100 and stays inside.
            float r = Math.min(getWidth(), getHeight()) / 2f - borderWidth / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, borderPaint);
        }
    }
}
