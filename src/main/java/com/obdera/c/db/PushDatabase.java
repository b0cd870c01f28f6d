/*
 * Provides one shared database object for push messages, opening it writable through the single
 * PushDbOpenHelper with the application context held by BaseVolleyApplication.
 */
package com.obdera.c.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabase;

/**
 * 有关消息推送的数据库
 * 
 */
public class PushDatabase extends BaseDatabase {

	private static PushDatabase instance;

	public static PushDatabase getInstance() {
		if (instance == null) {
			instance = new PushDatabase();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = PushDbOpenHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
	}

}
