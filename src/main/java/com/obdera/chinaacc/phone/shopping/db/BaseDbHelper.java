package com.obdera.chinaacc.phone.shopping.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A database helper with the deletes the order screens use.
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

	protected BaseDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/** Deletes the rows of the table that match; the number deleted. */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}
}
