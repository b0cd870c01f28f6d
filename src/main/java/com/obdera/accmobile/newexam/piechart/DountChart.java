/*
 * Draws a ring chart between two outlined circles: each entry becomes an arc, starting from 12
 * o'clock and running clockwise, whose sweep is proportional to its share of the total. setUpView
 * stores the entries and calls initPercent, which fixes the degrees-per-value factor, each entry's
 * start offset and the midpoint of each slice; onDraw uses those to draw the arcs. For each
 * nonzero entry onDraw then calls setPopXY, which stores in shared fields where the slice's
 * midpoint direction crosses the outer circle, and then drawText, which reads those fields, so the
 * two calls must keep that order.
 */
package com.obdera.accmobile.newexam.piechart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.report.model.LinePoint;

import java.util.List;

public class DountChart extends View {
    private float centerX, centerY;
    private float inner_cicle_radius = 100f; //内圆半径
    private float outer_cicle_radius = 120f; //外圆半径
    private float textSize = 22f;
    private float middleRadius;  //圆环中线半径

    /**
     * Degrees per unit of entry value, set by initPercent to 360 divided by the sum of all values.
     */
    private float unit;
    /**
     * After initPercent, holds the midpoint of each slice in value units counted from 12 o'clock,
     * indexed like items.
     */
    private float[] popAngles;

    private int intersectionsX, intersectionsY; //圆心到标签连线与外圆的交点坐标

    private Paint innerPaint;
    private Paint pieItemPaint;
    private Paint pointPaint;
    private List<LinePoint> items;
    private RectF oval;
    private int gapX = 20, gapY = 0;
    private float allProgress;
    private int popWidth;
    private int popHeight;
    private Context context;

    public DountChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public DountChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DountChart(Context context) {
        this(context, null);
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, which truncates to 5.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void init() {
        // In the layout editor the resource lookups and paints are skipped; onDraw still returns
        // early there because items is null.
        if (isInEditMode()) {
            return;
        }

        inner_cicle_radius = context.getResources().getDimensionPixelSize(R.dimen.newexam_inner_cicle_radius);
        outer_cicle_radius = context.getResources().getDimensionPixelSize(R.dimen.newexam_outer_cicle_radius);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.newexam_piechart_text_size);
        // The arc stroke is as wide as the gap between the circles, so arcs drawn on the middle
        // radius fill the ring exactly: radii 100 and 120 give a 20px stroke centered on 110.
        float shadowWidth = (outer_cicle_radius - inner_cicle_radius);

        innerPaint = new Paint();
        innerPaint.setColor(Color.parseColor("#A389A2"));
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(1);

        pieItemPaint = new Paint();
        pieItemPaint.setAntiAlias(true);
        pieItemPaint.setStyle(Paint.Style.STROKE);
        pieItemPaint.setStrokeWidth(shadowWidth);

        oval = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (items == null || items.size() == 0) {
            return;
        }

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        // The center is recomputed on every draw from the measured size; integer division drops
        // the half pixel for odd sizes.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        middleRadius = inner_cicle_radius + (outer_cicle_radius - inner_cicle_radius) / 2f;

        oval.set(centerX - middleRadius, centerY - middleRadius, centerX + middleRadius, centerY + middleRadius);

        canvas.drawCircle(centerX, centerY, inner_cicle_radius, innerPaint);
        canvas.drawCircle(centerX, centerY, outer_cicle_radius, innerPaint);

        int size = items.size();

        for (int i = 0; i < size; i++) {
            LinePoint item = items.get(i);
            // The entry's name is parsed as a color string, and parseColor throws on text that is
            // not a valid color.
            pieItemPaint.setColor(Color.parseColor(item.name));
            // offset and value are in entry units, so multiplying by unit turns them into canvas
            // degrees, where 0 is 3 o'clock and angles grow clockwise.
            canvas.drawArc(oval, unit * item.offset, unit * item.value, false, pieItemPaint);
        }
        for (int i = 0; i < size; i++) {
            LinePoint item = items.get(i);
            if (item.value != 0) {
                String text = item.unit;
                setPopXY(centerX, centerY, popAngles[i]);
                drawText(canvas, unit * popAngles[i], text);
            }
        }
        super.onDraw(canvas);
    }

    private void drawNinepath(Canvas canvas, Bitmap bitmap, Rect rect) {

        NinePatch mPatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        mPatch.draw(canvas, rect);
    }

    public void setUpView(List<LinePoint> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (this.items != null) {
            this.items.clear();
        }
        // The reset is needed because initPercent adds into allProgress with +=; without it the
        // previous total would carry over and shrink every new arc.
        allProgress = 0;
        this.items = items;
        initPercent();
        invalidate();
    }

