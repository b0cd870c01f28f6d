/*
 * Keeps a tree of home columns in table level_user and per-column sort, net and recommend flags in
 * table second_column_sort. Level and parent ids are stored with a text prefix glued on:
 * saveLevelColumn prepends the caller's prefixes, and the two query methods pick rows whose
 * parentID equals levelId plus uid, then strip the prefixes off again. The prefix chain runs "" to
 * "f" to "s" to "t", each step giving the prefix of the next level's ids. second_column_sort is
 * joined and looked up by the prefixed levelID, so its keys must carry the same prefix as the
 * level_user rows.
 */
package com.obdera.accmobile.course.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.home.entity.HomeColumn;

import java.util.ArrayList;
import java.util.List;

public class LevelColumnDao {

    /**
     * Upsert keyed on the prefixed levelID and parentID pair; the same prefixed values are written
     * into the row, so later lookups must use the prefixed form. Example: levelPrefix "s",
     * parentPrefix "f", level id 7 and parent id 100 give the key ("s7", "f100").
     */
    public static void saveLevelColumn(HomeColumn hc, String levelPrefix,
                                       String parentPrefix) {
        ContentValues values = new ContentValues();
        String whereClause = "levelID = ? and parentID = ?";
        String whereArgs[] = {levelPrefix + hc.getLevelId(),
                parentPrefix + hc.getParentId()};
        values.put("columnFlag", hc.getSource());
        values.put("columnImg", hc.getImageUrl());
        values.put("columnName", hc.getName());
        values.put("columnUrl", hc.getUrl());
        values.put("columnType", hc.getColumnType());
        values.put("levelType", hc.getLevelType());
        values.put("levelID", levelPrefix + hc.getLevelId());
        values.put("parentID", parentPrefix + hc.getParentId());
        values.put("courseEduID", hc.getCourseEduId());
        values.put("shortTitle", hc.getShortTitle());
        values.put("typeID", hc.getTypeId());
        values.put("typeName", hc.getTypeName());
        values.put("typeOrder", hc.getTypeOrder());
        values.put("typeInnerOrder", hc.getTypeInnerOrder());
        int count = DatabaseManager.getInstance().update("level_user", values,
                whereClause, whereArgs);
        if (count <= 0) {
            DatabaseManager.getInstance().insert("level_user", null, values);
        }
    }

