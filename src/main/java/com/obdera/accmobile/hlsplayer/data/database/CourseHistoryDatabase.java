/*
 * Hands out one shared access object whose openDatabase takes the writable database from the
 * single CourseHistoryDbHelper, so its callers work on course_history.db.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import com.obdera.framework.db.BaseDatabase;

public class CourseHistoryDatabase extends BaseDatabase {

	private static CourseHistoryDatabase instance;

	public static CourseHistoryDatabase getInstance() {
		if(instance == null) {
			instance = new CourseHistoryDatabase();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		this.database = CourseHistoryDbHelper.getInstance().getWritableDatabase();
	}

}
