/*
 * Caches the full list of law categories in the LawCategoryModel table. saveCategory inserts one
 * row, and clearCategories or clearAll empty the table. getCategories reads every row back into
 * CategoryContentBean objects. Inserts are not deduplicated, so reloading the cache means clearing
 * the table and then saving each category.
 */
package com.obdera.accmobile.taxrule.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:分类数据
 */
public class CategoryModelDao {

    private SQLiteDatabase db;

    public CategoryModelDao() {
        this.db = DatabaseManager.getInstance().getDatabase();
    }

    /**
     * 插入数据
     */
    public void saveCategory(CategoryContentBean category) {
        if (category != null) {
            // Every field, including the numeric ones, is bound as text.
            DatabaseManager
                    .getInstance()
                    .execSQL("insert into LawCategoryModel(cateId,cateName,parentCateId,important,importantOrder,commonOrder,columnId,columnLevel) values (?,?,?,?,?,?,?,?)",
                            new String[]{String.valueOf(category.getId()), category.getName(),
                                    String.valueOf(category.getPid()),
                                    String.valueOf(category.getImportant()), String.valueOf(category.getImportantOrder()),
                                    String.valueOf(category.getCommonOrder()),String.valueOf(category.getColumnId()),String.valueOf(category.getColumnLevel())});
        }
    }

    /**
     * 清空分类数据
     */
    public void clearCategories() {
        DatabaseManager
                .getInstance()
                .execSQL("delete from LawCategoryModel");
    }

    /**
     * 获取全部数据
     */
    public List<CategoryContentBean> getCategories() {
        List<CategoryContentBean> categories = new ArrayList<CategoryContentBean>();
        // No ORDER BY is used, so callers get rows in the table's own order and must sort by
        // importantOrder or commonOrder themselves.
        Cursor cursor = DatabaseManager.getInstance()
                .rawQuery("select * from LawCategoryModel", null);
        while (cursor.moveToNext()) {
            CategoryContentBean category = new CategoryContentBean();
            category.setId(cursor.getInt(cursor.getColumnIndex("cateID")));
            // commonOrder and importantOrder are read as strings and parsed, so a null or
            // non-numeric stored value throws NumberFormatException and the whole read fails;
            // values written by saveCategory are String.valueOf of an int and parse back.
            category.setCommonOrder(Integer.parseInt(cursor.getString(cursor.getColumnIndex("commonOrder"))));
            category.setImportant(cursor.getInt(cursor.getColumnIndex("important")));
            category.setName(cursor.getString(cursor.getColumnIndex("cateName")));
            category.setImportantOrder(Integer.parseInt(cursor.getString(cursor.getColumnIndex("importantOrder"))));
            category.setColumnId(cursor.getInt(cursor.getColumnIndex("columnId")));
            category.setColumnLevel(cursor.getInt(cursor.getColumnIndex("columnLevel")));
            category.setPid(cursor.getInt(cursor.getColumnIndex("parentCateID")));
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    /*
     * 清空数据
     */
    public void clearAll() {
        // Same effect as clearCategories, through the execSQL overload that takes bind arguments.
        DatabaseManager.getInstance().execSQL("delete from LawCategoryModel", (Object[]) null);
    }

}
