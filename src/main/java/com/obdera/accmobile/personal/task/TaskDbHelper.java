/*
 * Creates and versions the local SQLite file acc_task.db with three task tables: history entries,
 * exercise counts and play times. A single helper is kept, built from the context passed on the
 * first getInstance call; later contexts are ignored.
 */
package com.obdera.accmobile.personal.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskDbHelper extends SQLiteOpenHelper {

    /**
     * With the version at 1, onUpgrade runs only after this number is raised above the version
     * stored on the device.
     */
    private static final int VERSION = 1;
    private static TaskDbHelper instance;

    private TaskDbHelper(Context context) {
        super(context, "acc_task.db", null, VERSION);
    }

    public static TaskDbHelper getInstance(Context context) {

        if (null == instance) {

            instance = new TaskDbHelper(context);
        }
        return instance;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every column except _id is TEXT, so counts, flags and times are stored and matched as
        // strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS task_history("
                + "_id integer primary key autoincrement,"
                + "userID TEXT,"
                + "useID TEXT,"
                + "taskType TEXT,"
                + "time TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS task_do_exercise_num("
                + "_id integer primary key autoincrement,"
                + "userID TEXT,"
                + "useID TEXT,"
                + "taskType TEXT,"
                + "isFree TEXT,"
                + "doExerciseNum TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS task_play_time("
                + "_id integer primary key autoincrement,"
                + "userID TEXT,"
                + "useID TEXT,"
                + "taskType TEXT,"
                + "isFree TEXT,"
                + "time TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only upgrades from version 1 to 2, 3 or 4 are handled; any other version pair leaves the
        // schema unchanged.
        if (oldVersion == 1 && newVersion == 2) {

            db.execSQL("alter table task_history add userID message VARCHAR");

        } else if (oldVersion == 1 && newVersion == 3) {

            db.execSQL("alter table task_history");

        } else if (oldVersion == 1 && newVersion == 4) {

            db.execSQL("alter table task_history");

        }
    }

}
