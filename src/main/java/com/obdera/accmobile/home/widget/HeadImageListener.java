/*
 * Turns each loaded image into a circular bitmap and sets it on the target ImageView; other view
 * types and null bitmaps are left alone.
 */
package com.obdera.accmobile.home.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** 头像: shows a loaded head image as a circle. */
public class HeadImageListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(toCircle(loadedImage));
        }
    }

    static Bitmap toCircle(Bitmap source) {
        // The output square's side is the shorter side: a 300x200 image gives a 200x200 result.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader places the source at the top-left, so for that 300x200 image the circle shows
        // the left 200 columns.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
