/*
 * Defines the SQLite schema for the tax-rule database file acc_taxrule.db at schema version 2 and
 * hands out one shared helper. onCreate issues one create-table-if-not-exists statement per table,
 * so it can run against an existing database without error. onUpgrade relies on that by running
 * its version-specific step and then calling onCreate again. DatabaseManager opens the writable
 * database through getInstance, and the DAO classes read and write the tables declared here.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库创建类
 */

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * 构造函数
     *
     * @param context
     */
    public DatabaseHelper(Context context) {

        // The version 2 passed here is compared by SQLiteOpenHelper with the version stored in the
        // file. Raising it makes onUpgrade run once on the next open, with the stored number as
        // oldVersion.
        super(context, "acc_taxrule.db", null,
                2);

    }

    /**
     * Shared helper, built on the first getInstance call and reused after that.
     */
    private static DatabaseHelper instance;

    /**
     * 获取SQLiteOpenHelper实例
     *
     * @param context 应用程序上下文
     * @return SQLiteOpenHelper实例
     */
    public static DatabaseHelper getInstance(Context context) {

        // The context is used only on the first call; later calls return the helper built then,
        // whatever context they pass.
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * 创建数据库表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every helper below uses 'create table if not exists', so repeating a call or rerunning
        // onCreate leaves existing tables and their rows in place.
        createSearchHistoryTable(db);
        createSearchHistoryTable(db);
        createRegionTable(db);
        createOrganizationTable(db);
        createCategoryTable(db);
        createRecentlyChoiceAreaTable(db); //新建立一张最近选择地区的表
        createCategoryHistoryTable(db); //新建一张最近搜索行业的表
        createLawEntityTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 runs the CategoryModelDao clearAll step; any other old
        // version goes straight to table creation.
        if (oldVersion == 1) {
            CategoryModelDao categoryModelDao = new CategoryModelDao();
            categoryModelDao.clearAll();
        }
        // Runs after the version step so that tables added since the old version get created.
        // Existing tables are kept as they are, and no columns are added to them, because each
        // statement is create-if-not-exists.
        onCreate(db);
    }

    /**
     * 搜索历史表
     *
     * @param db
     */
    private void createSearchHistoryTable(SQLiteDatabase db) {
        // searchDate is an INTEGER so rows can be sorted by time. LawSearchDao stores millisecond
        // timestamps here and reads rows with searchType '0' as keyword searches.
        db.execSQL("create table if not exists LawSearchHistoryModel("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "area text,"
                + "wenhao text,"
                + "endDate text,"
                + "startDate text,"
                + "keyword text,"
                + "orgnization text,"
                + "orgId text,"
                + "cateId text,"
                + "searchType text,"
                + "searchDate INTEGER)");
    }

    /**
     * 所有行业表
     *
     * @param db
     */
    private void createCategoryTable(SQLiteDatabase db) {
        // importantOrder is the sort key LawSearchDao.getCategories uses, and the column names
        // here must match the strings it reads.
        db.execSQL("create table if not exists LawCategoryModel("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cateID text,"
                + "commonOrder integer,"
                + "important integer,"
                + "cateName text,"
                + "importantOrder integer," +
                "columnId text,columnLevel text,parentCateID text" +
                ")");
    }

    /**
     * 法规所有地区表
     *
     * @param db
     */
    private void createRegionTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists LawRegionModel("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "provinceEname text,"
                + "provinceID text,"
                + "provinceName text" + ")");
    }

    /**
     * 发文单位
     *
     * @param db
     */
    private void createOrganizationTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists LawOrganizationModel("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "orgID text,"
                + "orgName text" + ")");
    }

    /**
     * 最近的地区列表
     *
     * @param db
     */
    private void createRecentlyChoiceAreaTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists RecentlyChoiceArea"
                + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "areaId text, "
                + "areaName text, "
                + "choiceDate text" + ")");
    }

    /**
     * 最近搜索的行业列表
     *
     * @param db
     */
    private void createCategoryHistoryTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists LawCategoryHistory"
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cateName text,"
                + "cateID text,"
                + "cateDate text,"
                + "columnId text," + "columnLevel text"
                + ")");
    }

    /**
     * 法规列表
     *
     * @param db
     */
    private void createLawEntityTable(SQLiteDatabase db) {
        // Rows are addressed by lawID rather than _id: FavouriteLawDao updates and deletes by
        // lawID. isFavourite holds the text flag that the readers treat as favourite only when it
        // equals '1'.
        db.execSQL("create table if not exists LawEntity"
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "area TEXT,"
                + "bbdate TEXT,"
                + "lawID TEXT,"
                + "lawName TEXT,"
                + "newuser TEXT,"
                + "piwen TEXT,"
                + "sort TEXT,"
                + "sx TEXT,"
                + "sxdate TEXT,"
                + "title TEXT,"
                + "type TEXT,"
                + "uptime TEXT,"
                + "wenhao TEXT,"
                + "zxdate TEXT,"
                + "isFavourite TEXT,"
                + "filePath TEXT"
                + ")");
    }

}
