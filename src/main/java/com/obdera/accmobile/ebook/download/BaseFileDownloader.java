/*
 * Runs a resumable multi-threaded HTTP download of one file. startDownload first calls
 * prepareDownload, which builds taskKey from the current user and connects through tryConnect,
 * falling back to server-supplied IP hosts. It then reads the content length, discards a local
 * file whose length no longer matches, restores saved per-thread progress and computes blockSize
 * and percent before calling onStart. startDownload then preallocates the file and starts one
 * DownloadThread per unfinished block. It polls every sleepMillis, restarting failed threads and
 * calling onUpdate, until no thread is alive or a subclass clears running. Worker threads report
 * through the synchronized addDownloaded and saveProgress, which share downloadedBytes,
 * threadProgress and progressStore with the polling loop.
 */
package com.obdera.accmobile.ebook.download;

import android.content.Context;

import com.android.volley.ex.HttpClient;
import com.android.volley.toolbox.Volley;
import com.obdera.framework.crypto.PKeyUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 抽象基线下载
 */
public abstract class BaseFileDownloader {
    /**
     * Only one connection is held at a time: tryConnect and connectToIp disconnect the previous
     * one before opening another, and prepareDownload uses it just to read the content length.
     */
    protected HttpURLConnection connection = null;
    /* 已下载字节数 */
    protected int downloadedBytes = 0;
    /* 下载地址 */
    protected String resolvedUrl;
    /* 总文件大小 */
    protected int totalSize = 0;
    /* 保存目录 */
    protected String saveDir;
    /* 文件名称 */
    protected String fileName;
    /* 要下载的线程数 */
    protected int threadCount;
    /* 每个线程 要下载数据块的大小 */
    protected int blockSize;
    /* 下载进度 */
    protected int percent;
    /* 上下文 */
    protected Context context;
    /* 文件保存路径 */
    protected File file;
    /* 记录各个线程下载数据的进度文件的映射文本 如：{1:1000, 2:3000, 3:2000} 1线程下载1000，2线程下载3000，
     * 3线程下载2000 */
    protected Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();
    /* 是否取消 */
    protected boolean cancelled = false;
    /* 是否正在执行中 */
    protected boolean running = true;
    /* 下载进度数据保存库 */
    protected ThreadProgressDao progressStore;
    /* 用户信息，用于生成任务键值 */
    protected UserInfo userInfo;
    /**
     * Polling interval of startDownload's loop; BookFileDownloader counts these ticks to detect a
     * stalled download.
     */
    protected int sleepMillis = 1000;

    /**
     * Called once, at the end of prepareDownload, when totalSize, downloadedBytes and percent are
     * already set.
     */
    public abstract void onStart();

    /**
     * Called once per polling tick, after running has been recomputed from thread states, so an
     * implementation can still end the loop by setting running to false.
     */
    public abstract void onUpdate();

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Synchronized because several threads add at once and int += is not atomic.
     */
    protected synchronized void addDownloaded(int bytes) {
        this.downloadedBytes += bytes;
    }

    /**
     * Updates the in-memory map and the stored row under the same lock, so the two stay in step
     * when threads report together.
     */
    protected synchronized void saveProgress(int threadID,
            int downloadedBytesForThread) {
        threadProgress.put(threadID, downloadedBytesForThread);
        progressStore
                .updateThreadProgress(taskKey, threadID,
                        downloadedBytesForThread);
    }

    /**
     * Fallback host used by connectToIp; set by loadServerIp(false) or, for zip URLs, to each
     * listed IP in turn.
     */
    private String serverIp = "";

