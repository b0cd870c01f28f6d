/*
 * Singleton BaseDatabaseUtil whose openDatabase gets a writable handle from DataDbHelper with the
 * application context, so every caller shares the data_manager file.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.db;

import com.obdera.baseui.activity.BaseApplication;

public class DataDbManager extends BaseDatabaseUtil {
    private static DataDbManager instance;

    public static DataDbManager getInstance() {

        if (instance == null) {
            instance = new DataDbManager();
        }

        return instance;
    }

    @Override
    public void openDatabase() {
        database = DataDbHelper.getInstance(BaseApplication.context).getWritableDatabase();
    }
}
