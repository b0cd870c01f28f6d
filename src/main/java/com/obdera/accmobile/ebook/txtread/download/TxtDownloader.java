/*
 * Downloads one file over HTTP with two worker threads and resumes from per-thread lengths kept in
 * the txt_download_temp table. start checks the URL and save folder and launches DownloadTask,
 * which calls prepareDownload to probe the server, size the file, reload saved lengths and split
 * the file into blocks, then starts a DownloadThread for each unfinished block. DownloadTask then
 * polls once per sleepInterval, restarting failed threads, deriving percent from downloadedTotal
 * and detecting stalls. Results go through a main-looper Handler that turns message codes into
 * listener calls or EventBus progress posts.
 */
package com.obdera.accmobile.ebook.txtread.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.toolbox.Volley;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.listener.OnDownloadFailListener;
import com.obdera.startup.listener.OnDownloadSuccessListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.simple.eventbus.EventBus;

public class TxtDownloader {

    private String url;

    private String fileName;
    protected File targetFile;

    /**
     * Set from the server's Content-Length in prepareDownload; stays 0 until then.
     */
    protected int fileLength = 0;
    // 目标文件存储的文件夹
    private String savePath;

    /**
     * Bytes assigned to each thread: the file length divided by the thread count, rounded up.
     */
    protected int blockSize;
    /**
     * Bytes fetched across all threads, grown through addDownloaded and compared with fileLength
     * to decide completion.
     */
    protected int downloadedTotal = 0;
    /**
     * Maps thread id, starting at 1, to bytes that thread has fetched in its block; a concurrent
     * map so the monitor loop can read it while saveThreadProgress writes it.
     */
    protected Map<Integer, Integer> threadProgress = new ConcurrentHashMap();
    /**
     * Milliseconds between monitor ticks; the stall limit counts ticks, so it scales with this
     * value.
     */
    protected int sleepInterval = 1000;
    /**
     * Read once per monitor tick; when true the loop ends after that tick. Completion and stalls
     * set it too.
     */
    protected boolean paused = false;
    protected boolean running = true;
    protected int percent;
    private Handler handler;
    protected OnDownloadSuccessListener successListener;
    protected OnDownloadFailListener failListener;

    private File outFile;
    private Context context;

    /**
     * Opened by requestCode inside checkUrl and read later by prepareDownload for the content
     * length, so checkUrl must run first.
     */
    private HttpURLConnection connection = null;

    /**
     * Created with length 2 in prepareDownload; a null slot marks a thread whose block was already
     * complete.
     */
    private DownloadThread[] threads;

    /**
     * Highest downloadedTotal seen so far and the number of ticks since it last grew, used
     * together for stall detection.
     */
    private int lastDownloaded = 0;
    private int stallCount = 0;

    /**
     * Listeners are set separately and may stay null; every call site checks for null before
     * calling them.
     */
    public TxtDownloader(Context context, String url, String savePath, String fileName) {
        this.context = context;
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        EventBus.getDefault().register(this);
        initHandler();
    }

    /**
     * Synchronized so concurrent increments from several callers are not lost.
     */
    protected synchronized void addDownloaded(int size) {
        this.downloadedTotal += size;
    }

    /**
     * Updates the map and the table row under the same lock as addDownloaded; the row is keyed by
     * fileName, not by url.
     */
    protected synchronized void saveThreadProgress(int threadId, int downloadedLength) {
        this.threadProgress.put(threadId, downloadedLength);

        TxtDownloadDao.updateProgress(this.fileName, threadId, downloadedLength);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean isPause) {
        this.paused = isPause;
    }

    public int getFileLength() {
        return this.fileLength;
    }

    /**
     * An empty url or savePath reports failure through failListener and returns without starting
     * anything.
     */
    public void start() {
        if (!(StringUtil.isEmpty(this.url))) {
            if (!(StringUtil.isEmpty(this.savePath))) {
                FileUtil.createDir(this.savePath);
                // 生成与源文件同名的文件
                this.outFile = new File(this.savePath + this.fileName);
                // The path is joined by plain concatenation, so it names the same file as new
                // File(savePath, fileName) in prepareDownload only when savePath ends with a
                // separator.
                if (!(this.outFile.exists())) {
                    try {
                        this.outFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (null != this.failListener)
                            this.failListener.onFail("无法生成文件" + e.toString());
                        return;
                    }
                }
                // All network work happens on this background thread; start returns at once.
                new DownloadTask().start();
            } else if (null != this.failListener) {
                this.failListener.onFail("地址为空");
            }
        } else if (null != this.failListener) {
            this.failListener.onFail("地址为空");
        }
    }

