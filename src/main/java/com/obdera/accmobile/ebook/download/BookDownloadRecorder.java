/*
 * Records, per user, which books and course-ware packages have been downloaded, in the
 * book_download table. Main books are rows whose type is not '2' or is null, and an optional
 * sub-info entry is a row of type '2'. Each is written by an update first; when no row matches,
 * the code adds uid and bookid and calls DatabaseManager.replace with the same condition.
 */
package com.obdera.accmobile.ebook.download;

import android.content.ContentValues;
import android.content.Context;

import com.obdera.accmobile.ebook.db.DatabaseManager;
import com.obdera.accmobile.ebook.entity.DownloadInfo;

import java.util.List;

public class BookDownloadRecorder {
    /**
     * Holds no state; every write goes through the DatabaseManager singleton.
     */
    public BookDownloadRecorder(Context context) {
    }

    /** uid+bookid 在book_download中有记录时，就更新，没有就插入 *****/
    public void saveDownloadRecords(String uid,
            List<DownloadInfo> downloadInfos) {

        for (DownloadInfo downloadInfo : downloadInfos) {
            // The explicit "type is null" is needed because in SQL NULL <> '2' is not true, so
            // rows without a type would otherwise never match.
            String whereClause = "bookid=? and uid=? and (type<>'2' or type is null)";
            String[] whereArgs = { downloadInfo.getBookId(), uid };
            ContentValues updateValues = new ContentValues();
            updateValues.put("bookname", downloadInfo.getBookName());
            updateValues.put("downloadurl", downloadInfo.getDownloadUrl());
            updateValues.put("type", downloadInfo.getBookType());
            int updatedRows = DatabaseManager.getInstance().update("book_download",
                    updateValues, whereClause, whereArgs);
            // No existing row, so the key columns are added before the row is written.
            if (updatedRows <= 0) {
                String cond = "bookid=? and uid=? and (type<>'2' or type is null)";
                updateValues.put("uid", uid);
                updateValues.put("bookid", downloadInfo.getBookId());
                updateValues.put("type", downloadInfo.getBookType());
                DatabaseManager.getInstance().replace("book_download", cond,
                        updateValues);
            }
            // The sub-info is stored as a separate row of type '2' under the same uid.
            if (downloadInfo.getSubInfo() != null) {
                DownloadInfo courseWareInfo = downloadInfo.getSubInfo();
                String courseWareWhereClause = "bookid=? and uid=? and type= '2'";
                String[] courseWareWhereArgs = { courseWareInfo.getBookId(), uid };
                // Clearing drops the uid and bookid values the main-book branch may have added, so
                // they are not written into the course-ware update.
                updateValues.clear();
                updateValues.put("bookname", courseWareInfo.getBookName());
                updateValues.put("downloadurl",
                        courseWareInfo.getDownloadUrl());
                updateValues.put("type", courseWareInfo.getBookType());
                int courseWareUpdatedRows = DatabaseManager.getInstance().update("book_download",
                        updateValues, courseWareWhereClause,
                        courseWareWhereArgs);
                if (courseWareUpdatedRows <= 0) {
                    String courseWhereClause = "bookid=? and uid=? and type= '2'";
                    updateValues.put("uid", uid);
                    updateValues.put("bookid", courseWareInfo.getBookId());
                    updateValues.put("type", courseWareInfo.getBookType());
                    DatabaseManager.getInstance().replace("book_download",
                            courseWhereClause, updateValues);
                }
            }
        }
    }
}
