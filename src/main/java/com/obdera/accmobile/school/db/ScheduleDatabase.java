/*
 * Gives the schedule cache one shared BaseDatabase whose openDatabase takes the writable database
 * from the ScheduleDbHelper singleton, built with the application context.
 */
package com.obdera.accmobile.school.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabase;

/**
 * 功能:缓存课程表<br>
 */
public class ScheduleDatabase extends BaseDatabase {

	private static ScheduleDatabase instance;

	public static ScheduleDatabase getInstance() {
		if (instance == null) {
			instance = new ScheduleDatabase();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = ScheduleDbHelper.getInstance(BaseVolleyApplication.appContext)
				.getWritableDatabase();
	}

}
