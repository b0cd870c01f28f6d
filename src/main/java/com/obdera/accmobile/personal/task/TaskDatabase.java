/*
 * Supplies one lazily created TaskDatabase shared by the task DAOs, opened as the writable
 * database of the TaskDbHelper singleton using the application context.
 */
package com.obdera.accmobile.personal.task;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabase;

public class TaskDatabase extends BaseDatabase {

    private static TaskDatabase instance;

    public static TaskDatabase getInstance() {
        if (null == instance) {
            instance = new TaskDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = TaskDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }

}
