// Stand-in for the image-transformation helper library the app used with Glide (not served by any
// registry): blurs a bitmap for use as a background. The bitmap is scaled down by the sampling
// factor, then box-blurred with the given radius, horizontally and vertically.
package lib.image.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BackgroundTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BackgroundTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        blur(pixels, buffer, width, height, 1, width);
        blur(buffer, pixels, height, width, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each pixel with its neighbours within the radius along one axis. */
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = in[base + k * step];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    @Override
    public String getId() {
        return "BackgroundTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