    /**
     * Runs the whole download on one background thread: prepares, launches the workers, then
     * monitors them until completion, pause, stall or an exception.
     */
    class DownloadTask extends Thread {
        @Override
        public void run() {
            try {
                TxtDownloader.this.prepareDownload();
                // Pre-sizing the file gives each block a fixed place to be written, and lets a
                // later prepareDownload find the same length and keep the saved rows instead of
                // deleting them.
                RandomAccessFile arf = new RandomAccessFile(TxtDownloader.this.targetFile, "rw");
                if (TxtDownloader.this.fileLength > 0) {
                    arf.setLength(TxtDownloader.this.fileLength);
                }
                arf.close();
                URL downloadUrl = new URL(TxtDownloader.this.url);

                // Saved lengths are used only when every thread has one; otherwise all threads
                // restart from 0, for example when a single leftover row is found.
                if (TxtDownloader.this.threadProgress.size() != TxtDownloader.this.threads.length) {
                    TxtDownloader.this.threadProgress.clear();
                    int offset=0;
                    for (int i = offset; i < TxtDownloader.this.threads.length; ++i) {
                        TxtDownloader.this.threadProgress.put(Integer.valueOf(i + 1), Integer.valueOf(0));
                    }
                    TxtDownloader.this.downloadedTotal = 0;
                }
                // A thread starts only while its block is short of blockSize and the file is
                // incomplete; with fileLength 1001 and blockSize 501, thread 1 saved at 501 gets a
                // null slot.
                for (int i = 0; i < TxtDownloader.this.threads.length; ++i) {
                    // 下载未完成
                    if ((TxtDownloader.this.threadProgress.get(i + 1).intValue() < TxtDownloader.this.blockSize) && (TxtDownloader.this.downloadedTotal < TxtDownloader.this.fileLength)) {
                        TxtDownloader.this.threads[i] = new DownloadThread(TxtDownloader.this, downloadUrl, TxtDownloader.this.savePath, TxtDownloader.this.fileName, TxtDownloader.this.blockSize, TxtDownloader.this.threadProgress.get(i + 1).intValue(), i + 1);
                        TxtDownloader.this.threads[i].setPriority(7);
                        TxtDownloader.this.threads[i].start();
                    } else {
                        TxtDownloader.this.threads[i] = null;
                    }
                }
                // Old rows are replaced by exactly one row per thread, because updateProgress only
                // changes existing rows and saveProgress alone would add duplicates.
                TxtDownloadDao.deleteProgress(TxtDownloader.this.fileName);
                TxtDownloadDao.saveProgress(TxtDownloader.this.fileName, TxtDownloader.this.threadProgress);

                while (TxtDownloader.this.running) {
                    Thread.sleep(TxtDownloader.this.sleepInterval);
                    // Assume everything is done; any unfinished worker sets running back to true.
                    TxtDownloader.this.running = false;
                    for (int i = 0; i < TxtDownloader.this.threads.length; ++i) {
                        if (TxtDownloader.this.threads[i] != null && !TxtDownloader.this.threads[i].isFinished()) {
                            TxtDownloader.this.running = true;
                            // A failed worker is replaced by a new one that resumes from its last
                            // saved length.
                            if (TxtDownloader.this.threads[i].isFailed()) {
                                TxtDownloader.this.threads[i] = new DownloadThread(TxtDownloader.this, downloadUrl, TxtDownloader.this.savePath, TxtDownloader.this.fileName, TxtDownloader.this.blockSize, TxtDownloader.this.threadProgress.get(i + 1).intValue(), i + 1);
                                TxtDownloader.this.threads[i].setPriority(7);
                                TxtDownloader.this.threads[i].start();
                            }
                        }
                    }
                    // Float division truncated to an int: 250 of 1001 bytes gives 24.97, reported
                    // as 24.
                    TxtDownloader.this.percent = ((int) (TxtDownloader.this.downloadedTotal/((float)TxtDownloader.this.fileLength) * 100.0F));
                    Logger.info("FileDownloader", "已下载" + TxtDownloader.this.downloadedTotal + "，百分比" + TxtDownloader.this.percent);
                    if (TxtDownloader.this.downloadedTotal > TxtDownloader.this.lastDownloaded) {
                        TxtDownloader.this.stallCount = 0;
                        TxtDownloader.this.lastDownloaded = TxtDownloader.this.downloadedTotal;
                    }
                    if (!(TxtDownloader.this.paused)) {
                        if (TxtDownloader.this.percent < 100) {
                            // The counter becomes 1 on a tick with growth, so failure fires after
                            // about 600 further ticks without growth, roughly ten minutes at 1000
                            // ms.
                            ++TxtDownloader.this.stallCount;
                            if ((TxtDownloader.this.lastDownloaded == TxtDownloader.this.downloadedTotal) && (TxtDownloader.this.stallCount > 600)) {
                                // The handler passes code 262163 to failListener; paused is set so
                                // onFinished still runs after the loop.
                                TxtDownloader.this.handler.sendEmptyMessage(262163);
                                TxtDownloader.this.running = false;
                                TxtDownloader.this.setPaused(true);
                            } else {
                                // Code 16385 carries percent as the message object, which the
                                // handler turns into an EventBus progress post.
                                Message message = TxtDownloader.this.handler.obtainMessage(16385, TxtDownloader.this.percent);
                                TxtDownloader.this.handler.sendMessage(message);
                            }
                        }
                    } else {
                        // Pausing ends the loop. The rows are deleted below only once the file is complete.
                        TxtDownloader.this.running = false;
                    }
                    // The handler passes code 16386 to successListener; paused is set here as
                    // well.
                    if (TxtDownloader.this.downloadedTotal >= TxtDownloader.this.getFileLength()) {
                        TxtDownloader.this.handler.sendMessage(TxtDownloader.this.handler.obtainMessage(16386));
                        TxtDownloader.this.running = false;
                        TxtDownloader.this.setPaused(true);
                    }
                }
                // A pause or a stall keeps the rows, so the next start resumes each thread.
                if (TxtDownloader.this.downloadedTotal >= TxtDownloader.this.getFileLength()) {
                    TxtDownloadDao.deleteProgress(TxtDownloader.this.fileName);
                }
                // Reached after completion, an outside pause or a stall, since each of these sets
                // paused or percent; an exception skips it.
                if ((TxtDownloader.this.percent >= 100) || (TxtDownloader.this.paused)) {
                    TxtDownloader.this.onFinished();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Errors from preparation, file sizing or the loop, including a non-200 reply or
                // an unknown size, all end in the handler's failure callback.
                TxtDownloader.this.handler.sendEmptyMessage(262163);
                Logger.error("FileDownloader", "下载失败");
            }
        }
    }

