/*
 * Holds the state for a page-curl reading view: the two page bitmaps, the touched corner, gradient
 * drawables for curl shadows, a dimming color filter and a Scroller that drives animation.
 * updateCorner sorts a touch into one of the four view corners. computeScroll copies the
 * scroller's current position into scrollPoint and asks for a redraw on each frame, and stopScroll
 * cuts an animation short. onDraw paints only when both bitmaps from setBitmaps are present and
 * not recycled, so setBitmaps must be called before anything appears.
 */
package com.obdera.accmobile.ebook.txtread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Scroller;

import com.obdera.accmobile.ebook.entity.ReadStyle;

public class PageCurlView extends View {
    int[] shadowColors, fadeColors;
    GradientDrawable frontShadowRtl, frontShadowLtr;
    GradientDrawable backShadowLtr, backShadowRtl;
    GradientDrawable topFadeDown, bottomFadeUp;
    GradientDrawable fadeRtl, fadeLtr;
    Bitmap currentPage = null;
    Bitmap nextPage = null;
    PointF scrollPoint = new PointF();
    PointF downPoint = new PointF();
    PointF cornerPoint = new PointF();
    PointF moveStartPoint = new PointF();
    PointF bottomPoint = new PointF();
    PointF anchorPoint = new PointF();
    PointF vertexA = new PointF();
    PointF vertexB = new PointF();
    PointF vertexC = new PointF();
    /**
     * Nine values in the row-major layout used by android.graphics.Matrix; the last entry is the
     * homogeneous scale and stays 1.
     */
    float[] matrixValues = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 1.0f };
    /**
     * updateCorner sets cornerX to 0 or the view width, and cornerY to 0 or the view height.
     */
    private int cornerX = 1;
    private int cornerY = 1;
    private int scrollSpeed = 10;
    private Path curlPath = new Path();
    private Path shadowPath = new Path();
    private int viewWidth, viewHeight;
    float diagonalLength;
    Paint paint;
    ColorMatrixColorFilter colorFilter;
    Matrix matrix;
    Scroller scroller;
    /**
     * True when the touched corner is bottom-left or top-right, as set by updateCorner.
     */
    boolean diagonal;

    public PageCurlView(Context context, int width, int height) {
        super(context);

        viewWidth = width;
        viewHeight = height;
        // Diagonal of the page in pixels; for example, 1080 x 1920 gives about 2203.
        diagonalLength = (float) Math.hypot(viewWidth, viewHeight);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        initShadows();

        ColorMatrix cm = new ColorMatrix();
        // Scales red, green and blue by 0.55, adds 80 to each, and keeps 20% of alpha, which pulls
        // colors toward a light gray: a channel of 200 becomes 190 and 0 becomes 80.
        float array[] = {0.55f, 0, 0, 0, 80.0f,
                0, 0.55f, 0, 0, 80.0f,
                0, 0, 0.55f, 0, 80.0f,
                0, 0, 0, 0.2f, 0};
        cm.set(array);
        colorFilter = new ColorMatrixColorFilter(cm);
        matrix = new Matrix();
        scroller = new Scroller(getContext());
        // The scroll point starts at (0.01, 0.01) and changes only when computeScroll reads a
        // running scroller.
        scrollPoint.x = 0.01f;
        scrollPoint.y = 0.01f;
    }

    public void updateCorner(float x, float y) {
        // Integer halving picks the nearer edge on each axis, and ties go left and top; with a
        // width of 1080, an x of 540 still counts as the left side.
        if (x <= viewWidth / 2) {
            cornerX = 0;
        } else {
            cornerX = viewWidth;
        }

        if (y <= viewHeight / 2) {
            cornerY = 0;
        } else {
            cornerY = viewHeight;
        }

        // Bottom-left and top-right are flagged as diagonal; top-left and bottom-right are not.
        if ((cornerX == 0 && cornerY == viewHeight)
                || (cornerX == viewWidth && cornerY == 0)) {
            diagonal = true;
        } else {
            diagonal = false;
        }

    }

    /**
     * True only when cornerX is 0, which means updateCorner chose the left edge; the starting
     * value of 1 reads as not left.
     */
    public boolean isLeftCorner() {
        if (cornerX > 0) {
            return false;
        } else {
            return true;
        }
    }

    public void setBitmaps(Bitmap bm1, Bitmap bm2) {
        currentPage = bm1;
        nextPage = bm2;
    }

    public void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so drawing waits until both pages are set and live. It
        // then clears the canvas to opaque gray and places the current page at the top-left.
        if (null != currentPage && null != nextPage && !nextPage.isRecycled()
                && !currentPage.isRecycled()) {
            canvas.drawColor(0xffaaaaaa);
            canvas.save();
            canvas.drawBitmap(currentPage, 0, 0, null);
            canvas.restore();
        }
    }

    /**
     * 阴影初始化
     */
    private void initShadows() {

        // The first color has no alpha byte, so it is fully transparent; each back shadow blends
        // between transparent and a semi-opaque dark gray along its direction.
        int color[] = { 0x333333, 0xb0333333 };
        backShadowRtl = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, color);
        backShadowRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        backShadowLtr = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, color);
        backShadowLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Front shadows list a mostly opaque near-black first and transparent second, the reverse
        // of the back shadow order.
        shadowColors = new int[] { 0xaa111111, 0x111111 };
        frontShadowRtl = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
        frontShadowRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        frontShadowLtr = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
        frontShadowLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // All four fades share one light start color and end transparent; their orientations cover
        // both horizontal directions and both vertical directions.
        fadeColors = new int[] { 0x40111111, 0x111111 };
        fadeLtr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                fadeColors);
        fadeLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        fadeRtl = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                fadeColors);
        fadeRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        topFadeDown = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, fadeColors);
        topFadeDown.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        bottomFadeUp = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, fadeColors);
        bottomFadeUp.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {

            // Ends the animation early near its target. For a negative final x it stops once the
            // current x is within scrollSpeed * ReadStyle.scale of it: with a final of -1000,
            // speed 10 and scale 2, it stops at -980 or below. For a positive final x it stops
            // within 1 pixel. A final x of exactly 0 matches neither test, so that scroll runs
            // until the Scroller finishes.
            if ((scroller.getFinalX() < 0 && scroller.getFinalX() + scrollSpeed
                    * ReadStyle.scale >= scroller.getCurrX())
                    || (scroller.getFinalX() > 0 && scroller.getFinalX() - 1 <= scroller
                    .getCurrX())) {
                scroller.abortAnimation();
                // One more redraw after the abort; scrollPoint keeps the position from the
                // previous frame.
                postInvalidate();
                return;
            }

            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            // Feeds the animated position into the drawing state, then schedules a frame, which
            // calls computeScroll again.
            scrollPoint.x = x;
            scrollPoint.y = y;
            postInvalidate();
        }
    }

    public void stopScroll() {
        // Aborts only a running animation; on a finished scroller nothing happens.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }
}
