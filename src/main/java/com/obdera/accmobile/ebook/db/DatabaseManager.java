/*
 * Lazily created singleton whose openDatabase fills the inherited database field with
 * DatabaseHelper's writable database, built from the application context.
 */
package com.obdera.accmobile.ebook.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabaseManager;

public class DatabaseManager extends BaseDatabaseManager {

	private static DatabaseManager instance;

	public static DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = DatabaseHelper.getInstance(BaseVolleyApplication.context)
				.getWritableDatabase();

	};

}
