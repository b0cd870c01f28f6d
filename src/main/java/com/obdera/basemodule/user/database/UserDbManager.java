/*
 * Lazily creates one shared manager. When openDatabase is called, it points the inherited database
 * field at the writable database of the single UserDbOpenHelper, built from the application
 * context.
 */
package com.obdera.basemodule.user.database;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabaseManager;

/**
 * desc:  数据库管理类
 */
public class UserDbManager extends BaseDatabaseManager {
    private static UserDbManager instance;

    public static UserDbManager getInstance() {
        if (instance == null) {
            instance = new UserDbManager();
        }
        return instance;
    }

    /**
     * getWritableDatabase creates or upgrades the file as needed, running
     * UserDbOpenHelper.onCreate or onUpgrade first.
     */
    @Override
    public void openDatabase() {
        database = UserDbOpenHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