    /**
     * Opens a GET to urlstring and returns true on HTTP 200. Any other code, or any exception
     * after the URL is parsed, goes to connectWithFallback. Only a malformed URL escapes as an
     * exception.
     */
    public boolean tryConnect(final String urlstring) throws MalformedURLException {
        URL url = new URL(urlstring);
        Logger.info("BaseFileDownloader", "下载地址：" + urlstring);
        // 解析域名url
        try {
            String host = url.getHost();
            // A host that cannot be resolved throws here and is handled by the same fallback path.
            Logger.info("BaseFileDownloader", "ip地址" + InetAddress.getByName(host).getHostAddress());
            if (connection != null) {
                connection.disconnect();
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Referer", urlstring);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("User-Agent", Volley.UserAgent);
            // Asks for an uncompressed body so getContentLength matches the bytes written to disk,
            // which the file length check in prepareDownload relies on.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.connect();
            int res = connection.getResponseCode();
            Logger.info("BaseFileDownloader", "响应码" + res);
            if (res == 200) {
                // 连接成功
                return true;
            } else {
                // 连接失败
                Logger.log("BaseFileDownloader", "换IP重试连接");
                return connectWithFallback(urlstring, url,  false);
                 
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("BaseFileDownloader", "换IP重试连接");
            return connectWithFallback(urlstring, url, false );
            
        }
    }

    /**
     * For URLs containing ".zip" it fetches a list of IPs and tries each in order, stopping at the
     * first that answers 200. Other URLs fetch one IP and try it once. When nothing connects it
     * returns defaultResult, which both callers pass as false.
     */
    private boolean connectWithFallback(final String urlstring, URL url, boolean defaultResult) {
        if (urlstring.contains(".zip")) {
            loadServerIp(true);
            if (serverIps != null && serverIps.length != 0) {
                for (int i = 0; i < serverIps.length; i++) {
                    serverIp = serverIps[i];
                    //下载地址替换 ip
                    if (connectToIp(urlstring, url)) {
                        return true;
                    }
                }
            }
        } else {
            loadServerIp(false);
            // An empty serverIp means the server gave no address, so no second connection is
            // attempted.
            if (!StringUtil.isNotEmpty(serverIp)) {
                return defaultResult;
            }
            //下载地址替换 ip
            return connectToIp(urlstring, url);
        }
        return defaultResult;
    }

    /**
     * Swaps the host of url for serverIp and stores the result in resolvedUrl before connecting,
     * so resolvedUrl holds the last IP tried even when this attempt fails.
     */
    private boolean connectToIp(final String url,URL oldUrl) {
        resolvedUrl = StringUtil.replaceHost(url, serverIp);
        URL url1 = null;
        Logger.info("BaseFileDownloader", "ip地址=" + resolvedUrl);
        try {
            url1 = new URL(resolvedUrl);
            if (connection != null) {
                connection.disconnect();
            }
            connection = (HttpURLConnection) url1.openConnection();
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Referer", resolvedUrl);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("User-Agent", Volley.UserAgent);
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.connect();
            Logger.info("BaseFileDownloader", "响应码" + connection.getResponseCode());
            if (connection.getResponseCode() == 200) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error("BaseFileDownloader", e.toString());
            e.printStackTrace();
            return false ;
        }
    }
    private String[] serverIps;
    /**
     * Sends a signed request (time, pkey from PKeyUtil over "1" plus the date plus a fixed salt,
     * platformSource, and a random nonce that makes every URL differ). When the JSON code is 1,
     * true fills serverIps by splitting the "ip" field on '#' and false sets serverIp. On any
     * parse error the previous values are left unchanged.
     */
    private void loadServerIp(boolean is) {
        String date = DateUtil.format(new Date());
        String pkey = PKeyUtil.encode( 1 + date + "PKEY_SALT");
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", date);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("random", String.valueOf(new Random().nextLong()));
        String url;
        if (is){
            url = "https://manage.mobile.example/analysisApi/getDownIp.shtm";
            url = StringUtil.buildUrl(url, params);
        }else{
            url = "https://manage.mobile.example/analysisApi/getServerIP.shtm";
            url = StringUtil.buildUrl(url, params);
        }
        // getJson hands back the body directly, so this blocks the thread that is running the
        // download.
        String res = new HttpClient().getJson(url);
        try {
            JSONObject jsonObject = new JSONObject(res);
            // optInt yields 0 for a missing code, which counts as failure here.
            if (jsonObject.optInt("code") == 1) {
                if (is)
                    serverIps = jsonObject.optString("ip").split("#");
                else
                    serverIp = jsonObject.optString("serverIp");
            }
        } catch (Exception e) {
            Logger.error("BaseFileDownloader", e.toString());
            return;
        } 
        
    }

    public void closeStore() {
        if (progressStore != null) {
            progressStore.close();
        }
    }

    /**
     * Holds "userId_userName" and keys all saved progress rows; it keeps its previous value when
     * the user lookup throws.
     */
    private String taskKey ="";

    /**
     * 准备下载：连接、获取文件大小并读取已保存的进度
     */
    private void prepareDownload() throws Exception {

        try {
            // The exception is only logged, so the download continues without a per-user key.
            taskKey = userInfo.getCurrentUser().getUserId() + "_"
                    + userInfo.getCurrentUser().getUserName();
        } catch (Exception ex) {
            Logger.error("BaseFileDownloader", ex.toString());
            ex.printStackTrace();
        }

        // 设置线程数组
        threads = new DownloadThread[threadCount];
        if (!tryConnect(resolvedUrl)) {
            throw new Exception("responseCode not equal 200 ");
        }
        // 计算出文件的总长度
        totalSize = connection.getContentLength();
        connection.disconnect();
        if (totalSize <= 0) {
            throw new RuntimeException("Unkown file size ");
        }
        Logger.info("BaseFileDownloader", "文件名：" + fileName);
        if (StringUtil.isNotEmpty(saveDir)) {
            // 保存目录不为空时创建目录
            FileUtil.createDir(saveDir);
            file = new File(saveDir, fileName);
        }

        this.progressStore = new ThreadProgressDao(context);

        // 判断之前下载过程中，保存在数据文件中的下载数据是否有效
        if (file.exists()) {
            if (file.length() != totalSize) {
                Logger.logFormat("BaseFileDownloader", "文件大小变化，上次%",
                        file.length());
                file.delete();
                progressStore.deleteThreadProgress(taskKey);
            }
        } else {
            // 文件不存在，则删除之前数据库中保存的文件相关信息
            progressStore.deleteThreadProgress(taskKey);
        }

        // 获取之前保存在数据库中的文件信息
        Map<Integer, Integer> logdata = progressStore
                .getThreadProgress(taskKey);
 
        if (logdata.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : logdata.entrySet()) {
                threadProgress.put(entry.getKey(), entry.getValue());
            }
        }

        // 累加数据库中保存的各线程已下载长度
        if (threadProgress.size() == threads.length) {
            for (int i = 0; i < threads.length; i++) {

                downloadedBytes += threadProgress.get(i + 1);
            }
        }
        // 设置每个线程要下载数据块的大小
        blockSize = (totalSize % threads.length) == 0 ? totalSize
                / threads.length : totalSize / threads.length + 1;
        // 计算%比
        percent = (int) (((float) downloadedBytes / (float) getTotalSize()) * 100);

        Logger.info("BaseFileDownloader", "文件总大小" + totalSize + "，下载块大小"
                + blockSize);

        // 更新UI
        onStart();

    }

    private DownloadThread[] threads;

    /**
     * Blocks the caller until polling stops, so it must run off the UI thread.
     */
    public void startDownload() throws Exception {
        prepareDownload();
        // 预先分配文件大小
        RandomAccessFile randOut = new RandomAccessFile(file, "rw");
 
        if (totalSize > 0) {
            randOut.setLength(totalSize);
        }
        randOut.close();
        URL url = new URL(resolvedUrl);

        // 启动线程
        if (threadProgress.size() != threads.length) {
            threadProgress.clear();
            for (int i = 0; i < threads.length; i++) {
                // 各个线程已经下载的数据长度
                threadProgress.put((i + 1), 0);
            }
            downloadedBytes = 0;
        }
        for (int i = 0; i < threads.length; i++) {
            // Thread i+1 is started only if its block is not yet complete; threads for finished
            // blocks stay null and are skipped by the loop.
            if (threadProgress.get(i + 1) < blockSize && downloadedBytes < totalSize) {
                threads[i] = new DownloadThread(this, url, saveDir, fileName,
                        blockSize, threadProgress.get(i + 1), (i + 1));
                // Priority 7 sits above Thread.NORM_PRIORITY (5).
                threads[i].setPriority(7);
                threads[i].start();
            } else {
                threads[i] = null;
            }
        }
        // Replaces whatever was stored under taskKey with the current per-thread map.
        progressStore.deleteThreadProgress(taskKey);
        progressStore.saveThreadProgress(taskKey, threadProgress);

        // Each tick assumes the download is done, sets running back to true if any thread is still
        // unfinished, and restarts a failed thread from the offset it last saved.
        while (running) {
            Thread.sleep(sleepMillis);
            running = false;
            for (int i = 0; i < threads.length; i++) {
                if (threads[i] != null && !threads[i].isFinished()) {
                    running = true;
                    if (threads[i].isFailed()) {
                        threads[i] = new DownloadThread(this, url, saveDir,
                                fileName, blockSize, threadProgress.get(i + 1),
                                (i + 1));
                        threads[i].setPriority(7);
                        threads[i].start();
                    }
                }
            }
            percent = (int) (((float) downloadedBytes / (float) totalSize) * 100);
            Logger.info("BaseFileDownloader", "已下载" + downloadedBytes + "，百分比"
                    + percent);
            // 更新UI
            onUpdate();
        }

        // Saved progress is kept when cancelled, so a later run with the same taskKey can resume
        // from it.
        if (!cancelled) {
            progressStore.deleteThreadProgress(taskKey);
        }
        if (percent >= 100 || cancelled) {
            closeStore();
        }
    }

}
