/*
 * Works through DownloadQueue one book at a time: startNext makes the queue's head the current
 * book and runs a BookFileDownloader for it on a new thread, whose messages reach the main-thread
 * handler, which records the result, tells the queue's listener and starts the next book. A start
 * command begins work only when no book is current. The pause broadcast empties the queue and
 * cancels the running downloader, and the service stops itself once the queue is empty.
 */
package com.obdera.accmobile.ebook.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.common.BookPaths;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.framework.log.Logger;

import java.io.File;

/**
 * Downloads the books of DownloadQueue one after another (DownloadManager starts it; the
 * "pauseFileDownloader" broadcast stops the running one). Progress goes to the queue's listener.
 */
public class BookDownloadService extends Service {
    private BookFileDownloader current;

    /**
     * Built on the main looper, so results are handled on the UI thread whichever thread sends
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DownloadInfo book = DownloadQueue.getCurrentBook();
            // Once a pause has cleared the current book, late messages from the cancelled download
            // stop here.
            if (book == null) {
                return;
            }
            DownloadListener2 listener = DownloadQueue.getDownloader();
            // 8 counts as success (load state 1); -1 and 7 both count as failure (load state 4);
            // any other code is ignored.
            if (msg.what == 8) {
                book.setLoadState(1);
                listener.onComplete(book.getBookId());
                next(book);
            } else if (msg.what == -1 || msg.what == 7) {
                book.setLoadState(4);
                listener.onError(book.getBookId(), book.getLoadState());
                next(book);
            }
        }
    };

    private final BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (current != null) {
                current.setCancelled(true);
                current.setRunning(false);
            }
            DownloadQueue.clearQueue();
            DownloadQueue.setCurrentBook(null);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(pauseReceiver, new IntentFilter("pauseFileDownloader"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Avoids a second parallel download when the service is started again while one runs.
        if (DownloadQueue.getCurrentBook() == null) {
            startNext();
        }
        return START_NOT_STICKY;
    }

    private void next(DownloadInfo done) {
        // Without removing the book first, startNext would take the same head again.
        DownloadQueue.removeFromQueue(done);
        DownloadQueue.setCurrentBook(null);
        startNext();
    }

    private void startNext() {
        if (DownloadQueue.getQueue().isEmpty()) {
            current = null;
            stopSelf();
            return;
        }
        final DownloadInfo book = DownloadQueue.getQueue().get(0);
        DownloadQueue.setCurrentBook(book);
        String url = book.getDownloadUrl();
        // The last path segment names the archive: a URL ending in /123.zip saves 123.zip in the
        // download folder under the SD card root.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String saveDir = AppUtil.getSdCardPath() + File.separator + BookPaths.getDownloadDir();
        String bookType = book.getBookType() == null ? DownloadInfo.DEFAULT_BOOK_TYPE : book.getBookType();
        current = new BookFileDownloader(book.getBookId(), url, saveDir, fileName, 1, handler,
                this, null, DownloadQueue.getDownloader(), bookType);
        // A final copy for the thread, since current moves on to the next book's downloader.
        final BookFileDownloader downloader = current;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloader.startDownload();
                } catch (Exception e) {
                    // Any exception from startDownload becomes a -1 message, so the book is marked
                    // failed and the queue still moves on.
                    Logger.error("BookDownloadService", e.toString());
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(pauseReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
