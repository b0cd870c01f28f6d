/*
 * Gives the course database its own shared manager, which opens it in writable mode through
 * CourseDbHelper using the application context.
 */
package com.obdera.accmobile.course.db;

import com.obdera.accmobile.course.dao.CourseDbHelper;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDbManager;

public class CourseDbManager extends BaseDbManager {

    private static CourseDbManager instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static CourseDbManager getInstance() {
        if (instance == null) {
            instance = new CourseDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = CourseDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
