/*
 * Crops the centered largest square of a bitmap and masks it to a circle on a new ARGB_8888
 * bitmap. When edge is positive it also strokes a ring in the given color along the rim. A null
 * source yields null.
 */
package com.obdera.accmobile.app.misc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

/**
 * 描述:     图片转成圆形
 */

public class CircleBitmapUtil {
    /**
     * 图片转成圆形(截取居中的最大正方形区域并裁成圆形)
     *
     * @param bitmap 源图片
     * @param edge   边框宽度
     * @param strok  边框颜色
     * @return Bitmap 圆形图片
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, float edge, int strok) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 取最短边做边长
        int radius = Math.min(width, height) / 2;

        // For example, a 300x200 source gives radius 100, a 200x200 result and source rect
        // (50,0,250,200); an odd shortest side loses its last pixel to the integer division.
        int srcCenterX = width / 2;
        int srcCenterY = height / 2;

        Bitmap result = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect src = new Rect(
                srcCenterX - radius,
                srcCenterY - radius,
                srcCenterX + radius,
                srcCenterY + radius);

        RectF dst = new RectF(0, 0, radius * 2, radius * 2);

        // This opaque disc is the mask: with SRC_IN below, bitmap pixels are kept only where the
        // disc was drawn.
        canvas.drawCircle(dst.centerX(), dst.centerY(), radius - 1, paint);

        Xfermode xfermode = paint.getXfermode();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        if (edge > 0) {
            // Insetting by half the stroke width keeps the whole ring inside the result: radius
            // 100 and edge 8 give inR 96, so the stroke spans 92 to 100.
            int inR = (int) (radius - edge / 2);
            RectF rectTop = new RectF(dst.centerX() - inR, dst.centerY() - inR, dst.centerX() + inR, dst.centerY() + inR);
            // Restores the saved transfer mode so the ring paints over the image rather than being
            // combined through SRC_IN.
            paint.setXfermode(xfermode);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strok);
            paint.setStrokeWidth(edge);

            canvas.drawArc(rectTop, 0, 360, false, paint);
        }

        return result;
    }
}
