/*
 * Hands out one shared access object whose openDatabase takes the writable database of the
 * AccPlayerDbHelper singleton, built from the application context.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabase;

public class StudyTimeDatabase extends BaseDatabase {

	private static StudyTimeDatabase instance;

	public static StudyTimeDatabase getInstance() {
		if(instance == null) {
			instance = new StudyTimeDatabase();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		this.database = AccPlayerDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
	}
	
}