    // 下载结束后的回调，默认空实现
    public void onFinished() {
    }

    /**
     * Must run before any worker starts: it sets threads, fileLength, targetFile, blockSize and
     * the resumed downloadedTotal, then reports the starting percent.
     */
    private void prepareDownload() throws Exception {
        this.threads = new DownloadThread[2];
        if (!(checkUrl(this.url))) {
            // Thrown on a non-200 reply or when checkUrl caught an error, so DownloadTask reports
            // failure.
            throw new Exception("responseCode not equal 200 ");
        }
        // 文件大小
        this.fileLength = this.connection.getContentLength();
        // getContentLength returns -1 when the size is unknown; without a positive size the file
        // cannot be split into blocks.
        if (this.fileLength <= 0) {
            throw new RuntimeException("Unkown file size ");
        }
        if (StringUtil.isNotEmpty(this.savePath)) {
            FileUtil.createDir(this.savePath);
            this.targetFile = new File(this.savePath, this.fileName);
        }
        // 文件已存在
        if (this.targetFile.exists()) {
            // 文件大小发生变化，文件重新下载,同时数据库记录清空
            if (this.targetFile.length() != this.fileLength) {
                // A length mismatch means the saved rows do not describe this file, so the file
                // and rows are dropped and every thread starts at 0; an empty file just created by
                // start also lands here.
                Logger.warn("FileDownloader", "文件大小变化，上次%", this.targetFile.length());
                this.targetFile.delete();
                TxtDownloadDao.deleteProgress(this.fileName);
            }
        }
        // 初次下载 文件不存在
        else {
            // Without a file there is no usable progress, so any rows for this name are dropped.
            TxtDownloadDao.deleteProgress(this.fileName);
        }
        // Rows are keyed by fileName, so downloads that share a name share progress.
        Map<Integer, Integer> progress = TxtDownloadDao.getProgress(this.fileName);

        if (progress.size() > 0) {
            Iterator<Map.Entry<Integer, Integer>> threadId = progress.entrySet().iterator();
            while (threadId.hasNext()) {
                Map.Entry<Integer, Integer> size = threadId.next();
                this.threadProgress.put(size.getKey(), size.getValue());
            }
        }

        // The total is rebuilt from saved lengths only when every thread has a row, matching the
        // check DownloadTask makes before resetting.
        if (this.threadProgress.size() == this.threads.length) {
            int threadId = 0;
            while (threadId < this.threads.length) {
                this.downloadedTotal = (this.downloadedTotal + this.threadProgress.get(threadId + 1).intValue());
                threadId += 1;
            }
        }

        // Ceiling division: 1001 bytes over 2 threads gives 501 per block, so the two blocks cover
        // 1002 and include the last byte; 1000 bytes gives 500.
        this.blockSize = ((this.fileLength % this.threads.length == 0) ? this.fileLength / this.threads.length : this.fileLength / this.threads.length + 1);
        this.percent = (int)(this.downloadedTotal /((float)getFileLength()) * 100.0F);
        Logger.info("FileDownloader", "文件总大小" + this.fileLength + "，下载块大小" + this.blockSize);
        // Sends the resumed percent right away, before any worker runs.
        Message message = this.handler.obtainMessage(16385, this.percent);
        this.handler.sendMessage(message);
    }

