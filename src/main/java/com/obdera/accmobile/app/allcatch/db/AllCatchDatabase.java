/*
 * Gives AllCatchDao one lazily created shared instance. openDatabase sets the inherited database
 * field to the writable all_catch_click.db handle from AllCatchDbHelper, opened with the
 * application context.
 */
package com.obdera.accmobile.app.allcatch.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabase;

public class AllCatchDatabase extends BaseDatabase {

    private static AllCatchDatabase instance;

    public static AllCatchDatabase getInstance() {
        if (instance == null)
            instance = new AllCatchDatabase();
        return instance;
    }

    @Override
    public void openDatabase() {
        database = AllCatchDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
