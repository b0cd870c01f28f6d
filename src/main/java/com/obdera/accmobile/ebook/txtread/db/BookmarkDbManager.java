/*
 * Singleton connection manager for the bookmark database: openDatabase gets a writable database
 * through BookmarkDbHelper, using the application context, and stores it in the inherited database
 * field that BookmarkDao reads.
 */
package com.obdera.accmobile.ebook.txtread.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDbManager;

/**
 * 数据库连接管理类
 */

public class BookmarkDbManager extends BaseDbManager {
    private static BookmarkDbManager instance;

    public static BookmarkDbManager getInstance() {
        if (null == instance) {
            instance = new BookmarkDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        BookmarkDbHelper bookmarkDbHelper = BookmarkDbHelper
                .getInstance(BaseVolleyApplication.context);
        database = bookmarkDbHelper.getWritableDatabase();
    }
}
