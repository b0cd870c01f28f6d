/*
 * A lazily created single instance whose openDatabase sets the inherited database field to the
 * writable database from ExamDbHelper, opened with the application context.
 */
package com.obdera.accmobile.exam.database;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDbManager;

/**
 * 管理习题数据库，通过 getInstance 获取该类的实例
 *
 */
public class ExamDatabaseManager extends BaseDbManager {
	private static ExamDatabaseManager instance;
	public static ExamDatabaseManager getInstance() {
		if (null == instance) {
			instance = new ExamDatabaseManager();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = ExamDbHelper.getInstance(BaseVolleyApplication.context)
				.getWritableDatabase();
	}


}
