/*
 * Opens the local cache database and creates its expert and topic tables the first time the file
 * is made. getInstance shares one helper built on the application context, so no Activity is held
 * by it.
 */
package com.telnofen.questionlibray.phone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the Q&A library's local cache: the ids of experts and topics seen (tables expert and
 * topic).
 */
public class QuestionDbHelper extends SQLiteOpenHelper {

    private static final String NAME = "question_cache.db";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the file; only a higher value
     * here leads it to call onUpgrade.
     */
    private static final int VERSION = 1;
    private static QuestionDbHelper instance;

    private QuestionDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Synchronized, so two threads calling at once cannot each build a helper. The context passed
     * after the first call is ignored.
     */
    public static synchronized QuestionDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each id is text with no key or uniqueness rule, so the same id can be stored in several
        // rows.
        db.execSQL("create table if not exists expert (id text)");
        db.execSQL("create table if not exists topic (id text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