    public static String queryIsRecom(String levelId) {
        String sql = "select isRecom from second_column_sort where levelID = ?";
        String[] sqlArgs = {levelId};
        Cursor c = DatabaseManager.getInstance().rawQuery(sql, sqlArgs);
        // "0" when no row matches; with several rows the last one read wins.
        String isRecom = "0";
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                isRecom = c.getString(0);
            }
        }
        c.close();
        return isRecom;
    }

    public static void deleteLevelUsers() {
        // Only rows whose parentID is exactly "f1" are removed.
        String sql = "delete from level_user where parentID = ?";
        String[] sqlArgs = {"f1"};
        DatabaseManager.getInstance().execSQL(sql, sqlArgs);
    }

    public static void resetSecondColumnNet() {
        // Clears isNet on every row; after this, only rows saved again with net "1" are removed by
        // deleteNetSecondColumns.
        String sql = "update second_column_sort set isNet = ?";
        String[] sqlArgs = {"0"};
        DatabaseManager.getInstance().execSQL(sql, sqlArgs);
    }

    /**
     * Upsert keyed on levelID alone. net and recommed are stored as text, and countRecommended and
     * queryRecommendedColumns match isRecom against "1".
     */
    public static void saveSecondColumnSort(String levelId, int listOrder, String net, String recommed) {
        ContentValues values = new ContentValues();
        values.put("levelID", levelId);
        values.put("sort", listOrder);
        values.put("isNet", net);
        values.put("isRecom", recommed);
        String whereClause = "levelID = ?";
        String whereArgs[] = {levelId};
        int count = DatabaseManager.getInstance().update("second_column_sort", values, whereClause, whereArgs);
        if (count <= 0) {
            DatabaseManager.getInstance().insert("second_column_sort", null, values);
        }
    }

    public static int countRecommended() {
        int count = 0;
        // Counts by stepping through the rows rather than with SQL COUNT; the result is the number
        // of rows whose isRecom is "1".
        String sql = "select _id from second_column_sort where isRecom = ?";
        String[] sqlArgs = {"1"};
        Cursor c = DatabaseManager.getInstance().rawQuery(sql, sqlArgs);
        while (c.moveToNext()) {
            count++;
        }
        if (c != null) {
            c.close();
        }
        return count;
    }

    /**
     * True only when the table has no rows at all.
     */
    public static boolean isSecondColumnEmpty() {
        String sql = "select * from second_column_sort";
        Cursor c = DatabaseManager.getInstance().rawQuery(sql, null);
        if (c.moveToNext()) {
            c.close();
            return false;
        }
        c.close();
        return true;
    }

    public static List<HomeColumn> queryLevelColumns(String uid, String levelId) {
        List<HomeColumn> list = new ArrayList<>();
        String parentId = "";
        // Maps this level's prefix to the prefix carried by its children's ids. A null levelId
        // throws here, outside the try; any value not listed leaves parentId empty, so no prefix
        // is stripped from levelID.
        switch (levelId) {
            case "":
                parentId = "f";
                break;
            case "f":
                parentId = "s";
                break;
            case "s":
                parentId = "t";
                break;
            case "t":
                parentId = "";
                break;
        }
        try {
            String sql = "select columnFlag,columnImg,columnName,columnUrl,columnType,levelType,levelID,parentID,courseEduID "
                    + ",typeID,typeName,typeOrder,typeInnerOrder,shortTitle from level_user where parentID = ?";
            // Children are found by parentID = levelId + uid. Example: levelId "f" and uid "100"
            // match parentID "f100".
            String args[] = {levelId + uid};
            Cursor c = DatabaseManager.getInstance().rawQuery(sql, args);
            while (c.moveToNext()) {
                HomeColumn hc = new HomeColumn();
                hc.setColumnFlag(c.getString(0));
                hc.setColumnImg(c.getString(1));
                hc.setColumnName(c.getString(2));
                hc.setColumnUrl(c.getString(3));
                hc.setColumnType(c.getString(4));
                hc.setLevelType(c.getString(5));
                // replace removes every occurrence of the prefix, not only the leading one.
                // Continuing the example, levelID "s7" becomes "7" and parentID "f100" becomes
                // "100".
                hc.setLevelId(c.getString(6).replace(parentId, ""));
                hc.setParentId(c.getString(7).replace(levelId, ""));
                hc.setCourseEduId(c.getString(8));
                // Type fields, shortTitle and the recommend flag are filled only for level "f",
                // whose children carry the "s" prefix.
                if ("s".equals(parentId)) {
                    hc.setTypeId(c.getString(9));
                    hc.setTypeName(c.getString(10));
                    hc.setTypeOrder(c.getInt(11));
                    hc.setTypeInnerOrder(c.getInt(12));
                    // Re-adds the prefix to look up second_column_sort by its stored key; this
                    // runs one extra query per row.
                    hc.setIsRecom(queryIsRecom(parentId + hc.getLevelId()));
                    hc.setShortTitle(c.getString(13));
                }
                list.add(hc);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void deleteNetSecondColumns() {
        // Removes rows saved with net "1"; rows reset by resetSecondColumnNet survive.
        String sql = "delete from second_column_sort where isNet = ?";
        String args[] = {"1"};
        DatabaseManager.getInstance().execSQL(sql, args);
    }

    public static boolean hasSecondColumn(String secondColumnId) {
        // True when at least one row has exactly this levelID.
        String sql = "select * from second_column_sort where levelID = ?";
        String sqlArgs[] = new String[]{secondColumnId};
        Cursor c = DatabaseManager.getInstance().rawQuery(sql, sqlArgs);
        if (c.moveToNext()) {
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    public static List<HomeColumn> queryRecommendedColumns(String uid, String levelId) {
        List<HomeColumn> list = new ArrayList<>();
        String parentId = "";
        switch (levelId) {
            case "":
                parentId = "f";
                break;
            case "f":
                parentId = "s";
                break;
            case "s":
                parentId = "t";
                break;
            case "t":
                parentId = "";
                break;
        }
        try {
            // The inner join keeps only level_user rows that have a second_column_sort row with
            // the same prefixed levelID and isRecom "1", ordered by that row's sort value.
            String sql = "select a.columnFlag,a.columnImg,a.columnName,a.columnUrl,a.columnType,a.levelType,a.levelID,a.parentID,a.courseEduID, " +
                    "b.sort,a.shortTitle,a.typeID,a.typeName,a.typeOrder from level_user as a inner join second_column_sort as b on a.levelID = b.levelID  "
                    + "where parentID = ? and b.isRecom = ? order by b.sort";
            String args[] = {levelId + uid, "1"};
            Cursor c = DatabaseManager.getInstance().rawQuery(sql, args);
            while (c.moveToNext()) {
                HomeColumn hc = new HomeColumn();
                hc.setColumnFlag(c.getString(0));
                hc.setColumnImg(c.getString(1));
                hc.setColumnName(c.getString(2));
                hc.setColumnUrl(c.getString(3));
                hc.setColumnType(c.getString(4));
                hc.setLevelType(c.getString(5));
                hc.setLevelId(c.getString(6).replace(parentId, ""));
                hc.setParentId(c.getString(7).replace(levelId, ""));
                hc.setCourseEduId(c.getString(8));
                // The sort value from second_column_sort goes into typeInnerOrder.
                hc.setTypeInnerOrder(c.getInt(9));
                hc.setShortTitle(c.getString(10));
                hc.setTypeId(c.getString(11));
                hc.setTypeName(c.getString(12));
                hc.setTypeOrder(c.getInt(13));
                list.add(hc);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
