package com.obdera.accmobile.course.database;

import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.course.dao.CourseDbHelper;
import com.obdera.framework.BaseVolleyApplication;

/** The course database (tables of CourseDbHelper), open for reading and writing. */
public class CourseDatabase {

    public static SQLiteDatabase getInstance() {
        return CourseDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
