/*
 * Lazily creates one shared database manager whose openDatabase binds the inherited database field
 * to the writable database of ProgressDbHelper, using the application context.
 */
package com.obdera.accmobile.ebook.txtread.download;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.db.BaseDbManager;

public class TxtDbManager extends BaseDbManager {
    private static TxtDbManager instance = null;

    public static TxtDbManager getInstance() {
        if (instance == null)
            instance = new TxtDbManager();
        return instance;
    }

    @Override
    public void openDatabase() {
        this.database = ProgressDbHelper.getInstance(BaseApplication.context)
                .getWritableDatabase();
    }

}
