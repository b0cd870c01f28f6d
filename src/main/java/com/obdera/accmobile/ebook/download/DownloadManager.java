/*
 * Coordinates downloads by keeping three pieces of state in step: the static DownloadQueue, a list
 * of downloading book ids, and book_download rows written through a DatabaseDownloader. Starting
 * or resuming a download queues the book, records its id, writes loadState 2 and starts
 * BookDownloadService. Pausing removes the book from the queue and the id list, sends a stop
 * broadcast when it is the current book, and writes loadState 4. Deleting removes the book's files
 * and writes loadState 0, which also resets isdownload. Constructing an instance empties the queue
 * and installs its listener as DownloadQueue's downloader.
 */
package com.obdera.accmobile.ebook.download;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.common.BookPaths;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;
    protected Context context;
    /**
     * Ids of books that have been queued and not yet paused or deleted; created lazily by
     * ensureDownloadingIds, so it may be null until first use.
     */
    protected List<String> downloadingIds;

    private DownloadListener2 downloader;

    public DownloadManager(Context context) {
        this.context = context;
        downloader = new DatabaseDownloader(context);
        DownloadQueue.clearQueue();
        clearDownloadingIds();
        DownloadQueue.setDownloader(downloader);
    }

    /**
     * The first caller's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void deleteDownloadedBook(DownloadInfo mBook) {
        if (mBook != null) {
            String url = mBook.getDownloadUrl();
            // The saved file name is the URL text after its last slash, e.g. .../books/a12.zip
            // gives a12.zip; a URL without a slash yields the whole string, since lastIndexOf
            // returns -1 and the substring starts at 0.
            String saveFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String filePath = AppUtil.getSdCardPath() + File.separator + BookPaths.getDownloadDir() + File.separator + saveFileName;
            String extractPath = AppUtil.getSdCardPath() + File.separator + BookPaths.getBoughtBookDir() + File.separator + mBook.getBookId();
            if (StringUtil.isNotEmpty(filePath)) {
                FileUtil.deleteFile(filePath);
            }
            if (StringUtil.isNotEmpty(extractPath)) {
                FileUtil.deleteFile(extractPath);
            }
            mBook.setLoadState(0);
            // onError with state 0 rewrites loadState and also resets isdownload, so the book no
            // longer counts as downloaded.
            downloader.onError(mBook.getBookId(), mBook.getLoadState());
            if (mBook.getBookType() != null) {
                removeDownloadingId(mBook.getBookId());
            }
        }
    }

    public void clearDownloadingIds() {
        if (downloadingIds != null && !downloadingIds.isEmpty()) {
            downloadingIds.clear();
        }
    }

    public void pauseAll() {
        if (context != null) {
            Logger.info("main", "取消当前所有下载");
            Intent intent = new Intent();
            intent.setAction("pauseFileDownloader");
            context.sendBroadcast(intent);
        }
    }

    protected void enqueue(String url, DownloadInfo book) {
        DownloadQueue.addToQueue(book);
        List<String> ids = getDownloadingIds();
        // The id list gets no duplicates from this check, while the queue receives the book on
        // every call.
        if (ids == null || !ids.contains(book.getBookId())) {
            addDownloadingId(book.getBookId());
        }
        Intent intent = new Intent(context, BookDownloadService.class);
        context.startService(intent);
    }

    public void resumeDownload(String url, DownloadInfo book, int statu) {
        book.setLoadState(2);
        // State 2 is not 0, so onError only rewrites loadState here.
        downloader.onError(book.getBookId(), book.getLoadState());
        enqueue("", book);
    }

    public void pauseDownload(String url, DownloadInfo book) {
        DownloadInfo currentBook = DownloadQueue.getCurrentBook();
        // Only the book being downloaded right now gets the broadcast (cmd 4 with its bookid); a
        // book that is only queued is just removed below.
        if (currentBook != null && currentBook.getBookId().equals(book.getBookId())) {
            Logger.info("main", "暂停当前下载");
            Intent intent = new Intent();
            intent.putExtra("cmd", 4);
            intent.putExtra("bookid", book.getBookId());
            intent.setAction("com.obdera.accmobile.ebook.download");
            context.sendBroadcast(intent);

        }
        DownloadQueue.removeFromQueueById(book.getBookId());
        removeDownloadingId(book.getBookId());
        book.setLoadState(4);
        // onProgress writes its second argument into loadState, so this records state 4 along with
        // the downloaded size.
        downloader.onProgress(book.getBookId(), book.getLoadState(), book.getDownloadSize());
    }

    public void startNewDownload(String url, DownloadInfo book, int statu) {
        // An empty URL stops here with a toast, before anything is queued or written.
        if (StringUtil.isEmpty(book.getDownloadUrl())) {
            ToastUtil.showToast(context, "下载地址是空的，请与客服联系");
            return;
        }
        enqueue("", book);
        book.setLoadState(2);
        downloader.onError(book.getBookId(), book.getLoadState());
    }

    public List<String> getDownloadingIds() {
        ensureDownloadingIds();
        return downloadingIds;
    }

    private void ensureDownloadingIds() {
        if (downloadingIds == null) {
            downloadingIds = new ArrayList<String>();
        }
    }

    public void addDownloadingId(String id) {
        ensureDownloadingIds();
        downloadingIds.add(id);
    }

    public void removeDownloadingId(String id) {
        if (downloadingIds != null) {
            try {
                downloadingIds.remove(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
