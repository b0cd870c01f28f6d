/*
 * Gives the app one lazily created manager whose openDatabase points the inherited database field
 * at the writable database of the shared DatabaseHelper. The DAO classes reach the tables through
 * getInstance on this class.
 */
package com.obdera.accmobile.taxrule.database;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabaseManager;

/**
 * 数据库管理类
 */
public class DatabaseManager extends BaseDatabaseManager {

    public DatabaseManager() {
    }

    private static DatabaseManager instance;

    /**
     * 得到DatabaseManager实例
     *
     * @return DatabaseManager实例
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * 打开数据库
     */
    @Override
    public void openDatabase() {

        database = DatabaseHelper.getInstance(BaseVolleyApplication.context)
                .getWritableDatabase();

    }
}
