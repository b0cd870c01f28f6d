/*
 * Provides one lazily created, app-wide database manager whose openDatabase gives the inherited
 * database field a writable database from QuestionDbHelper, built on the application context.
 */
package com.telnofen.questionlibray.phone.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.DatabaseManager;

/**
 * 问答库本地数据管理
 */

public class CacheDatabase extends DatabaseManager {

    private static CacheDatabase instance;

    public static CacheDatabase getInstance() {
        if (instance == null) {
            instance = new CacheDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = QuestionDbHelper.getInstance(BaseVolleyApplication.appContext)
                .getWritableDatabase();
    }
}
