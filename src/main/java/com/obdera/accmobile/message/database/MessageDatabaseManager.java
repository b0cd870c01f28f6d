/*
 * Gives the message module one shared database manager whose openDatabase opens the message
 * database writable through its helper, using the application context.
 */
package com.obdera.accmobile.message.database;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabaseManager;

public class MessageDatabaseManager extends BaseDatabaseManager {

	private static MessageDatabaseManager instance;

	public static MessageDatabaseManager getInstance() {
		if (instance == null) {
			instance = new MessageDatabaseManager();
		}
		return instance;
	}

	// 打开数据库
	@Override
	public void openDatabase() {
		database = MessageDatabaseHelper.getInstance(BaseVolleyApplication.context)
				.getWritableDatabase();
	}
}
