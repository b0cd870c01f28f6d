/*
 * A Glide transformation that repaints a loaded bitmap through a shader into a same-sized bitmap
 * with rounded corners; the radius is fixed when it is built and also forms its cache id.
 */
package com.obdera.accmobile.ebook.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片变换: draws the loaded cover with corners of the given radius (dp).
 */
public class RoundedCornerTransform extends BitmapTransformation {
    private final float radius;

    public RoundedCornerTransform(Context context, int radiusDp) {
        super(context);
        // dp become pixels through the screen density: 4 dp at density 3.0 gives a 12 px radius.
        this.radius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // Reuses a same-sized bitmap from Glide's pool when there is one, else allocates; outWidth
        // and outHeight are not read, so the output keeps the input's size.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Includes the radius so bitmaps rounded with different radii get different ids.
        return getClass().getName() + radius;
    }
}
