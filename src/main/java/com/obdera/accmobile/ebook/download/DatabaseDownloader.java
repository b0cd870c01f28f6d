/*
 * Translates download callbacks into UPDATE statements on book_download and reads back extracted
 * books for the current user. The loadState column takes whatever state number each caller passes,
 * so what each number means is decided by the callers. Within this class, isdownload becomes 1
 * only in onExtract and is reset only by onError with state 0. findBookByKey filters on
 * isdownload=1, so a book is returned only after onExtract has run for it and before any later
 * reset.
 */
package com.obdera.accmobile.ebook.download;

import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.db.DatabaseManager;
import com.obdera.accmobile.ebook.entity.DownloadInfo;

/**
 * Stores download callbacks in the book_download table, keyed by the signed-in uid.
 * Every update is skipped when hasRecord finds no row for that book and user. This class never
 * inserts rows, and database errors are printed and swallowed.
 */
public class DatabaseDownloader extends DownloadListener2 {

    public DatabaseDownloader(Context context) {
        super(context);
    }

    @Override
    public void onStart(String bookId, int bookSize, String url) {
        try {
            if (hasRecord(bookId, AppPreferences.getUid())) {
                // Unlike hasRecord, which matches only bookid and uid, this WHERE clause also
                // requires downloadurl to equal url, so a row stored under a different URL passes
                // the check yet is left unchanged.
                String sql = "update book_download set loadState=?,fileSize=?  where uid= ? and bookid=?"
                        + " and downloadurl =?";

                // State 2 is written here; the bind order is loadState, fileSize, uid, bookid,
                // downloadurl, matching the five ? marks.
                Object[] bindArgs = new Object[]{2, bookSize,
                        AppPreferences.getUid(), bookId, url};

                DatabaseManager.getInstance().execSQL(sql, bindArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(String bookId) {
        try {
            if (hasRecord(bookId, AppPreferences.getUid())) {
                // Only loadState changes to 1; isdownload keeps its value until onExtract sets it.
                String sql = "update book_download set loadState=? where uid= ? and bookid=?";

                Object[] bindArgs = new Object[]{1,
                        AppPreferences.getUid(), bookId};

                DatabaseManager.getInstance().execSQL(sql, bindArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String bookId, int statu) {

        try {
            if (hasRecord(bookId, AppPreferences.getUid())) {
                String sql;
                // State 0 also resets isdownload, which drops the row from findBookByKey's
                // isdownload=1 filter; DownloadManager.deleteDownloadedBook calls this with state
                // 0 after deleting the files. Any other state only rewrites loadState, which is
                // how DownloadManager uses onError to record state 2.
                if (statu == 0) {
                    sql = "update book_download set loadState=?,isdownload='' where uid= ? and bookid=?";
                } else {
                    sql = "update book_download set loadState=?  where uid= ? and bookid=?";
                }
                Object[] bindArgs = new Object[]{statu, AppPreferences.getUid(),
                        bookId};

                DatabaseManager.getInstance().execSQL(sql, bindArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(String bookId, int progress, int downloadSize) {

        try {
            if (hasRecord(bookId, AppPreferences.getUid())) {
                // The progress argument is written into loadState, not into a separate column;
                // DownloadManager.pauseDownload passes state 4 through it together with the
                // current downloaded size.
                String sql = "update book_download set loadState=?,downloadsize=?  where uid= ? and bookid=?";

                Object[] bindArgs = new Object[]{progress, downloadSize,
                        AppPreferences.getUid(), bookId};

                DatabaseManager.getInstance().execSQL(sql, bindArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtract(String bookId, String bookPath) {

        // 下载完成了,把isdownload=1，在数据库标记，完成了。

        try {
            if (hasRecord(bookId, AppPreferences.getUid())) {
                // Setting isdownload to 1 is what makes the row visible to findBookByKey.
                String sql = "update book_download set isdownload=? where uid= ? and bookid=?";

                Object[] bindArgs = new Object[]{1,
                        AppPreferences.getUid(), bookId};

                DatabaseManager.getInstance().execSQL(sql, bindArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChange(String bookId, int state) {

        try {
            if (hasRecord(bookId, AppPreferences.getUid())) {
                String sql = "update book_download set loadState=?  where uid= ? and bookid=?";

                Object[] bindArgs = new Object[]{state,
                        AppPreferences.getUid(), bookId};
                DatabaseManager.getInstance().execSQL(sql, bindArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when at least one row matches bookid and uid; a null cursor or a query
     * exception yields false, and the callers then skip their update.
     */
    public boolean hasRecord(String bookid, String userId) {

        String sql = "select * from book_download where bookid=? and uid=?";
        String[] selectionArgs = new String[]{bookid, userId};
        Cursor c;
        try {
            c = DatabaseManager.getInstance().rawQuery(sql, selectionArgs);
            if (c == null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Only the count is needed, so the cursor is closed without reading any row.
        boolean exit = c.getCount() > 0;
        c.close();
        return exit;

    }

    /**
     * Only rows of the current uid marked isdownload=1 count. Returns null when none match
     * or the query fails; if several rows match, the loop keeps the last one.
     */
    @Override
    public DownloadInfo findBookByKey(String bookid) {
        DownloadInfo book = null;
        String sql = "select * from book_download where bookid=? and uid=? and isdownload is not null and isdownload=?";
        // selectionArgs must be strings, so the flag value 1 is bound as "1".
        String[] selectionArgs = new String[]{bookid, AppPreferences.getUid(), String.valueOf(1)};

        Cursor c;
        try {
            c = DatabaseManager.getInstance().rawQuery(sql, selectionArgs);

            if (c == null) return book;
        } catch (Exception e) {
            e.printStackTrace();
            return book;
        }

        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    book = new DownloadInfo();
                    book.setBookId(c.getString(c
                            .getColumnIndex("bookid")));
                    book.setBookName(c.getString(c
                            .getColumnIndex("bookname")));
                    book.setDownloadUrl(c.getString(c
                            .getColumnIndex("downloadurl")));
                    book.setIsDownload(c.getInt(c
                            .getColumnIndex("isdownload")));
                    book.setDownloadSize(c.getInt(c
                            .getColumnIndex("downloadsize")));
                    book.setLoadState(c.getInt(c
                            .getColumnIndex("loadState")));
                    book.setFileSize(c.getInt(c
                            .getColumnIndex("fileSize")));
                    // The type column fills bookType, which DownloadManager.deleteDownloadedBook
                    // checks for null before removing the id from its downloading list.
                    book.setBookType(c.getString(c
                            .getColumnIndex("type")));

                } while (c.moveToNext());
            }
        }
        c.close();
        return book;
    }

}
