/*
 * Creates and versions the SQLite file that holds received push messages, keeping one helper per
 * process so every caller shares the same connection source.
 */
package com.obdera.c.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushDbOpenHelper extends SQLiteOpenHelper {

	private static PushDbOpenHelper instance;

	private PushDbOpenHelper(Context context) {
		// Schema version 1; raising it makes Android call onUpgrade on the next open.
		super(context,"jmesssage.db" , null, 1);
	}

	// 单例模式获取instance
	public static PushDbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PushDbOpenHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS jpush_message(_id integer primary key autoincrement,"
				+ "msg TEXT,"
				+ "uid TEXT,"
				+ "msgID TEXT, "
				+ "pushStyle TEXT, "
				+ "pushContent TEXT,"
				+ "url TEXT,"
				+ "publisher TEXT,"
				+ "styleName TEXT,"
				+ "categoryName TEXT,"
				+ "pushDate TEXT,"
				+ "pushID TEXT,"
				+ "pushAction TEXT,"
				+ "pushCategory TEXT,"
				+ "action TEXT,"
				+ "rowNum TEXT,"
				+ "pushTitle TEXT,"
				+ "pushData TEXT,"
				+ "isRead integer"+")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The CREATE statement uses IF NOT EXISTS, so an upgrade keeps the existing table and its
		// rows and adds no new columns.
		onCreate(db);
	}
}
