/*
 * Downloads one fixed-size block of a file over HTTP and writes it into that block's region of a
 * shared target file. Threads are numbered from 1, and each owns bytes blockSize*(threadId-1)
 * through blockSize*threadId-1, resuming after the downloaded count it was given. After each
 * buffer it reports its block total and the new bytes to the BaseFileDownloader task and checks
 * task.isCancelled(). isFinished and isFailed expose the outcome.
 */
package com.obdera.accmobile.ebook.download;

import com.android.volley.toolbox.Volley;
import com.obdera.framework.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

// 线程负责下载文件一部分数据
public class DownloadThread extends Thread {
    private File targetFile;// 要保存的文件
    private BaseFileDownloader task;
    private int blockSize;
    private int threadId = -1;
    /**
     * Bytes of this block already on disk; starts from the constructor value and grows with each
     * write.
     */
    private int downloaded;// 已经下载量
    private boolean finished = false; // 是否执行结束方法
    private boolean failed = false; // 是否下载出错
    private URL url;

    public DownloadThread(BaseFileDownloader task, URL url,
                          String saveDirPath, String saveFileName, int blockSize,
                          int downloaded,
                          int threadId) {
        this.url = url;
        this.blockSize = blockSize;
        this.task = task;
        this.threadId = threadId;
        this.downloaded = downloaded;
        targetFile = new File(saveDirPath, saveFileName);
    }

    @Override
    public void run() {
        // A block that is already complete makes no request, leaving finished and failed both
        // false.
        if (downloaded < blockSize) {
            // 开始位置
            int startPos = blockSize * (threadId - 1) + downloaded;
            HttpURLConnection httpConnection = null;
            try {
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setConnectTimeout(10000);
                httpConnection.setRequestMethod("GET");
                httpConnection.setRequestProperty(
                        "Accept",
                        "*/*");
                httpConnection.setRequestProperty("Accept-Language",
                        "zh-CN");
                httpConnection.setRequestProperty("Referer", url.toString());
                httpConnection.setRequestProperty("Charset", "UTF-8");
                // With blockSize 1000, threadId 2 and downloaded 300, the range is
                // bytes=1300-1999; an end past the total size is clamped to getTotalSize().
                int endPos = blockSize * threadId - 1;
                if (endPos > task.getTotalSize()) {
                    endPos = task.getTotalSize();
                }
                // Range is inclusive at both ends, so only this block's remaining bytes are
                // requested.
                httpConnection.setRequestProperty("Range", "bytes=" + startPos
                        + "-" + endPos);
                httpConnection.setRequestProperty("User-Agent",
                        Volley.UserAgent);
                httpConnection.setRequestProperty("Connection",
                        "Keep-Alive");
                Logger.log("DownloadThread", "线程id" + threadId + "开始位置"
                        + startPos + "，结束位置" + endPos);
                httpConnection.connect();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true; // 设置失败标志
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
                return;
            }
            InputStream input = null;
            RandomAccessFile threadFile = null;
            try {
                // Any code but 206 means the server did not return the requested range; it is
                // logged and the thread ends with both flags false.
                int respCode = httpConnection.getResponseCode();
                Logger.log("DownloadThread", "线程id" + threadId + "，响应码="
                        + respCode);
                // 206：请求部分资源成功码
                if (respCode == 206) {
                    input = httpConnection.getInputStream();
                    byte[] buffer = new byte[1024 * 100];
                    threadFile = new RandomAccessFile(
                            targetFile, "rwd");
                    threadFile.seek(startPos);
                    int offset = -1;
                    while ((offset = input.read(buffer, 0, buffer.length)) != -1) {
                        if (!task.isCancelled()) {
                            threadFile.write(buffer, 0, offset);
                            downloaded += offset;
                            // Progress is reported after every write, so a saved count never
                            // exceeds what has been written.
                            task.saveProgress(threadId, downloaded);
                            task.addDownloaded(offset);
                        } else {
                            break;
                        }
                    }
                    // finished is set once the loop ends, whether the stream ran out or
                    // cancellation broke out of it.
                    threadFile.close();
                    input.close();
                    // 下载完成设置完成标志
                    finished = true;
                } else {
                    Logger.error("DownloadThread", "线程id" + threadId
                            + "，异常状态码" + respCode);
                }
            } catch (OutOfMemoryError e2) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to set
                // failed.
                e2.printStackTrace();
                failed = true; // 设置失败标志
                Logger.info("DownloadThread", "线程id" + threadId
                        + "，异常" + e2.toString());
            } catch (Exception e) {
                e.printStackTrace();
                failed = true; // 设置失败标志
                Logger.info("DownloadThread", "线程id" + threadId
                        + "，异常" + e.toString());
            } finally {
                try {
                    if (threadFile != null) {
                        threadFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The connection is released on every path after a successful connect.
                httpConnection.disconnect();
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
