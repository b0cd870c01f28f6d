/*
 * Decodes images from a file path or a content Uri into bitmaps that fit a maximum box, and saves
 * bitmaps as JPEG files in an image cache directory. A decode first reads only the bounds, gets
 * each target side from calculateTargetSize, picks a power-of-two sample size with
 * calculateInSampleSize, decodes, and scales down if the result is still too big. The file path
 * also swaps width and height when EXIF rotation is 90 or 270. The box is held by the single
 * instance, so setMaxSize affects every later decode, and a 0 by 0 box means full size in RGB_565.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapManager {
    public static String TAG = "BitmapManager";

    /**
     * Created eagerly, so getInstance always returns this same object and all callers share one
     * max box.
     */
    private static final BitmapManager instance = new BitmapManager();

    /**
     * A side set to 0 is derived from the other side through the image's aspect ratio.
     */
    private int maxWidth = 100;
    private int maxHeight = 100;

    public static synchronized BitmapManager getInstance() {
        return instance;
    }

    private BitmapManager() {

    }

    /**
     * Returns 0, 90, 180 or 270; every other orientation value, mirrored ones included, gives 0,
     * and so does a failed EXIF read.
     */
    public static int readExifRotation(String path) {
        int degree = 0;
        try {
            ExifInterface mExifInterface = new ExifInterface(path);
            switch (mExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Doubles from 1 while the next power of two stays within the smaller shrink ratio, so each
     * decoded side stays at or above its request. For 4000x3000 to 1000x1000 the ratios are 4 and
     * 3, min 3, so 1 becomes 2 and stops because 4 > 3.
     */
    public static int calculateInSampleSize(int width, int height,
                                            int requestWidth, int requestHeight) {

        float inSampleSize = 1.0F;
        double targetRatio = Math.min((double) width / requestWidth, (double) height / requestHeight);

        while (inSampleSize * 2 <= targetRatio) {
            inSampleSize *= 2;
        }

        return (int) inSampleSize;
    }

    /**
     * Returns the first side only; callers get the other side by swapping both pairs of arguments.
     * For a 100x100 box and a 400x200 image, width stays 100 because 100*0.5 = 50 fits, while the
     * swapped call gives 100*2 = 200 > 100, so height becomes 100/2 = 50.
     */
    public static int calculateTargetSize(int requestWidth, int requestHeight, int width, int height) {

        int targetWidth = requestWidth;

        if (requestWidth == 0 && requestHeight == 0) {

            targetWidth = width;

        } else if (requestWidth == 0) {

            // The width request is 0, so the width is scaled by requested height over real height.
            targetWidth = (int) ((double) requestHeight / height * width);

        } else if (requestHeight == 0) {


        } else {

            double iRatio = (double) height / width;

            // With both sides requested, this side shrinks only when keeping the aspect ratio at
            // this side's request would overflow the other request.
            if (requestWidth * iRatio > requestHeight) {
                targetWidth = (int) (requestHeight / iRatio);
            }


        }
        return targetWidth;
    }

    /**
     * Changes the box for every later decode and scale on the shared instance.
     */
    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Reads the file three times: once for EXIF, once for bounds and once for pixels. Throws
     * FileNotFoundException when the file cannot be opened.
     */
    public Bitmap decodeFile(String fileName) throws FileNotFoundException {

        Bitmap bmp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        if (maxWidth == 0 && maxHeight == 0) {

            // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream in = new FileInputStream(new File(fileName));
            bmp = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
        } else {

            int exifRotation = readExifRotation(fileName);

            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;

            InputStream in = new FileInputStream(new File(fileName));
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);

            int width, height;

            // Sizes are taken as the image is shown, so a 90 or 270 rotation swaps the stored
            // width and height.
            if (exifRotation == 0 || exifRotation % 180 == 0) {

                width = options.outWidth;
                height = options.outHeight;

            } else {

                width = options.outHeight;
                height = options.outWidth;

            }

            int targetWidth = calculateTargetSize(maxWidth, maxHeight, width, height);
            int targetHeight = calculateTargetSize(maxHeight, maxWidth, height, width);

            // Must be cleared before the second pass or that decode would again return only
            // bounds.
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(width, height, targetWidth, targetHeight);

            in = new FileInputStream(new File(fileName));
            Bitmap tempBmp = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);

            // The decoded bitmap keeps its stored orientation and is not rotated here, so for 90
            // or 270 its height is compared with the target width and the scale swaps both
            // targets.
            if (exifRotation != 0 && exifRotation % 180 != 0) {

                if (tempBmp != null && (tempBmp.getHeight() > targetWidth || tempBmp.getWidth() > targetHeight)) {

                    bmp = Bitmap.createScaledBitmap(tempBmp, targetHeight, targetWidth, true);

                    // The scaled copy is a new bitmap, so the larger decode is released at once.
                    tempBmp.recycle();

                } else {

                    bmp = tempBmp;

                }

            } else {

                if (tempBmp != null && (tempBmp.getHeight() > targetHeight || tempBmp.getWidth() > targetWidth)) {

                    bmp = Bitmap.createScaledBitmap(tempBmp, targetWidth, targetHeight, true);

                    tempBmp.recycle();

                } else {

                    bmp = tempBmp;

                }

            }
        }

        return bmp;
    }

    /**
     * Returns the input when the box is 0 by 0 or the bitmap already fits, and a new scaled copy
     * otherwise; the input is not recycled, so the caller still owns it. A null bitmap comes back
     * as null.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, Context context) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        if (maxWidth == 0 && maxHeight == 0) {

            options.inPreferredConfig = Bitmap.Config.RGB_565;

        } else {

            options.inJustDecodeBounds = true;

            int width = bitmap != null ? bitmap.getWidth() : 0;
            int height = bitmap != null ? bitmap.getHeight() : 0;

            int targetWidth = calculateTargetSize(maxWidth, maxHeight, width, height);
            int targetHeight = calculateTargetSize(maxHeight, maxWidth, height, width);


            options.inJustDecodeBounds = false;

            options.inSampleSize = BitmapManager.calculateInSampleSize(width, height, targetWidth, targetHeight);

            if (bitmap != null && (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight)) {

                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

            }

        }

        return bitmap;
    }

    /**
     * Same two-pass flow as decodeFile, with the image read through the content resolver each time
     * and no EXIF rotation handling.
     */
    public Bitmap decodeUri(Uri selectedPicUri, Context context) throws FileNotFoundException {

        Bitmap bmp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        if (maxWidth == 0 && maxHeight == 0) {

            options.inPreferredConfig = Bitmap.Config.RGB_565;

            InputStream in = context.getContentResolver().openInputStream(selectedPicUri);
            bmp = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);

        } else {

            options.inJustDecodeBounds = true;

            InputStream in = context.getContentResolver().openInputStream(selectedPicUri);
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);

            int width = options.outWidth;
            int height = options.outHeight;

            int targetWidth = calculateTargetSize(maxWidth, maxHeight, width, height);
            int targetHeight = calculateTargetSize(maxHeight, maxWidth, height, width);


            options.inJustDecodeBounds = false;

            options.inSampleSize = BitmapManager.calculateInSampleSize(width, height, targetWidth, targetHeight);

            in = context.getContentResolver().openInputStream(selectedPicUri);
            Bitmap tempBmp = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);

            if (tempBmp != null && (tempBmp.getWidth() > targetWidth || tempBmp.getHeight() > targetHeight)) {

                bmp = Bitmap.createScaledBitmap(tempBmp, targetWidth, targetHeight, true);

                tempBmp.recycle();

            } else {

                bmp = tempBmp;

            }

        }

        return bmp;
    }

    /**
     * Writes JPEG at quality 100 to the cache file for imagePath. A null bitmap does nothing, and
     * a file that cannot be opened is printed and skipped.
     */
    public void saveBitmap(String imagePath, Bitmap bm, Context context) {

        if (bm != null) {

            try {

                File cacheFile = getCacheFile(imagePath, context);

                FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);

                bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                closeQuietly(fileOutputStream);
            } catch (FileNotFoundException e) {

                e.printStackTrace();

            }
        }

    }

    /**
     * Accepts null, and a failed close is printed instead of thrown.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getCacheFile(String imagePath, Context context) {
        String fileName = imagePath;
        if (TextUtils.isEmpty(fileName)) {
            fileName = "default.jpg";
        }
        // The name is the MD5-based name of imagePath, so the same path always maps to the same
        // file; an empty path uses default.jpg.
        return new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context), new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(fileName));
    }

}
