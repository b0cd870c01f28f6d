package com.obdera.accmobile.home.cache;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabase;

/**
 * A lazily created single BaseDatabase whose openDatabase takes the writable SQLite database from
 * the AdRecordDbHelper singleton, using the application context.
 */
public class AdRecordDatabase extends BaseDatabase {

    private static AdRecordDatabase instance = null;

    public static AdRecordDatabase getInstance() {
        if (instance == null) {
            instance = new AdRecordDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        AdRecordDbHelper dbHelper = AdRecordDbHelper.getInstance(BaseVolleyApplication.context);
        // Fills the base class's database field, which the update, insert, rawQuery and execSQL
        // calls in AdRecordDao run against.
        database = dbHelper.getWritableDatabase();
    }
}
