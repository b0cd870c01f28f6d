/*
 * Lazily created single DatabaseManager whose openDatabase points the inherited database field at
 * the writable database of the JiaoDatabaseHelper singleton, built with the application context.
 */
package com.obdera.accmobile.jijiao.service;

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
		database = JiaoDatabaseHelper.getInstance(BaseVolleyApplication.context)
				.getWritableDatabase();
	}

	
}
