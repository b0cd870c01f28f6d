// Stand-in for the Aria download library (its old API is not served by any registry): one download, run over HttpURLConnection on a
// background thread. It writes the file at its path, reports progress while running and tells the
// registered listeners, on the main thread, when it completes, fails, stops or is cancelled.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    private static final int TIMEOUT_MS = 15000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DownloadEntity entity;
    private volatile boolean stopped;
    private volatile boolean cancelled;
    private Thread thread;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public DownloadEntity getEntity() {
        return entity;
    }

    /** The task's key: its URL. */
    public String getKey() {
        return entity.getUrl();
    }

    boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    synchronized void start() {
        if (isRunning()) {
            return;
        }
        stopped = false;
        cancelled = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "aria-download");
        thread.start();
    }

    void stop() {
        stopped = true;
        if (!isRunning()) {
            report(Event.STOP);
        }
    }

    void cancel() {
        cancelled = true;
        if (!isRunning()) {
            new File(entity.getDownloadPath()).delete();
            report(Event.CANCEL);
        }
    }

    private void download() {
        File file = new File(entity.getDownloadPath());
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            entity.setFileSize(connection.getContentLengthLong());
            entity.setCurrentProgress(0);
            InputStream in = connection.getInputStream();
            // A start after a stop downloads again from byte 0, because no Range header is sent
            // and the file is overwritten. Aria instead resumes a stopped download where it left
            // off.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                long done = 0;
                long lastReport = 0;
                while (!stopped && !cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    entity.setCurrentProgress(done);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 1000) {
                        lastReport = now;
                        report(Event.RUNNING);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                file.delete();
                report(Event.CANCEL);
            } else if (stopped) {
                report(Event.STOP);
            } else {
                report(Event.COMPLETE);
            }
        } catch (IOException e) {
            report(Event.FAIL);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Only these five events are ever sent. Unlike Aria, this stub never reports a task's pre,
     * start or resume stage, so a listener hears nothing between start() and the first running
     * report.
     */
    private enum Event { RUNNING, COMPLETE, CANCEL, FAIL, STOP }

    private void report(final Event event) {
        MAIN.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                for (AbsSchedulerListener listener : Aria.listeners()) {
                    switch (event) {
                        case RUNNING:
                            listener.onTaskRunning(DownloadTask.this);
                            break;
                        case COMPLETE:
                            listener.onTaskComplete(DownloadTask.this);
                            break;
                        case CANCEL:
                            listener.onTaskCancel(DownloadTask.this);
                            break;
                        case FAIL:
                            listener.onTaskFail(DownloadTask.this);
                            break;
                        default:
                            listener.onTaskStop(DownloadTask.this);
                    }
                }
            }
        });
    }
}
