/*
 * Gives the shake feature's subject records one lazily created database service, whose
 * openDatabase points the inherited database field at a writable connection from
 * ShakeDbOpenHelper.
 */
package com.obdera.accmobile.home.activities.shake;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDbService;

/**
 * description : 摇一摇界面用户选择科目的持久化类
 */
public class ShakeDatabaseHelper extends BaseDbService {

    private static ShakeDatabaseHelper instance;

    public static ShakeDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new ShakeDatabaseHelper();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = ShakeDbOpenHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
    }

}
