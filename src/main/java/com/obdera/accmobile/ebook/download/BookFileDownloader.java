/*
 * Downloads one ebook archive with the base engine and reports to the UI through a Handler.
 * Messages carry a map that always includes bookid: what 5 is progress, 6 is download done, 7 is
 * import failed, 8 is import succeeded, and -1 is failure from a stall or from the key fetch.
 * Unless bookType equals DownloadInfo.KEY_BOOK_TYPE, onStart requests an extraction key
 * asynchronously, through Volley first and then a plain thread, and onUpdate keeps polling until
 * that key arrives before it unzips. Extraction goes to the SD-card book directory under bookId,
 * and the archive is deleted on success.
 */
package com.obdera.accmobile.ebook.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ex.HttpClient;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.framework.util.DateUtil;
import com.obdera.accmobile.ebook.common.EbookApiConfig;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.common.BookPaths;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BookFileDownloader extends BaseFileDownloader {

    /**
     * Rebuilt as a new map before each send; sendMessage adds bookid to it.
     */
    private Map<String, Object> messageData = null;

    /**
     * Volatile because the key callback or background thread writes it while the polling thread
     * reads it; null until a key has been received.
     */
    private volatile String bookKey;
    private DownloadListener2 listener;
    private String bookType = DownloadInfo.DEFAULT_BOOK_TYPE;
    private Handler handler;
    private boolean importSuccess = false;
    private String bookId;
    /**
     * Ticks with a message sent since downloadedBytes last grew; after 50 the download is failed.
     */
    private int unchangedCount = 0;
    private int unusedCounter = 0;
    private int lastDownloaded = 0;

    public BookFileDownloader(String bookID, String url, String saveDir,
            String fileName, int threadCount, Handler handler,
            Context context, String downloadSite, DownloadListener2 listener) {
        this.context = context;
        this.handler = handler;
        this.bookId = bookID;
        this.resolvedUrl = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.threadCount = threadCount;
        this.listener = listener;
    }

    /**
     * Same as the first constructor but with an explicit bookType, which decides whether a key is
     * fetched.
     */
    public BookFileDownloader(String bookID, String url, String saveDir,
            String fileName, int threadCount, Handler handler,
            Context context, String downloadSite, DownloadListener2 listener,
            String bookType) {
        this.context = context;
        this.handler = handler;
        this.bookId = bookID;
        this.resolvedUrl = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.threadCount = threadCount;
        this.bookType = bookType;
        this.listener = listener;
    }

    public String getBookId() {
        return bookId;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * startDownload's loop reassigns running from thread states every tick, so a value set here
     * can be overwritten.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Starts the key request before reporting, so it runs while the data downloads. Any exception
     * is swallowed and the download continues.
     */
    @Override
    public void onStart() {
        try {
            if (!DownloadInfo.KEY_BOOK_TYPE.equals(bookType)) {
                fetchBookKey(bookId);
            }
            this.listener.onStart(bookId, totalSize, resolvedUrl);
            // Skips queuing another progress message while one is still pending, so a slow UI
            // never builds a backlog.
            if (!handler.hasMessages(5)) {
                messageData = new HashMap<String, Object>();
                messageData.put("downloadSize", downloadedBytes);
                messageData.put("size", getTotalSize());
                messageData.put("percent", percent);
                messageData.put("bookType", bookType);
                sendMessage(messageData, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpdate() {
        // 不断轮询更新UI，计数超过50次进度不变，则下载失败
        if (downloadedBytes > lastDownloaded) {
            unchangedCount = 0;
            lastDownloaded = downloadedBytes;
        }

        if (!cancelled) {
            // The counter grows only on ticks that send a message. With sleepMillis of 1000, about
            // 51 seconds without new bytes sends -1 and stops the loop; this includes a finished
            // download that is still waiting for its key.
            if (!handler.hasMessages(5)
                    && percent <= 100) {
                unchangedCount++;
                messageData = new HashMap<String, Object>();
                if (unchangedCount > 50) {
                    Logger.log("doBusinessAndUpdatePercent",
                            "// 百分比在50秒内未变化，则下载失败");
                    sendMessage(messageData, -1);
                    // This runs after the loop has recomputed running for the tick, so it ends the
                    // loop on its next check.
                    running = false;
                    setCancelled(true);
                } else {
                    messageData.put("downloadSize", downloadedBytes);
                    messageData.put("size", getTotalSize());
                    messageData.put("percent", percent);
                    messageData.put("bookType", bookType);
                    sendMessage(messageData, 5);
                    Logger.error("BookFileDownLoader", "percent :" + percent
                            + "type :" + bookType);
                    Logger.error("BookFileDownLoader", "downloadSize :"
                            + downloadedBytes + "type :" + bookType);
                }
            }
        } else {
            running = false;
        }
        // Completion is tested on every tick, independent of the stall branch above.
        if (downloadedBytes >= getTotalSize()) {
            if (!DownloadInfo.KEY_BOOK_TYPE.equals(bookType) && bookKey == null) {
                // 密钥未返回，继续轮询等待
                running = !cancelled;
                return;
            }
            String bookDir = AppUtil.getSdCardPath() + File.separator
                    + BookPaths.getBookDirName() + File.separator + bookId;
            // 下载完成后解压
            String downloadPath = saveDir + File.separator + fileName;
            messageData = new HashMap<String, Object>();
            messageData.put("downloadSize", downloadedBytes);
            messageData.put("size", getTotalSize());
            messageData.put("bookType", bookType);
            // The UI is told the download finished before extraction starts, so 6 always comes
            // before 7 or 8.
            sendMessage(messageData, 6);
            if (DownloadInfo.KEY_BOOK_TYPE.equals(bookType)) {
                extractBook(bookDir, downloadPath, null);
            } else {
                extractBook(bookDir, downloadPath, bookKey);
            }
        }
    }

    @Override
    public void closeStore() {
    }

    /**
     * The only way this class closes the progress store, since its closeStore override, which
     * startDownload calls, does nothing.
     */
    public void releaseDownload() {
        super.closeStore();

    }

    /**
     * Both outcomes set cancelled, which ends the polling on the next onUpdate and makes
     * startDownload skip deleting the saved progress rows.
     */
    private void extractBook(String bookDir, String downloadPath, String bookKey) {
        Logger.info("main", "下载zip文件路径:" + downloadPath + ", 解压文件到:" + bookDir);
        try {
            if (bookKey != null) {
                importSuccess = AppUtil.unzipEncrypted(downloadPath, bookDir,
                        bookKey);
                Logger.error("BookFileDownLoader",
                        "key ----------解压完成-------" + " percent :" + percent
                                + " type :" + bookType);
            } else {
                importSuccess = AppUtil.unzipPlainFile(downloadPath, bookDir);
                Logger.error("BookFileDownLoader", "notkey ----------解压完成-------"
                        + " percent :" + percent + " type :" + bookType);
            }
            Logger.info("main", "----------解压完成-------isImportSuccess:::"
                    + importSuccess);
            if (!importSuccess) {
                messageData = new HashMap<String, Object>();
                messageData.put("bookType", bookType);
                sendMessage(messageData, 7);
                setCancelled(true);
                // Thrown only to reach the local catch below, which logs it; callers never see it.
                throw new Exception("file import fail");
            } else {
                AppUtil.deleteFile(downloadPath);
                messageData = new HashMap<String, Object>();
                messageData.put("bookType", bookType);
                sendMessage(messageData, 8);
                setCancelled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("hasRecordExtracting", "ex = " + e.getMessage());
        }
    }

    /**
     * A null map sends nothing. Message.obtain takes a pooled message instead of allocating one.
     */
    private void sendMessage(Map<String, Object> messageData, int what) {
        if (messageData != null) {
            Message message = Message.obtain();
            message.what = what;
            messageData.put("bookid", bookId);
            message.obj = messageData;
            handler.sendMessage(message);
        }
    }

    /** 获取解压缩密钥 **/
    private void fetchBookKey(final String bookId) {
        String date = DateUtil.format(new Date());
        final String pkey = HashUtil.hash(bookId + date
                + BookPaths.getSignSecret());
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", date);
        params.put("ebookid", bookId);
        params.put("uid", AppPreferences.getUid());
        String urlString = BookPaths.getApiBase() + EbookApiConfig.BOOK_KEY_PATH;
        final String url = StringUtil.buildUrl(urlString, params);

        BaseApplication.getInstance().getRequestQueue().add(new BookKeyRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleKeyResponse(response);
            }

            private void handleKeyResponse(String res) {
                Logger.log("BookKeyRequest", "BookKeyRequest KEY res received");
                // A cheap substring test skips JSON parsing of bodies that cannot contain a code.
                if(StringUtil.isNotEmpty(res) && res.contains("code")){
                    try {
                        JSONObject result = new JSONObject(res);
                        if ("1".equals(result.getString("code"))) {
                            String key = result.getString("key");
                            if (null != key && !"".equals(key)) {
                                String keyfirst = key.substring(0, 4);
                                String keysecond = key.substring(key.length() - 4,
                                        key.length());
                                bookKey = keyfirst + keysecond;
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for every non-success response: the download is cancelled and -1 is sent
                // with only bookid.
                Map<String, Object> failData = new HashMap<String, Object>();
                setCancelled(true);
                sendMessage(failData, -1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    try {
                        Logger.log("BookKeyRequest", volleyError.getMessage()
                                + " --- " + volleyError.getClass().toString());
                    } catch (Exception ex) {
                        Logger.log("BookKeyRequest", "ex = " + ex.getMessage());
                    }

                }
                Logger.info("BookDownloadService", BookFileDownloader.this.bookId + " -----获取密钥--失败!!!");
                Logger.log("BookKeyRequest",
                        "BookKeyRequest onErrorResponse 通过volley失败 再次尝试通过httpurlconn 获取");
                // A network error gets a single retry over a plain connection, with no further
                // fallback.
                fetchBookKeyFromHttp(bookId);
            }
        }));
    }

    /**
     * Rebuilds the signed parameters with a fresh time and runs on a new thread because getJson
     * blocks; any failure cancels the download and sends -1.
     */
    private void fetchBookKeyFromHttp(final String bookId) {
        String date = DateUtil.format(new Date());
        final String pkey = HashUtil.hash(bookId + date
                + BookPaths.getSignSecret());
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", date);
        params.put("ebookid", bookId);
        params.put("uid", AppPreferences.getUid());
        String urlString = BookPaths.getApiBase() + EbookApiConfig.BOOK_KEY_PATH;
        final String url = StringUtil.buildUrl(urlString, params);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient httpClient = new HttpClient();
                    String res = httpClient.getJson(url);
                    Logger.log("startBookKeyFromHttp",
                            "startBookKeyFromHttp response received");
                    if (StringUtil.isNotEmpty(res) && res.contains("code")) {
                        JSONObject result = new JSONObject(res);
                        if ("1".equals(result.getString("code"))) {
                            String key = result.getString("key");
                            if (key != null && !"".equals(key)) {
                                String keyfirst = key.substring(0, 4);
                                String keysecond = key.substring(key.length() - 4,
                                        key.length());
                                bookKey = keyfirst + keysecond;
                                return;
                            }
                        }

                    }
                } catch (Exception e) {
                    Logger.log("startBookKeyFromHttp",
                            "startBookKeyFromHttp ex = " + e.toString());
                }
                Map<String, Object> failData = new HashMap<String, Object>();
                setCancelled(true);
                sendMessage(failData, -1);
            }
        }).start();
    }

    /**
     * Calls deleteAllThreadProgress, not the taskKey-scoped delete used elsewhere; it does nothing
     * before prepareDownload has created progressStore.
     */
    public void clearDatabase() {
        if (progressStore != null) {
            Logger.error("main", "fileService::清除数据库数据");
            progressStore.deleteAllThreadProgress();
        }
    }

}
