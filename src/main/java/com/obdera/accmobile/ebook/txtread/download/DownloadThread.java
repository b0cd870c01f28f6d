/*
 * Downloads one fixed-size block of a file with HTTP range requests and writes it into its slot of
 * a shared target file. The owning TxtDownloader supplies the total length and the pause state. It
 * also receives per-chunk progress through saveThreadProgress and addDownloaded, so a new thread
 * given the saved downloadedLength resumes mid-block. Afterwards the owner can poll isFinished and
 * isFailed; a response other than 206 leaves both false.
 */
package com.obdera.accmobile.ebook.txtread.download;

import com.android.volley.toolbox.Volley;
import com.obdera.framework.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    /**
     * 每个线程自己的id
     */
    private int threadId = -1;

    private boolean finished = false;

    private boolean failed = false;
    /**
     * 下载器
     */
    private TxtDownloader downloadTask;
    /**
     * 下载地址
     */
    private URL url;
    /**
     * 分块大小
     */
    private int blockSize;
    /**
     * 目标文件
     */
    private File targetFile;
    /**
     * 当前线程已下载的长度
     */
    private int downloadedLength;

    /**
     * 构造函数
     */
    public DownloadThread(TxtDownloader downloadTask, URL url, String path,
                          String fileName, int blockSize, int downloadedLength, int threadId) {
        this.url = url;
        this.blockSize = blockSize;
        this.downloadTask = downloadTask;
        this.threadId = threadId;
        this.downloadedLength = downloadedLength;
        this.targetFile = new File(path, fileName);
    }

    @Override
    public void run() {

        // A block that is already complete makes run return at once, without network access and
        // without changing either flag.
        if (downloadedLength < blockSize) {

            // With a blockSize of 1000, threadId 3 and 200 bytes already downloaded, the start is
            // 2200 and the end is 2999, so the request asks for bytes 2200-2999.
            int startPos = blockSize * (threadId - 1) + downloadedLength;
            HttpURLConnection conn = null;
            try {

                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Referer", url.toString());
                conn.setRequestProperty("Charset", "UTF-8");
                int endPos = blockSize * threadId - 1;// 设置当前线程下载的结束位置

                // The last block's end is clipped to the file length reported by the downloader.
                if (endPos > downloadTask.getFileLength()) {
                    endPos = downloadTask.getFileLength();
                }
                conn.setRequestProperty("Range", "bytes=" + startPos + "-"
                        + endPos);
                conn.setRequestProperty("User-Agent", Volley.UserAgent);
                conn.setRequestProperty("Connection", "Keep-Alive");
                Logger.info("DownloadThread", "线程id" + threadId
                        + "开始位置" + startPos + "，结束位置" + endPos);
                conn.connect();
            } catch (IOException e) {
                // A failure while setting up the connection marks the thread failed and skips the
                // streaming phase.
                e.printStackTrace();
                failed = true;
                if (conn != null) {
                    conn.disconnect();
                }
                return;
            }

            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {

                int responseCode = conn.getResponseCode();
                Logger.info("DownloadThread", "线程id"
                        + threadId + "，响应码=" + responseCode);
                // Only 206 Partial Content is accepted, since any other reply would not begin at
                // startPos.
                if (responseCode == 206) {
                    inputStream = conn.getInputStream();
                    byte[] buffer = new byte[102400];
                    int length = 0;
                    // Mode rwd writes file content to storage on every write, and seek puts this
                    // block at its own offset, so several threads can fill one file.
                    randomAccessFile = new RandomAccessFile(
                            this.targetFile, "rwd");
                    randomAccessFile.seek(startPos);
                    while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        // A pause leaves the loop early; the progress saved so far lets a later
                        // thread resume from that point.
                        if (downloadTask.isPaused()) {
                            break;
                        }
                        randomAccessFile.write(buffer, 0, length);
                        downloadedLength += length;
                        // Progress is saved after each chunk is written, so a resume repeats at
                        // most one buffer.
                        downloadTask.saveThreadProgress(threadId, downloadedLength);
                        downloadTask.addDownloaded(length);
                    }
                    randomAccessFile.close();
                    inputStream.close();
                    // finished is set once the loop ends, whether it ended at end of stream or on
                    // a pause.
                    finished = true;
                } else {
                    Logger.warn("DownloadThread",
                            "线程id" + threadId + "，异常状态码" + responseCode);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                failed = true;
                Logger.error("DownloadThread",
                        "线程id" + threadId + "，异常" + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                Logger.error("DownloadThread", "线程id"
                        + threadId + "，异常" + e.toString());
            } finally {
                // Closing again here also covers the error paths, where the explicit closes above
                // were skipped.
                closeQuietly(randomAccessFile);
                closeQuietly(inputStream);
                conn.disconnect();
            }
        }
    }

    /**
     * Swallows an IOException from close so that cleanup in the finally block cannot replace the
     * outcome of the download.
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

    public boolean isFinished() {
        return finished;
    }

    public boolean isFailed() {
        return failed;
    }
}
