/*
 * Html.fromHtml calls getDrawable for each image source. A cached file that decodes is returned at
 * its own pixel size. Otherwise a background thread downloads the picture into that file and, on
 * the main thread, parses the same content again with this getter, which then finds the file.
 */
package com.obdera.accmobile.exam.newexam.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The pictures of a question's HTML: read from the image cache (the file the zoom screen opens);
 * a picture not cached yet is fetched in the background, saved there, and the text is shown again.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    private final String content;

    public HtmlImageGetter(Context context, TextView textView, String content) {
        this.context = context;
        this.textView = textView;
        this.content = content;
    }

    @Override
    public Drawable getDrawable(String source) {
        File file = cacheFile(source);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // A drawable with empty bounds draws nothing in the text, so the bounds are set to
                // the bitmap's size.
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                return drawable;
            }
        }
        // Also reached when an existing file fails to decode, so the picture is downloaded again
        // over it; each such call starts its own thread.
        fetch(source, file);
        Drawable placeholder = new ColorDrawable(0xFFDDDDDD);
        // A 1x1 grey placeholder barely affects the layout until the real picture replaces it.
        placeholder.setBounds(0, 0, 1, 1);
        return placeholder;
    }

    /** The cache file of a picture: its URL's MD5 name with the URL's extension. */
    private File cacheFile(String url) {
        String[] parts = url.split("\\.");
        return new File(StorageUtils.getCacheDirectory(context),
                ActivityUtil.getImageName(url) + "." + parts[parts.length - 1]);
    }

    private void fetch(final String url, final File file) {
        // Sources not starting with "http" are never fetched, so they keep the placeholder.
        if (!url.startsWith("http")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        try {
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // A TextView may only be changed on the main thread, so the re-parse is posted
                    // to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(Html.fromHtml(content, HtmlImageGetter.this, null));
                        }
                    });
                } catch (Exception e) {
                    // A failed download removes the partial file, so a later getDrawable doesn't
                    // find it and tries again.
                    file.delete();
                }
            }
        }).start();
    }
}
