/*
 * Records the law categories a user has recently viewed, in the LawCategoryHistory table of the
 * shared DatabaseManager database. addHistory inserts a row stamped with the current time.
 * updateHistory restamps the existing rows for a category id and returns how many changed.
 * getHistory returns at most three categories, newest first. addHistory inserts without checking
 * for an existing row, so a caller that wants one row per category can call updateHistory first
 * and add only when it returns 0.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.framework.util.DateUtil;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述:找法规模块、分类页面最近浏览的分类
 */
public class CategoryHistoryDao {

    private String tag = CategoryHistoryDao.class.getSimpleName();
    private Context context;
    private SQLiteDatabase db;

    public CategoryHistoryDao(Context context) {
        this.context = context;
        this.db = DatabaseManager.getInstance().getDatabase();
    }

    /**
     * 插入分类
     */
    public void addHistory(CategoryContentBean categoryEntity) {
        if (categoryEntity != null) {
            // Every value is bound as text, including the numeric id, column id and level.
            DatabaseManager
                    .getInstance()
                    .execSQL("insert into LawCategoryHistory(cateName,cateID,cateDate,columnId,columnLevel) values(?,?,?,?,?)",
                            new String[]{categoryEntity.getName(), String.valueOf(categoryEntity.getId()),
                                    DateUtil.format(new Date()), String.valueOf(categoryEntity.getColumnId()),
                                    String.valueOf(categoryEntity.getColumnLevel())});
        }
    }

    /**
     * 获取三条最近浏览分类
     */
    public List<CategoryContentBean> getHistory() {
        List<CategoryContentBean> categories = new ArrayList<CategoryContentBean>();
        try {
            // Rows come newest first by the cateDate text written from DateUtil.format.
            Cursor cursor = DatabaseManager.getInstance().rawQuery("select * from LawCategoryHistory order by cateDate desc",
                    null);
            while (cursor.moveToNext()) {
                // The size check runs before each row is read. With five stored rows, the first
                // three are returned and the cursor closes as the fourth row comes up.
                if (categories.size() >= 3) {
                    cursor.close();
                    return categories;
                } else {
                    CategoryContentBean category = new CategoryContentBean();
                    category.setId(cursor.getInt(cursor.getColumnIndex("cateID")));
                    category.setName(cursor.getString(cursor.getColumnIndex("cateName")));
                    category.setColumnId(cursor.getInt(cursor.getColumnIndex("columnId")));
                    category.setColumnLevel(cursor.getInt(cursor.getColumnIndex("columnLevel")));
                    categories.add(category);
                }
            }
            cursor.close();
            return categories;
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
            return categories;
        }
    }

    /**
     * 根据分类更新数据
     */
    public int updateHistory(CategoryContentBean category) {
        // -1 marks a null category; otherwise the result is the row count from update, 0 when no
        // row has that id.
        if (category == null) {
            return -1;
        }
        String whereClause = "cateID = ?";
        String[] whereArg = {String.valueOf(category.getId())};
        ContentValues value = new ContentValues();
        value.put("cateID", category.getId());
        // Refreshing cateDate moves this category to the top of getHistory's order.
        value.put("cateDate", DateUtil.format(new Date()));
        value.put("cateName", category.getName());
        value.put("columnId", category.getColumnId());
        value.put("columnLevel", category.getColumnLevel());
        return DatabaseManager.getInstance().update("LawCategoryHistory", value, whereClause, whereArg);
    }
}