    /**
     * DNS or IO errors are printed and give false, while a malformed URL is thrown to the caller
     * before the try.
     */
    public boolean checkUrl(String url) throws MalformedURLException {
        boolean flag = false;
        URL downloadUrl = new URL(url);
        Logger.info("FileDownloader", "下载地址：" + url);
        try {
            InetAddress e = InetAddress.getByName(downloadUrl.getHost());
            Logger.info("FileDownloader", "ip地址" + e.getHostAddress());
            int code = requestCode(url, downloadUrl);
            Logger.info("FileDownloader", "响应码" + code);
            if (code == 200)
                flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * The connection is kept in a field instead of being closed, because its Content-Length is
     * read afterwards.
     */
    private int requestCode(String url, URL downloadUrl) throws IOException {
        this.connection = ((HttpURLConnection) downloadUrl.openConnection());
        this.connection.setConnectTimeout(10000);
        this.connection.setReadTimeout(10000);
        this.connection.setRequestMethod("GET");
        this.connection.setRequestProperty("Accept", "*/*");
        this.connection.setRequestProperty("Accept-Language", "zh-CN");
        this.connection.setRequestProperty("Referer", url);
        this.connection.setRequestProperty("Charset", "UTF-8");
        this.connection.setRequestProperty("User-Agent", Volley.UserAgent);
        // Identity encoding asks the server not to compress, so Content-Length counts the bytes
        // that will be written to disk.
        this.connection.setRequestProperty("Accept-Encoding", "identity");
        this.connection.setRequestProperty("Connection", "Keep-Alive");
        this.connection.connect();
        return this.connection.getResponseCode();
    }

    /**
     * Handles the three codes sent by DownloadTask: 262163 goes to failListener, 16385 to an
     * EventBus progress post, 16386 to successListener; other codes go only to the base handler.
     */
    private void initHandler()
    {
        // 消息来自非ui线程，所以使用了主线程的looper
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 262163:
                        if (null != TxtDownloader.this.failListener) {
                            TxtDownloader.this.failListener.onFail("下载失败,url=" + TxtDownloader.this.url);
                        }
                        break;
                    case 16385:
                        // Progress is posted only when a context was given; the percent travels as
                        // a string under key progress with tag txt_download_progress.
                        if (TxtDownloader.this.context != null) {
                            Logger.info("FileDownloader", String.valueOf(msg.obj));
                            String progress = String.valueOf(msg.obj);
                            Bundle bundle = new Bundle();
                            bundle.putString("progress", progress);
                            EventBus.getDefault().post(bundle, "txt_download_progress");
                        }
                        break;
                    case 16386:
                        if (null != TxtDownloader.this.successListener) {
                            TxtDownloader.this.successListener.onSuccess();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public void setSuccessListener(OnDownloadSuccessListener successListener) {
        this.successListener = successListener;
    }

    public void setFailListener(OnDownloadFailListener failListener) {
        this.failListener = failListener;
    }

}
