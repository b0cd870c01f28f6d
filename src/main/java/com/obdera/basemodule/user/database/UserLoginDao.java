/*
 * Static helpers over the user_login table, reached through the shared UserDbManager. saveUser
 * empties the table and inserts the given user's six stored fields, and findUser looks a row up by
 * userID. findFirstUser returns the first row read, and clearUsers deletes every row. Both lookups
 * return null when no row is found.
 */
package com.obdera.basemodule.user.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.basemodule.user.User2;

/**
 * desc: 用户登录信息
 */
public class UserLoginDao {
    public static void saveUser(User2 user2) {
        // Clearing first means a second save replaces the earlier user instead of adding a row.
        clearUsers();
        String[] selectionArgs = {user2.getUserName()};
        ContentValues contentValues = new ContentValues();
        contentValues.put("userName", user2.getUserName());
        contentValues.put("userID", user2.getUserId());
        contentValues.put("userPsw", user2.getUserPsw());
        contentValues.put("sid", user2.getSid());
        contentValues.put("unionID", user2.getUnionId());
        contentValues.put("loginType", user2.getLoginType());
        UserDbManager.getInstance()
                .insert("user_login",
                        null, contentValues);
    }

    public static User2 findUser(String userId) {
        User2 user2 = null;
        String[] selectionArgs = {userId};
        // The ? binds userId as an argument, so its text is not spliced into the SQL; if several
        // rows match, only the first one read is returned.
        String finduserlogin_sql = "select * from user_login where userID = ?";
        Cursor cursor = UserDbManager.getInstance().rawQuery(
                finduserlogin_sql, selectionArgs);
        if (cursor.moveToNext()) {
            user2 = new User2();
            // Columns are found by name because select * orders them differently on a fresh table
            // and on a version-1 table, where onUpgrade appends unionID and loginType at the end.
            user2.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            user2.setUserPsw(cursor.getString(cursor
                    .getColumnIndex("userPsw")));
            user2.setUserId(cursor.getString(cursor.getColumnIndex("userID")));
            user2.setSid(cursor.getString(cursor.getColumnIndex("sid")));
            user2.setUnionId(cursor.getString(cursor.getColumnIndex("unionID")));
            user2.setLoginType(cursor.getString(cursor.getColumnIndex("loginType")));
        }
        cursor.close();

        return user2;
    }

    public static User2 findFirstUser() {
        User2 user2 = null;
        // There is no ORDER BY, so the first row is whichever one SQLite yields; after saveUser
        // the table holds only the row just inserted.
        String finduserlogin_sql = "select * from user_login";
        Cursor cursor = UserDbManager.getInstance().rawQuery(
                finduserlogin_sql, null);
        if (cursor.moveToNext()) {
            user2 = new User2();
            user2.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            user2.setUserPsw(cursor.getString(cursor
                    .getColumnIndex("userPsw")));
            user2.setUserId(cursor.getString(cursor.getColumnIndex("userID")));
            user2.setSid(cursor.getString(cursor.getColumnIndex("sid")));
            user2.setUnionId(cursor.getString(cursor.getColumnIndex("unionID")));
            user2.setLoginType(cursor.getString(cursor.getColumnIndex("loginType")));
        }
        cursor.close();
        return user2;
    }

    public static void clearUsers() {
        String sql_delete_user_sql = "delete from user_login";
        // This runs as a raw statement with no WHERE clause, so every stored login is removed.
        UserDbManager.getInstance().execSQL(sql_delete_user_sql);
    }
}