    /**
     * 初始化该项百分比
     */
    private void initPercent() {

        List<LinePoint> points = items;
        int size = points.size();
        popAngles = new float[size];
        for (int i = 0; i < size; i++) {
            LinePoint item = points.get(i);
            popAngles[i] = item.value;
            allProgress += item.value;
        }
        // If every value is 0, this division gives float infinity rather than throwing.
        unit = 360f / allProgress;

        // 从12点方向开始绘制
        float start = -90 / unit;
        for (int i = 0; i < size; i++) {
            LinePoint item = points.get(i);
            item.offset = start;
            start += item.value;
        }

        popAngles = createPopAngle(popAngles);
    }

    /**
     * Turns a midpoint in value units into degrees clockwise from 12 o'clock. For the 2, 3, 5
     * example, midpoints 1, 3.5 and 7.5 give 36, 126 and 270 degrees; 270 takes the exact-match
     * branch and yields the point left of the center.
     */
    private void setPopXY(float centerX, float centerY, float popAngle) {
        float angle = unit * popAngle;
        // With exactly three entries and this equality between the stored midpoints, the point is
        // placed straight below the center, whatever the angle.
        if (popAngles.length == 3 && popAngles[2] - 2 * (popAngle - popAngles[0]) == popAngles[0]) {
            intersectionsX = (int) centerX;
            intersectionsY = (int) (centerY + outer_cicle_radius);
        } else if (0 < angle && angle < 90) {
            intersectionsX = (int) (centerX + outer_cicle_radius * Math.sin(Math.toRadians(angle)));
            intersectionsY = (int) (centerY - outer_cicle_radius * Math.cos(Math.toRadians(angle)));
        } else if (angle == 90) {
            intersectionsX = (int) (centerX + outer_cicle_radius);
            intersectionsY = (int) (centerY);
        } else if (angle > 90 && angle < 180) {
            float temPoint = 180 - angle;

            intersectionsX = (int) (centerX + outer_cicle_radius * Math.sin(temPoint * Math.PI / 180));
            intersectionsY = (int) (centerY + outer_cicle_radius * Math.cos(temPoint * Math.PI / 180));
        } else if (angle == 180) {
            float temAngle = (float) (angle + 0.1) - 180;
            intersectionsX = (int) (centerX - outer_cicle_radius * Math.sin(temAngle * Math.PI / 180));
            intersectionsY = (int) (centerY + outer_cicle_radius * Math.cos(temAngle * Math.PI / 180));
        } else if (angle > 180 && angle < 270) {
            double temAngle = angle - 180;

            intersectionsX = (int) (centerX - outer_cicle_radius * Math.sin(temAngle * Math.PI / 180));
            intersectionsY = (int) (centerY + outer_cicle_radius * Math.cos(temAngle * Math.PI / 180));
        } else if (angle == 270) {

            intersectionsX = (int) (centerX - outer_cicle_radius);
            intersectionsY = (int) (centerY);

        } else if (angle > 270 && angle < 360) {
            float temPoint = 360 - angle;
            intersectionsX = (int) (centerX - outer_cicle_radius * Math.sin(temPoint * Math.PI / 180));
            intersectionsY = (int) (centerY - outer_cicle_radius * Math.cos(temPoint * Math.PI / 180));
        } else if (angle == 360) {
            intersectionsX = (int) (centerX - outer_cicle_radius);
            intersectionsY = (int) (centerY);
        }
    }

    /**
     * For each entry, returns the sum of the values before it plus half its own value, which is
     * the slice midpoint in value units. The first entry uses 1 instead when its value is at most
     * 1. A single entry is returned unchanged, so its angle is the full 360 degrees.
     */
    private float[] createPopAngle(float[] popAngles) {
        if (popAngles.length == 1) {
            return popAngles;
        } else {
            float[] result = new float[popAngles.length];
            int sum = 0;
            for (int i = 0; i < popAngles.length; i++) {
                if (i == 0) {
                    result[i] = popAngles[0] <= 1 ? 1 : popAngles[0] / 2;
                } else {
                    float temAngle = 0;
                    for (int j = 0; j < i; j++) {
                        temAngle += popAngles[j];
                    }
                    result[i] = temAngle + popAngles[i] / 2;
                }
                sum += popAngles[i];
            }
            return result;
        }
    }

    @SuppressWarnings("unused")
    private void initBitMap(float radius) {

    }

    /**
     * Works out a label box beside the intersection point, reaching right of it for angles under
     * 180 degrees and left of it otherwise, using 3dp paddings and the gapX and gapY margins.
     */
    private void drawText(Canvas canvas, float angle, String text) {
        int padding1 = dip2px(context, 3);
        int padding2 = dip2px(context, 3);
        if (angle < 180) {
            int l = intersectionsX - padding1;
            int t = intersectionsY - popHeight + padding2;
            int r = intersectionsX + popWidth + gapX * 2 - padding1;
            int b = intersectionsY + gapY * 2 + padding2;
        } else {
            int l = intersectionsX - popWidth - gapX * 2 + padding1;
            int t = intersectionsY - popHeight - gapY * 2 + padding2;
            int r = intersectionsX + padding1;
            int b = intersectionsY + padding2;
        }
    }
}
