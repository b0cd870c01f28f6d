/*
 * Opens the acc_update.db SQLite file at schema version 1 and creates the update_version table on
 * first open.
 */
package com.obdera.accmobile.app.updateversion.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UpdateVersionDbHelper extends SQLiteOpenHelper {

	public UpdateVersionDbHelper(Context context) {
		super(context, "acc_update.db", null, 1);
	}

	private static UpdateVersionDbHelper instance;

	/**
	 * Lazily creates a single helper. The context from the first call is kept, and later context
	 * arguments are ignored.
	 */
	public static UpdateVersionDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateVersionDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is TEXT, so version codes and status are stored and matched as strings.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "update_version(_id integer primary key autoincrement, "
				+ "Downloadpath TEXT, ignoreday TEXT, info TEXT, msg TEXT, upcount TEXT, updateValue TEXT, vercode TEXT, vername TEXT,status TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
