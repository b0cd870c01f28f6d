/*
 * Decodes gallery or camera images down to a size limit, crops them to a circle, and caches them
 * as JPEG files named by an MD5 of a key. handleIntentBitmap takes a camera thumbnail or reads the
 * Uri through decodeUri, calls toRoundBitmap, then saveBitmap. decodeUri reads the image bounds
 * first, then uses calculateTargetSize and calculateSampleSize to decode a smaller copy.
 * loadBitmap reads back what saveBitmap wrote, and both find the file through getCacheFile. One
 * shared instance holds the 100×100 size limit.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapHelper {
    private static final BitmapHelper INSTANCE = new BitmapHelper();

    /**
     * Width and height limits that decodeUri uses; with both at zero the image is decoded at full
     * size.
     */
    private int maxWidth = 100;

    private int maxHeight = 100;

    private BitmapHelper() {
    }

    /**
     * 返回该类的唯一的实例
     *
     * @return BitmapHelper实例
     */
    public static BitmapHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 计算解码时需要的缩放大小.
     *
     * @param srcWidth  原始图像宽度
     * @param srcHeight 原始图像高度
     * @param maxWidth  允许的最大宽度
     * @param maxHeight 允许的最大高度
     * @return 需要的缩放大小.
     */
    public static int calculateSampleSize(final int srcWidth, final int srcHeight, final int maxWidth,
                                          final int maxHeight) {
        // 初始化为1，表示不变化
        double ratio = 1;

        // The smaller of the two ratios is used, so neither side drops below its limit. For
        // 1000×800 against 100×100 the ratio is min(10, 8) = 8.
        ratio = Math.min((double) srcWidth / (double) maxWidth, (double) srcHeight / (double) maxHeight);

        float n = 1.0f;
        // Finds the largest power of two not above the ratio, and at least 1. A ratio of 8 gives
        // 8, 7.9 gives 4, and 0.5 gives 1.
        while (n * 2 <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    /**
     * 按原始比例计算目标宽/高度
     *
     * @param srcWidth  预定宽度
     * @param srcHeight 预定高度
     * @param dstWidth  原始宽度
     * @param dstHeight 原始高度
     * @return 目标高/宽度
     */
    public static int calculateTargetSize(final int srcWidth, final int srcHeight, final int dstWidth, final int dstHeight) {
        // Here src is the limit box and dst is the original image, so the javadoc labels are
        // swapped. The result is the first dimension, kept to the original aspect ratio inside the
        // box.
        int size;
        if (srcWidth == 0 && srcHeight == 0) {
            // With no limit at all, the original dimension is kept.
            size = dstWidth;
        } else if (srcWidth == 0) {
            // With only the second limit set, the first dimension is scaled to match. Limits 0×50
            // on a 400×200 image give 50 / 200 × 400 = 100.
            size = (int) ((double) srcHeight / (double) dstHeight * dstWidth);
        } else if (srcHeight == 0) {
            size = srcWidth;
        } else {
            // tmp is the original aspect ratio. For limits 100×100 and a 400×200 original, tmp =
            // 0.5, and 100 × 0.5 = 50 does not exceed 100, so the width is 100.
            double tmp = (double) dstHeight / (double) dstWidth;
            if ((double) srcWidth * tmp > (double) srcHeight) {
                // Here the height limit binds. Swapped to (100, 100, 200, 400), tmp = 2 and 100 ×
                // 2 = 200 > 100, so the size is 100 / 2 = 50.
                size = (int) ((double) srcHeight / tmp);
            } else {
                size = srcWidth;
            }
        }
        return size;
    }

    /**
     * 处理从相册或照相中获取的图片
     *
     * @param data 需要获取的图片的动作
     * @return 获取图片的Bitmap
     */
    public Bitmap handleIntentBitmap(final String fileName, final Intent data, Context context) {
        Bitmap bitmap = null;
        try {
            if (data != null) {
                Uri originalUri = data.getData();
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // A camera intent may carry a thumbnail in the "data" extra; if it is absent,
                    // the full image is read from the Uri.
                    bitmap = (Bitmap) extras.get("data");
                    if (bitmap == null) {
                        bitmap = decodeUri(originalUri, context);
                    }
                } else {
                    bitmap = decodeUri(originalUri, context);
                }
            }
        } catch (FileNotFoundException e) {
            //打印异常信息
            e.printStackTrace();
        }

        if (bitmap != null) {
            // The rounded copy replaces the decoded bitmap, and that copy is what gets saved and
            // returned.
            bitmap = toRoundBitmap(bitmap);
        }
        saveBitmap(fileName, bitmap, context);
        return bitmap;
    }

    /**
     * 读取URI所对应的Bitmap
     *
     * @param uri 图片的uri地址
     * @return 获取到的Bitmap
     * @throws FileNotFoundException URI对应文件不存在的情况下抛出
     */
    public Bitmap decodeUri(Uri uri, Context context) throws FileNotFoundException {
        Bitmap bitmap;
        BitmapFactory.Options bfOptions = null;
        if (maxWidth == 0 && maxHeight == 0) {
            bfOptions = new BitmapFactory.Options();
            bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, bfOptions);
            closeQuietly(inputStream);
        } else {
            bfOptions = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight.
            bfOptions.inJustDecodeBounds = true;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, bfOptions);
            closeQuietly(inputStream);
            final int originWidth = bfOptions.outWidth;
            final int originHeight = bfOptions.outHeight;

            // For a 400×200 original with 100×100 limits, this gives width 100 and height 50. The
            // sample size is then min(4, 4) = 4, so the decode yields 100×50 and no further
            // scaling is needed.
            int width = calculateTargetSize(maxWidth, maxHeight, originWidth, originHeight);
            int height = calculateTargetSize(maxHeight, maxWidth, originHeight, originWidth);
            bfOptions.inJustDecodeBounds = false;
            bfOptions.inSampleSize = calculateSampleSize(originWidth, originHeight, width, height);
            // The stream is opened again because the bounds pass has read the first one.
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap tmp = BitmapFactory.decodeStream(inputStream, null, bfOptions);
            closeQuietly(inputStream);
            // The power-of-two sample can leave the image bigger than the target, so it is scaled
            // to the exact size and the intermediate copy is recycled.
            if (tmp != null && (tmp.getWidth() > width || tmp.getHeight() > height)) {
                bitmap = Bitmap.createScaledBitmap(tmp, width, height, true);
                tmp.recycle();
            } else {
                bitmap = tmp;
            }
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the cache file for the key, overwriting any
     * earlier file. A null bitmap or an unopenable file writes nothing.
     */
    public void saveBitmap(String key, Bitmap bitmap, Context context) {
        try {
            if (bitmap != null) {
                File file = getCacheFile(key, context);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    closeQuietly(out);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when no file has been saved for this key.
     */
    public Bitmap loadBitmap(String key, Context context) {
        File file = getCacheFile(key, context);
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.toString());
        } else {
            return null;
        }
    }

    public File getCacheFile(final String key, Context context) {
        String newKey;
        // A null key maps to "default.jpg", so all null-key saves share one file.
        if (key != null)
            newKey = key + ".jpg";
        else
            newKey = "default.jpg";
        Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        // Hashing the name makes the same key always map to the same file inside the image-loader
        // cache directory.
        String uri = fileNameGenerator.generate(newKey);
        return new File(StorageUtils.getCacheDirectory(context), uri);
    }

    /**
     * 转成圆形
     *
     * @param bitmap 传入Bitmap对象
     * @return 圆形的Bitmap
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // The output is a square on the shorter side. A tall image keeps its top square, and a
        // wide one keeps its horizontal centre.
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // For a 300×200 image, clip = 50, so the source is x 50–250, the output is 200×200,
            // and the radius is 100.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        // A rounded rectangle whose radius is half the side draws a full white circle.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the corners stay
        // transparent.
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Ignores null and prints, rather than throws, any IOException from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
