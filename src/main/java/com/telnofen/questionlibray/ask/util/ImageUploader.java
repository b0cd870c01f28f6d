/*
 * Reads added files on one background thread, in order and up to limit, decodes each at a
 * power-of-two reduction so its longer side is at most MAX_SIDE, and writes it as JPEG at quality
 * 80 to the cache directory under its paired name. Each file posts its own result to the callback
 * on the main thread, and a failed file does not stop the rest. Call add, limit and callback
 * before start.
 */
package com.telnofen.questionlibray.ask.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.telnofen.questionlibray.ask.callback.ReadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads pictures picked for an answer and writes each, scaled down to at most 1280 pixels a side
 * and as JPEG, to the app's cache; each written file goes to the callback.
 *     ImageUploader.getInstance(context).add(file, name).limit(1).callback(listener).start();
 */
public class ImageUploader {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<File> files = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * No cap unless limit is called; a limit of 0 or less reads nothing.
     */
    private int limit = Integer.MAX_VALUE;
    private ReadCallback callback;

    private ImageUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageUploader getInstance(Context context) {
        // Each call returns a new builder, not a shared instance, so settings never carry over
        // between uploads.
        return new ImageUploader(context);
    }

    public ImageUploader add(File file, String name) {
        files.add(file);
        names.add(name);
        return this;
    }

    /** Reads at most this many of the files added. */
    public ImageUploader limit(int limit) {
        this.limit = limit;
        return this;
    }

    public ImageUploader callback(ReadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < files.size() && i < limit; i++) {
                    read(files.get(i), names.get(i));
                }
            }
        }).start();
    }

    private void read(File source, String name) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are loaded.
        BitmapFactory.decodeFile(source.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For a 4000x3000 picture, 4000/1 and 4000/2=2000 exceed 1280 while 4000/4=1000 does not,
        // so inSampleSize is 4 and the bitmap is about 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        // A file that cannot be decoded, including one whose bounds could not be read, ends here.
        if (bitmap == null) {
            deliver(null, "图片读取失败", null);
            return;
        }
        // Two files with the same name write the same cache file, the later one replacing the
        // earlier.
        File target = new File(context.getCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bitmap.recycle();
            deliver(target, null, null);
        } catch (IOException e) {
            deliver(null, e.getMessage(), bitmap);
        }
    }

    private void deliver(final File file, final String error, final Bitmap bitmap) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onError(error, bitmap);
                }
            }
        });
    }
}
