/*
 * Gives the course DAOs one shared BaseDatabase. openDatabase fills its database field with the
 * writable acc_course.db from CourseDbHelper, built on the application context.
 */
package com.obdera.accmobile.course.dao;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabase;

public class DatabaseManager extends BaseDatabase {
	private static DatabaseManager instance;

	public static DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	/**
	 * 打开数据库
	 */
	@Override
	public void openDatabase() {
		database = CourseDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
	}
}
