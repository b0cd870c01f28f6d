/*
 * Keeps recently chosen areas in the RecentlyChoiceArea table. addArea appends a row, updateArea
 * rewrites the row matched by area name, and getAreas returns the newest areas first by
 * choiceDate. addArea does not check for duplicates, so one row per area depends on callers using
 * updateArea for an area already stored.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.taxrule.entity.AreaEntity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:地区模块最近浏览的地区
 */
public class RecentAreaDao {

    private Context context;
    private SQLiteDatabase db;

    public RecentAreaDao(Context context) {
        this.context = context;
        this.db = DatabaseManager.getInstance().getDatabase();
    }

    /**
     * 插入地区
     */
    public void addArea(AreaEntity2 area) {
        if (area != null) {
            DatabaseManager.getInstance()
                    .execSQL("insert into RecentlyChoiceArea (areaId, areaName, choiceDate) values(?,?,?)",
                            new String[]{area.getAreaId(), area.getAreaName(), area.getChoiceDate()});
        }
    }

    /**
     * 获取近期选择的地区
     */
    public List<AreaEntity2> getAreas() {
        List<AreaEntity2> areas = new ArrayList<AreaEntity2>();
        Cursor cursor = DatabaseManager.getInstance().rawQuery("select * from RecentlyChoiceArea order by choiceDate desc", null);
        while (cursor.moveToNext()) {
            // The check is size > 3, so up to four areas are returned. With six rows, four are
            // added and the cursor closes as the fifth comes up.
            if (areas.size() > 3) {
                cursor.close();
                return areas;
            } else {
                AreaEntity2 area = new AreaEntity2();
                // choiceDate and areaId are read as ints and turned back into strings, so they
                // come back as whole-number text.
                area.setChoiceDate(String.valueOf(cursor.getInt(cursor.getColumnIndex("choiceDate"))));
                area.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
                area.setAreaId(String.valueOf(cursor.getInt(cursor.getColumnIndex("areaId"))));
                areas.add(area);
            }
        }
        cursor.close();
        return areas;
    }

    /**
     * 根据区域名称更新数据
     */
    public int updateArea(AreaEntity2 area) {
        // The match key is areaName, not areaId. The return value is the number of rows changed, 0
        // when the name is not stored.
        String whereClause = "areaName = ?";
        String[] whereArg = {area.getAreaName()};
        ContentValues value = new ContentValues();
        value.put("areaId", area.getAreaId());
        value.put("areaName", area.getAreaName());
        value.put("choiceDate", area.getChoiceDate());
        return DatabaseManager.getInstance().update("RecentlyChoiceArea", value, whereClause, whereArg);
    }

}
