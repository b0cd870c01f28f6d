/*
 * Turns camera preview frames into downscaled, rotated bitmaps and writes raw bytes to a temporary
 * file. convertPreviewFrame takes an NV21 frame, compresses it to a full-quality JPEG, decodes
 * that at quarter size and passes the result to rotateBitmap, which recycles its input whenever it
 * returns a new bitmap. saveToTempFile returns the path it wrote, or an empty string when nothing
 * was written.
 */
package com.obdera.accmobile.facedetect.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns null if any step throws, since the exception is swallowed here; callers get either a
     * rotated bitmap or null. The frame size is read from the camera's current preview size, so
     * data must match that size.
     */
    public static Bitmap convertPreviewFrame(byte[] data, Camera camera, int rotate) {
        Bitmap bmp = null;
        try {
            Log.d("BitmapUtils", "fixByteToBitmap: rotate == " + rotate);
            int quality = 100;
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            YuvImage image = new YuvImage(data, ImageFormat.NV21,
                    size.width, size.height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, size.width, size.height),
                    quality, stream);
            byte[] cache = stream.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 is the bitmap format android.media.FaceDetector works on, and detectFace in
            // FaceView feeds this bitmap straight into it.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Decodes at one quarter of each side, e.g. a 640x480 preview becomes 160x120, which
            // keeps per-frame face detection cheap.
            options.inSampleSize = 4;
            Bitmap temp = BitmapFactory.decodeByteArray(cache, 0, cache.length, options);
            // Rotates opposite to the display orientation: rotate 90 gives 270 degrees, and rotate
            // 0 gives 360, a full turn.
            bmp = rotateBitmap(temp, 360 - rotate);
        } catch (Exception e) {

        }
        return bmp;
    }

    /**
     * 旋转图片 *
     *
     * @param origin 原图 *
     * @param alpha  旋转角度，可正可负 *
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        matrix.setRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the source itself when nothing changes; recycling it then
        // would free the very bitmap being returned.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }


    public static String saveToTempFile(byte[] data, Context context) {
        String filePath = "";
        if (context != null && data != null && data.length != 0) {
            // When external storage is not emulated the file goes in the app cache directory,
            // otherwise in the external storage root; either way each call overwrites the same
            // temp.jpg.
            if (!Environment.isExternalStorageEmulated()) {
                filePath = context.getCacheDir().getAbsolutePath();
                filePath = filePath + File.separator + "temp.jpg";
            } else {
                filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                filePath = filePath + File.separator + "temp.jpg";
            }
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                File file = new File(filePath);
                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                bos.write(data);
            } catch (Exception e) {
                e.printStackTrace();

                filePath = "";
            }finally {
                if(bos != null){
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed close may mean buffered bytes never reached the file, so the
                        // path is reported as empty.
                        filePath = "";
                    }
                }
                if(fos != null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        return filePath;
    }
}
