/*
 * Process-wide singleton that gives the DbManager base class its database: a writable handle from
 * UpdateVersionDbHelper, opened with the application context.
 */
package com.obdera.accmobile.app.updateversion.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.DbManager;

/**
 * 版本更新数据库管理类
 */
public class UpdateVersionDbManager extends DbManager {
    private static UpdateVersionDbManager instance;

    public static UpdateVersionDbManager getInstance() {
        if (instance == null) {
            instance = new UpdateVersionDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        // 获得一个可写的数据库
        db = UpdateVersionDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
