package com.obdera.chinaacc.phone.shopping.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The local course tables of the order screens: the subjects and courses last read, and the
 * courses each user has opened (user_course).
 */
public class ShoppingDbHelper extends BaseDbHelper {

	private static final String NAME = "shopping.db";
	private static final int VERSION = 1;

	public ShoppingDbHelper(Context context) {
		super(context, NAME, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS subject (subject_id TEXT, name TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS course (course_id TEXT, subject_id TEXT, name TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS user_course (uid TEXT, course_id TEXT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Empties one of the tables. */
	public void clearTable(String table) {
		getWritableDatabase().delete(table, null, null);
	}
}
