package com.obdera.download.core;

import android.content.Context;

import com.obdera.download.model.DownloadTask;
import com.obdera.framework.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into saveDir/saveName on a thread of its own, going on from what an earlier
 * run left in the file. When the url does not answer, the subclass may find another server in
 * {@link #tryConnect}. It reports the start and, about twice a second and at the end, the
 * progress (downloadedSize, percent of getFileSize()) through {@link #reportStart} and
 * {@link #reportProgress}; a subclass stops it with cancel.
 */
public abstract class BaseDownloader {

    private static final String TAG = "BaseDownloader";
    private static final int TIMEOUT_MS = 15000;
    private static final long REPORT_MS = 500;

    protected Context context;
    protected String downloadUrl;
    protected String saveDir;
    protected String saveName;
    protected int threadCount = 1;
    protected DownloadTask task;
    protected HttpURLConnection connection;
    protected File saveFile;
    protected volatile int downloadedSize;
    protected volatile int percent;
    protected volatile boolean running;
    protected volatile boolean canceled;
    private volatile int fileSize;
    private Thread thread;

    /** Finds another way to the file when downloadPath does not answer; true when downloadUrl now works. */
    public abstract boolean tryConnect(String downloadPath, URL url, boolean hasErrorAndHasNext);

    public abstract void reportStart();

    public abstract void reportProgress();

    public int getFileSize() {
        return fileSize;
    }

    /** The HTTP status of a GET of the url, or -1 when it cannot be reached. */
    protected int getResponseCode(String path, URL url) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            return c.getResponseCode();
        } catch (IOException e) {
            return -1;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** Opens {@link #connection} to the url; true when it answered 200 or 206. */
    protected boolean openConnection(String path) throws IOException {
        if (connection != null) {
            connection.disconnect();
        }
        connection = (HttpURLConnection) new URL(path).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (saveFile != null && saveFile.length() > 0) {
            connection.setRequestProperty("Range", "bytes=" + saveFile.length() + "-");
        }
        int code = connection.getResponseCode();
        return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL;
    }

    public void startDownload() {
        canceled = false;
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                } catch (IOException e) {
                    Logger.error(TAG, "下载失败：" + downloadUrl + " " + e);
                } finally {
                    running = false;
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "download");
        thread.start();
    }

    private void download() throws IOException {
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        saveFile = new File(dir, saveName);
        String path = downloadUrl;
        if (!openConnection(path)) {
            if (!tryConnect(path, new URL(path), false) || !openConnection(downloadUrl)) {
                throw new IOException("no server answers " + path);
            }
        }
        long done = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? saveFile.length() : 0;
        long length = connection.getContentLength();
        fileSize = (int) (length < 0 ? -1 : done + length);
        downloadedSize = (int) done;
        percent = fileSize > 0 ? (int) (done * 100 / fileSize) : 0;
        reportStart();
        InputStream in = connection.getInputStream();
        RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
        try {
            out.seek(done);
            byte[] buf = new byte[16 * 1024];
            long lastReport = 0;
            int n;
            while (!canceled && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                downloadedSize += n;
                if (fileSize > 0) {
                    percent = (int) ((long) downloadedSize * 100 / fileSize);
                }
                long now = System.currentTimeMillis();
                if (now - lastReport >= REPORT_MS) {
                    lastReport = now;
                    reportProgress();
                }
            }
            if (!canceled) {
                if (fileSize < 0) {
                    fileSize = downloadedSize;
                }
                percent = 100;
                reportProgress();
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** Stops the download; what is in the file stays for the next run. */
    public void cancel(boolean interrupt) {
        canceled = true;
        running = false;
    }

    public void stopDownload() {
        cancel(true);
    }

    public boolean isRunning() {
        return running;
    }
}
