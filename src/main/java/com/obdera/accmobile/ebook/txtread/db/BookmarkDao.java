/*
 * Reads and writes bookmark rows in the markhelper table through the shared BookmarkDbManager
 * connection, keyed by a book path plus a begin offset. Each method catches and prints its own
 * exceptions instead of throwing. On failure, queryMarks returns null, hasMark returns false, and
 * an insert or delete simply does not happen.
 */
package com.obdera.accmobile.ebook.txtread.db;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 书签dao
 */

public class BookmarkDao {

    public Cursor queryMarks(String path) {

        Cursor c = null;
        try {
            // Returns an open cursor that the caller must close, or null if the query failed.
            String[] columns = new String[]{"begin", "word", "time",
                    "progressValues", "bookId", "bookName", "productName"};
            c = BookmarkDbManager.getInstance().getDatabase().query(
                    "markhelper", columns, "path = ?",
                    new String[]{String.valueOf(path)},
                    null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public void deleteMark(String path, int begin) {
        try {

            // begin is stored as TEXT, so the offset is matched as its decimal string.
            BookmarkDbManager.getInstance().getDatabase().delete("markhelper",
                    "path = ? and begin = ?",
                    new String[]{String.valueOf(path), String.valueOf(begin)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertMark(String path, int begin, String word,
                           String progressValues, String bookId, String bookName,
                           String productName) {
        try {
            // The pattern separates minutes and seconds with a space rather than a colon, and it
            // formats in the device's default time zone and locale.
            String format = "yyyy-MM-dd HH:mm ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String time = sdf.format(new Date());
            // Nothing makes path and begin unique, so inserting the same pair twice adds two rows;
            // hasMark can test for an existing row first.
            BookmarkDbManager.getInstance().execSQL(
                    "insert into markhelper "
                            + "(path ,begin,word,time,progressValues,bookId,"
                            + "bookName,productName) values (?,?,?,?,?,?,?,?)",
                    new String[]{path, begin + "", word, time, progressValues, bookId,
                            bookName, productName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasMark(String path, int begin) {

        try {
            String[] columns = new String[]{"begin", "word", "time"};
            Cursor c = BookmarkDbManager.getInstance().getDatabase()
                    .query("markhelper", columns,
                            "path = ? and begin = ?",
                            new String[]{String.valueOf(path), String.valueOf(begin)},
                            null, null, null);
            // The finally block closes the cursor whether the count check returns or throws.
            try {
                return c.getCount() > 0;
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
