/*
 * One shared helper per process: getInstance creates it on the first call, synchronised, from the
 * application context, so the static instance holds no activity.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 摇一摇数据库: the subjects each user picked to be shaken questions from. */
public class ShakeDbOpenHelper extends SQLiteOpenHelper {

    private static ShakeDbOpenHelper instance;

    private ShakeDbOpenHelper(Context context) {
        super(context, "shake.db", null, 1);
    }

    public static synchronized ShakeDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShakeDbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS shake_subject_record"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, eduSubjectID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With version 1 and IF NOT EXISTS, an upgrade creates the table only when it's missing
        // and leaves existing rows and columns as they are.
        onCreate(db);
    }
}
