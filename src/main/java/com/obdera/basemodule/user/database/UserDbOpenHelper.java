/*
 * Single SQLiteOpenHelper for user.db at schema version 2. onCreate builds user_login with all
 * seven columns. onUpgrade brings a version-1 file up by adding unionID and loginType only when
 * the stored table definition lacks them.
 */
package com.obdera.basemodule.user.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.log.Logger;

public class UserDbOpenHelper extends SQLiteOpenHelper {
    private static UserDbOpenHelper instance;

    private UserDbOpenHelper(Context context) {
        // Version 2 is compared with the version stored in the file, and a lower stored version
        // triggers onUpgrade; raising this number needs a matching branch in onUpgrade.
        super(context, "user.db", null, 2);
    }

    /**
     * Only the first context passed is used; once the instance exists, later calls ignore their
     * argument.
     */
    public static UserDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDbOpenHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_login(_id integer primary key autoincrement,userName TEXT, userID TEXT,userPsw TEXT, sid TEXT,unionID TEXT,loginType TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVerison, int newVersion) {
        // Only an old version of 1 changes anything, and every other old version leaves the schema
        // as it is.
        if (oldVerison == 1) {
            Logger.log("tag", "版本升级了" + "    oldVersion = " + oldVerison + "    newVersion = " + newVersion);
            //动态获取正确的数据库创建语句并比对
            //版本二升级是为了增加unionID 和loginType 字段
            String sql = "SELECT  sql FROM sqlite_master where tbl_name='user_login'";
            Cursor c = sqLiteDatabase.rawQuery(sql, null);
            // The sql column of sqlite_master holds the table's CREATE text, which is tested in
            // lower case, so the declared unionID matches "unionid" and the column is not added
            // twice. If no row comes back, nothing is altered.
            if (c.moveToFirst()) {
                if (!c.getString(0).toLowerCase().contains("unionid")) {
                    sqLiteDatabase.execSQL("alter table user_login add column unionID TEXT");
                }
                if (!c.getString(0).toLowerCase().contains("logintype")) {
                    sqLiteDatabase.execSQL("alter table user_login add column loginType TEXT");
                }
            }
            c.close();
        }
    }
}
