/*
 * Stores laws in the LawEntity table with a text favourite flag and reads them back. saveLaw works
 * as an upsert keyed by lawID. isFavourite and getFavouriteLaws read rows whose flag is '1'. The
 * two delete methods remove rows either by flag or by id. All methods are static and go through
 * the shared DatabaseManager instance.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.ArrayList;
import java.util.List;

public class FavouriteLawDao {

    /**
     * lawFavourite is written as given into isFavourite, and the readers here count only '1' as a
     * favourite. For example, saving with '1' makes isFavourite(id) return true, while saving
     * again with '0' makes it return false.
     */
    public static void saveLaw(LawEntity lawEntity, String lawFavourite) {
        String[] args = {lawEntity.getId()};
        ContentValues values = new ContentValues();
        values.put("area", lawEntity.getArea());
        values.put("lawID", lawEntity.getId());
        values.put("lawName ", lawEntity.getName());
        values.put("newuser", lawEntity.getNewuser());
        values.put("piwen", lawEntity.getPiwen());
        values.put("sort", lawEntity.getSort());
        values.put("sx", lawEntity.getSx());
        values.put("sxdate", lawEntity.getSxdate());
        values.put("title", lawEntity.getTitle());
        values.put("type", lawEntity.getType());
        values.put("uptime", lawEntity.getUptime());
        values.put("wenhao", lawEntity.getWenhao());
        values.put("zxdate", lawEntity.getZxdate());
        values.put("isFavourite", lawFavourite);
        values.put("bbdate", lawEntity.getBbdate());
        values.put("filePath", lawEntity.getFilepath());

        // The update comes first and hits every row with this lawID, so saving a law a second time
        // overwrites its fields and flag instead of adding a row.
        int count = DatabaseManager.getInstance().update("LawEntity", values,
                "lawID = ?", args);
        // 没有可更新的记录时插入新记录
        if (count <= 0) {
            DatabaseManager.getInstance().insert("LawEntity", null,
                    values);
        }
    }

    /**
     * 判断该法规是否被收藏
     *
     * @param lawId 法规的id
     * @return true 表示已经收藏 false 表示未被收藏
     */
    public static boolean isFavourite(String lawId) {
        String sql = "select isFavourite from LawEntity where lawID = ?";
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[]{lawId});
        boolean result = false;
        // Every matching row is checked, and result becomes true if any of them holds '1'. No
        // match or a null cursor leaves result false.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String isFavourite = cursor.getString(cursor
                        .getColumnIndex("isFavourite"));
                if (isFavourite.equals("1")) {
                    result = true;
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取收藏的法规列表
     *
     * @param sortId 行业分类
     *
     * @return List<LawEntity> list
     */
    public static List<LawEntity> getFavouriteLaws(String sortId) {
        // The column has TEXT affinity, so SQLite compares the literal 1 as the text '1', which
        // matches rows saved with the flag '1'.
        String selection = "isFavourite = 1 and sort = ?";
        String[] selectionArgs = {sortId};
        Cursor cursor = DatabaseManager.getInstance().rawQuery("select * from LawEntity where " +
                selection, selectionArgs);
        // Stays null only when the cursor is null; a query with no matches returns an empty list.
        List<LawEntity> lawEntityList = null;
        if (cursor != null) {
            lawEntityList = new ArrayList<LawEntity>();
            while (cursor.moveToNext()) {
                // Every column except _id and isFavourite is copied back; the flag is already
                // implied by the query.
                LawEntity lawEntity = new LawEntity();

                lawEntity.setArea(cursor.getString(cursor.getColumnIndex("area")));

                lawEntity.setBbdate(cursor.getString(cursor
                        .getColumnIndex("bbdate")));

                lawEntity.setFilepath(cursor.getString(cursor.getColumnIndex("filePath")));


                lawEntity.setId(cursor.getString(cursor.getColumnIndex("lawID")));

                lawEntity.setName(cursor.getString(cursor
                        .getColumnIndex("lawName")));

                lawEntity.setNewuser(cursor.getString(cursor
                        .getColumnIndex("newuser")));

                lawEntity.setPiwen(cursor.getString(cursor
                        .getColumnIndex("piwen")));

                lawEntity.setSort(cursor.getString(cursor
                        .getColumnIndex("sort")));

                lawEntity.setSx(cursor.getString(cursor.getColumnIndex("sx")));

                lawEntity.setSxdate(cursor.getString(cursor
                        .getColumnIndex("sxdate")));

                lawEntity.setTitle(cursor.getString(cursor
                        .getColumnIndex("title")));

                lawEntity.setType(cursor.getString(cursor
                        .getColumnIndex("type")));

                lawEntity.setUptime(cursor.getString(cursor
                        .getColumnIndex("uptime")));

                lawEntity.setWenhao(cursor.getString(cursor
                        .getColumnIndex("wenhao")));

                lawEntity.setZxdate(cursor.getString(cursor
                        .getColumnIndex("zxdate")));

                lawEntityList.add(lawEntity);
            }
            cursor.close();
        }
        return lawEntityList;
    }

    /**
     * 根据收藏的状态删除数据
     */
    public static void deleteByFavourite(String isFavourite) {
        // The value is bound as given, so only rows holding exactly that string are removed. For
        // example, passing '1' clears every favourite.
        String sql = "delete from LawEntity where isFavourite = ?";
        DatabaseManager.getInstance().execSQL(sql, new Object[]{isFavourite});
    }

    /**
     * 根据法规id删除收藏法规
     *
     * @param lawId -id
     */
    public static void deleteLaw(String lawId) {
        // Removes every row with this lawID, whatever its favourite flag.
        String[] args = {lawId};
        String sql = "delete from LawEntity where lawID = ?";
        DatabaseManager.getInstance().execSQL(sql, args);
    }

}
