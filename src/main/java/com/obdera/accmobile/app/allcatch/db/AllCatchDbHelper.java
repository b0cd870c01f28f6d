/*
 * Opens the all_catch_click.db SQLite file at schema version 1 through one shared helper. It
 * defines that file's single all_catch table, with upDataTime as a TEXT primary key and every
 * other column also TEXT.
 */
package com.obdera.accmobile.app.allcatch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AllCatchDbHelper extends SQLiteOpenHelper {

    private AllCatchDbHelper(Context context) {
        super(context, "all_catch_click.db", null, 1);
    }

    private static AllCatchDbHelper instance;

    /**
     * Only the context from the first call is used; later calls get the same helper whatever
     * context they pass.
     */
    public static AllCatchDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new AllCatchDbHelper(context);
        return instance;
    }

    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes this statement do nothing when all_catch already exists, which is
        // what lets onUpgrade simply call this method.
        String temp = "CREATE TABLE IF NOT EXISTS all_catch";
        temp += "(upDataTime TEXT primary key ," +//更新时间
                "clickViewID TEXT," + //点击的控件id
                "dateType TEXT," + //控件数据
                "attachVC TEXT," + //上一个页面
                "currentVC TEXT," + //点击进入的页面
                "viewID TEXT," + //控件的ID
                "viewPath TEXT," + //路径级别
                "time TEXT,"+ //控件点击时间
                "uid TEXT," + //用户id
                "netStatus TEXT," + //网络状态
                "netType TEXT," + //网络类型
                "netOperator TEXT," + //网络运营商
                "longitude TEXT," + //经度
                "latitude TEXT," + //纬度
                "remarks TEXT," + //备注
                "pageName TEXT," + //页面名称
                "appearTime TEXT," + //打开页面时间
                "disAppearTime TEXT," + //退出页面时间
                "pageRestTime TEXT," + //页面驻留时间
                "coorInParent TEXT," + //坐标点在父view中的坐标
                "coorInWindow TEXT)"; //坐标点在device中的坐标

        db.execSQL(temp);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This creates the table only if it is missing; existing rows and columns are kept
        // unchanged.
        onCreate(db);
    }

}
