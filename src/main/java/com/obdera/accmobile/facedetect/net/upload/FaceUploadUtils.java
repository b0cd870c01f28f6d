/*
 * Takes raw image bytes, saves them to a temporary file and starts a FaceImageUploadTask for that
 * one file.
 */
package com.obdera.accmobile.facedetect.net.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.facedetect.image.BitmapUtils;

import java.io.File;

public class FaceUploadUtils {

    // 上传图片
    public static void uploadImageFile(final byte[] imgByte, final Context context, final UploadCallback callback) {

        Log.d("FaceUploadUtils", "UploadImageFile: thread ==" + Thread.currentThread().getName());
        // Null or empty input returns without touching callback, so the caller gets no result at
        // all.
        if (imgByte == null || imgByte.length <= 0 || context == null || callback == null) return;
        final String path = BitmapUtils.saveToTempFile(imgByte, context);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            callback.onFailure();
            return;
        }
        // The main-looper Handler makes failure callbacks and progress messages run on the main
        // thread.
        FaceImageUploadTask task = new FaceImageUploadTask(path, new Handler(Looper.getMainLooper()));
        task.setCallback(callback);
        task.startUpload();
    }
}
