/*
 * Holds the process-wide download queue, the book currently downloading and the listener that
 * records download events, all in static fields. DownloadManager fills the queue and sets the
 * listener, and getQueue creates the list on first use.
 */
package com.obdera.accmobile.ebook.download;

import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;

public class DownloadQueue {
    private static ArrayList<DownloadInfo> queue;
    private static DownloadInfo currentBook;
    private static DownloadListener2 downloader;

    public static DownloadInfo getCurrentBook() {
        return currentBook;
    }

    public static void setCurrentBook(DownloadInfo currentBook) {
        DownloadQueue.currentBook = currentBook;
    }

    public static ArrayList<DownloadInfo> getQueue() {
        if (queue == null) {
            queue = new ArrayList<DownloadInfo>();
        }
        return queue;
    }

    public static void addToQueue(DownloadInfo book) {
        getQueue();
        if (queue != null) {
            queue.add(book);
        }
    }

    public static void removeFromQueue(DownloadInfo book) {
        if (queue != null) {
            queue.remove(book);
        }
    }

    public static void removeFromQueueById(String bookId) {
        for (DownloadInfo b : getQueue()) {
            if (b.getBookId().equals(bookId)) {
                Logger.info("main", "移除下载队列中的某个");
                getQueue().remove(b);
                // Stopping right after the removal keeps the for-each loop from advancing its
                // iterator over the changed list, which would throw
                // ConcurrentModificationException.
                break;
            }
        }
    }

    public static void clearQueue() {
        Logger.info("main", "清除下载队列");
        getQueue().clear();
    }

    public static DownloadListener2 getDownloader() {
        return downloader;
    }

    public static void setDownloader(DownloadListener2 downloader) {
        DownloadQueue.downloader = downloader;
    }
}
