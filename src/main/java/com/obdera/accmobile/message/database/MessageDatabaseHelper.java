/*
 * Keeps one process-wide SQLiteOpenHelper for message.db, created on the first getInstance and
 * holding the application context. The framework calls onCreate once, when the file is first
 * opened, and it builds both tables there.
 */
package com.obdera.accmobile.message.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The message database: the followed users and fans kept for the contact lists
 * (message_follow_fans), and the read state of the service notices (message_sn).
 */
public class MessageDatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "message.db";
    private static final int VERSION = 1;
    private static MessageDatabaseHelper instance;

    public static synchronized MessageDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton does not hold an Activity
            // alive.
            instance = new MessageDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private MessageDatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes the statement harmless when a table is already there. Every column
        // except _id is text, so ids are stored as strings.
        db.execSQL("create table if not exists message_follow_fans (_id integer primary key autoincrement,"
                + " userId text, memberUserId text, memberUserName text, fullName text, headPhotoUrl text, remark text)");
        db.execSQL("create table if not exists message_sn (_id integer primary key autoincrement,"
                + " userID text, msgID text, topicID text, readTag text)");
    }

    /**
     * With no upgrade steps, raising VERSION leaves tables on existing installs as they are. Only
     * new installs run onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
