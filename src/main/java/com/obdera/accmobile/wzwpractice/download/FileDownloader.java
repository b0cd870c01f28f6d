/*
 * The caller sets listeners, then start runs one thread that opens the URL and streams the body
 * into saveDir/fileName. Progress and the result are posted back through a Handler on the main
 * looper. The volatile cancelled flag is written by cancel from any thread and read both by the
 * copy loop and by the worker after download returns. There are two listener kinds for success and
 * two for failure; every one that is set gets called.
 */
package com.obdera.accmobile.wzwpractice.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obdera.startup.listener.OnDownloadFailListener;
import com.obdera.startup.listener.OnDownloadSuccessListener;
import com.obdera.startup.listener.OnFailListener;
import com.obdera.startup.listener.OnSuccessListener;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (a handout, a data pack) into a folder under a given name, off the main
 * thread, and reports its progress (percent, EventBus "download_progress") and its success or
 * failure on the main thread. A cancelled download reports nothing and leaves no partial file.
 */
public class FileDownloader {

    private final String url;
    private final String saveDir;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnFailListener failListener;
    private OnSuccessListener successListener;
    private OnDownloadFailListener downloadFailListener;
    private OnDownloadSuccessListener downloadSuccessListener;
    /**
     * Volatile so the worker thread sees a cancel made on the main thread without locking.
     */
    private volatile boolean cancelled;

    public FileDownloader(Context context, String url, String saveDir, String fileName) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    public void setOnFailListener(OnFailListener listener) {
        this.failListener = listener;
    }

    public void setOnFailListener(OnDownloadFailListener listener) {
        this.downloadFailListener = listener;
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        this.successListener = listener;
    }

    public void setOnSuccessListener(OnDownloadSuccessListener listener) {
        this.downloadSuccessListener = listener;
    }

    public void start() {
        // Clearing the flag lets a cancelled downloader be started again; each start creates a new
        // thread.
        cancelled = false;
        new Thread() {
            public void run() {
                final File target = new File(saveDir, fileName);
                String error = download(target);
                // Checked after download returns: a cancel during the copy ends the loop with a
                // null error, and the file is deleted with no callback.
                if (cancelled) {
                    target.delete();
                } else if (error == null) {
                    main.post(new Runnable() {
                        public void run() {
                            succeeded(target.getPath());
                        }
                    });
                } else {
                    // Deletes whatever was partly written before the failure is reported.
                    target.delete();
                    final String message = error;
                    main.post(new Runnable() {
                        public void run() {
                            failed(message);
                        }
                    });
                }
            }
        }.start();
    }

    private String download(File target) {
        HttpURLConnection connection = null;
        try {
            // A null saveDir leaves the target with no parent, and the resulting exception becomes
            // the failure message.
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // A status of 400 or above is returned as text such as "HTTP 404" before any body is
            // read.
            if (connection.getResponseCode() >= 400) {
                return "HTTP " + connection.getResponseCode();
            }
            // getContentLength is -1 when the server sends no length; the total > 0 check below
            // then posts no progress at all.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                long done = 0;
                int shown = -1;
                // read returns -1 at end of stream; a cancel stops the loop after the chunk in
                // hand.
                while (!cancelled && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    // Posts only when the whole percent changes: with a total of 200000, 24576
                    // bytes give 12 and 32768 give 16.
                    if (total > 0 && done * 100 / total != shown) {
                        shown = (int) (done * 100 / total);
                        progress(shown);
                    }
                }
            } finally {
                // Closed in finally, so a read error still closes the file before start deletes
                // it.
                in.close();
                out.close();
            }
            return null;
        } catch (Exception e) {
            // Any exception becomes its message; a null message becomes the text "null".
            return String.valueOf(e.getMessage());
        } finally {
            // Disconnects on every path, including the HTTP error return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void progress(int percent) {
        final Bundle bundle = new Bundle();
        // The percent travels as a string under the key "progress".
        bundle.putString("progress", String.valueOf(percent));
        main.post(new Runnable() {
            public void run() {
                EventBus.getDefault().post(bundle, "download_progress");
            }
        });
    }

    /**
     * Runs on the main thread and reads the listener fields at that moment, so a release that
     * happened earlier means nothing is called.
     */
    private void succeeded(String path) {
        if (successListener != null) {
            successListener.onSuccess(path);
        }
        if (downloadSuccessListener != null) {
            downloadSuccessListener.onSuccess(path);
        }
    }

    private void failed(String message) {
        if (failListener != null) {
            failListener.onFail(message);
        }
        if (downloadFailListener != null) {
            downloadFailListener.onFail(message);
        }
    }

    /**
     * Only sets the flag; it takes effect at the loop's next check.
     */
    public void cancel() {
        cancelled = true;
    }

    /** Stops the download and forgets the listeners. */
    public void release() {
        cancel();
        failListener = null;
        successListener = null;
        downloadFailListener = null;
        downloadSuccessListener = null;
    }
}
