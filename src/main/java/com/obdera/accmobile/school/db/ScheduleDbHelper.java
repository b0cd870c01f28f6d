/*
 * Opens acc_school.db at version 3 through one shared helper. onCreate makes the schedule table
 * with every column, and onUpgrade keeps existing rows by adding only the columns an older table
 * lacks.
 */
package com.obdera.accmobile.school.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 功能:课程表缓存helper<br>
 */
public class ScheduleDbHelper extends SQLiteOpenHelper {

  private static ScheduleDbHelper instance = null;

  private ScheduleDbHelper(Context context) {
    // Raising this version number is what makes Android run onUpgrade on an existing database
    // file.
    super(context, "acc_school.db", null, 3);
  }

  public static ScheduleDbHelper getInstance(Context context) {
    if (instance == null) {
      instance = new ScheduleDbHelper(context);
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS schedule(" + "_id integer primary key autoincrement," + "teacherID TEXT," + "courseID TEXT," + "class_room TEXT," + "classDate TEXT," + "ID TEXT," + "beginTime TEXT," + "className TEXT," + "isSuccess TEXT," + "endTime TEXT," + "teacherName TEXT," + "courseName TEXT ," + "dateSign TEXT," + "date TEXT," + "questionnaireAddress TEXT ," + "typeName TEXT," + "scheduleRoom TEXT," + "scheduleTypeID TEXT" + ")");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    addMissingColumns(db);
  }

  /***
   * 为旧版本的 schedule 表补齐缺少的字段
   */
  private void addMissingColumns(SQLiteDatabase db) {
    // The table's stored CREATE statement is read back from sqlite_master; if no schedule table
    // exists, moveToFirst fails and nothing is added.
    Cursor cursor = db.rawQuery("SELECT sql FROM sqlite_master where tbl_name in ('schedule')", null);
    if (cursor.moveToFirst()) {
      String str = cursor.getString(0);
      // Matching is on lowercased text, and SQLite rewrites that stored statement on ALTER TABLE,
      // so a column added here is found on later upgrades and not added twice.
      if (!str.toLowerCase().contains("questionnaireaddress"))
        db.execSQL("alter table schedule add column questionnaireAddress TEXT");
      if (!str.toLowerCase().contains("typename"))
        db.execSQL("alter table schedule add column typeName TEXT");
      if (!str.toLowerCase().contains("scheduleroom"))
        db.execSQL("alter table schedule add column scheduleRoom TEXT");
      if (!str.toLowerCase().contains("scheduletypeid"))
        db.execSQL("alter table schedule add column scheduleTypeID TEXT");
    }
    cursor.close();
  }
}
