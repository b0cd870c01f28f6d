/*
 * Reads and writes the search-side tables: search history, categories, issuing organizations and
 * regions. One lazily built instance caches the database handle taken from DatabaseManager at
 * construction. The reader methods use that cached handle and return null or a default when it is
 * missing or closed. History insert, update and delete go through DatabaseManager directly. The
 * category and organization lists get an extra first entry with id '-1' and label '所有' ahead of
 * the stored rows.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.LawSearchCondition;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;

public class LawSearchDao {

    /**
     * Shared instance, built on the first getInstance call.
     */
    public static LawSearchDao instance = null;
    String placeholder = "";

    /**
     * Captured once in the constructor and never refreshed. Each reader checks it for null and
     * isOpen before querying.
     */
    SQLiteDatabase database;

    /**
     * 构造函数
     */
    public LawSearchDao() {

        database = DatabaseManager.getInstance().getDatabase();
    }

    /**
     * 获取LawSearchDao实例对象
     *
     * @return LawSearchDao实例
     */
    public static LawSearchDao getInstance() {
        if (instance == null) {
            instance = new LawSearchDao();

        }
        return instance;
    }

    /**
     * 插入历史搜索记录,新插入的会放在最前面
     *
     * @param lawHistoryEntity
     */
    public long insertSearchHistory(LawSearchCondition lawHistoryEntity) {
        // A null condition writes nothing and returns 0.
        if (lawHistoryEntity == null) {
            return 0;
        }
        // 如果搜索记录已经存在,则更新搜索日期
        int count = updateSearchDate(lawHistoryEntity);
        // A positive count means an identical search already existed and only its date changed. In
        // that case 0 is returned instead of a row id, the same value as the null case.
        if (count > 0) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("area", lawHistoryEntity.getArea());
        values.put("keyword", lawHistoryEntity.getKeyword());
        values.put("wenhao", lawHistoryEntity.getWenhao());
        values.put("cateId", lawHistoryEntity.getCateId());
        values.put("orgnization", lawHistoryEntity.getOrgnization());
        values.put("orgId", lawHistoryEntity.getOrgId());
        values.put("startDate", lawHistoryEntity.getStartDate());
        values.put("endDate", lawHistoryEntity.getEndDate());
        values.put("searchType", lawHistoryEntity.getSearchType());
        // A new row is stamped with the current time in milliseconds, which getRecentKeywords
        // sorts on, newest first.
        values.put("searchDate", new Date().getTime());

        return DatabaseManager.getInstance().insert("LawSearchHistoryModel", null, values);

    }

    /**
     * 更新已有搜索记录的搜索日期
     *
     * @param lawHistoryEntity
     * @return 更新的条数
     */
    private int updateSearchDate(LawSearchCondition lawHistoryEntity) {
        ContentValues values = new ContentValues();
        // The new date comes from the entity, unlike the insert path, which stamps the current
        // time. The matched row moves up only by the date the caller set.
        values.put("searchDate", lawHistoryEntity.getSearchDate());
        // A row counts as the same search only when all seven of these fields match; searchType
        // and orgId are not compared.
        String whereClause = "area=? and keyword=? and wenhao=? and cateId=? and orgnization=? and startDate=? and endDate=?";
        String[] whereArgs = {lawHistoryEntity.getArea(), lawHistoryEntity.getKeyword(),
                lawHistoryEntity.getWenhao(), lawHistoryEntity.getCateId(),
                lawHistoryEntity.getOrgnization(), lawHistoryEntity.getStartDate(),
                lawHistoryEntity.getEndDate()};
        return DatabaseManager.getInstance().update("LawSearchHistoryModel",
                values, whereClause, whereArgs);
    }

    /**
     * 获取最近搜索关键词记录,最多10条
     *
     * @return 搜索对象
     */
    public ArrayList<String> getRecentKeywords() {
        ArrayList<String> histories = new ArrayList<String>();
        try {
            // A missing or closed database gives null rather than an empty list, and so does any
            // exception below.
            if (database == null || !database.isOpen()) {
                return null;
            }

            // Only keyword searches (searchType '0') are read, ordered newest first by searchDate.
            Cursor cursor = database.query("LawSearchHistoryModel",
                    new String[]{"keyword"}, "searchType=?",
                    new String[]{"0"}, null,
                    null, "searchDate Desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Empty keywords are skipped and do not count toward the limit. For example,
                    // if 15 rows include 3 empty ones among the first 13, the loop stops at the
                    // 13th row with 10 keywords kept.
                    if (!StringUtil.isEmpty(cursor.getString(0))) {
                        histories.add(cursor.getString(0));
                    }
                    if (histories.size() >= 10) {
                        break;
                    }
                }
                cursor.close();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        return histories;
    }

    /**
     * 删除关键词搜索历史
     *
     * @return 受影响的条数
     */
    public int deleteKeywordSearchHistory() {
        // Only keyword searches are deleted; history rows of other search types remain.
        return DatabaseManager.getInstance().delete("LawSearchHistoryModel", "searchType=?",
                new String[]{"0"});
    }

    /**
     * 获取所有行业
     *
     * @return
     */
    public ArrayList<CategoryEntity> getCategories() {
        if (database == null || !database.isOpen()) {
            return null;
        }
        ArrayList<CategoryEntity> list = new ArrayList<CategoryEntity>();
        //按照importantOrder排序
        Cursor cursor = database.query("LawCategoryModel", null, null, null, null,
                null, "importantOrder");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CategoryEntity cateEntity = new CategoryEntity();
                cateEntity.setCateId(cursor.getString(cursor.getColumnIndex("cateID")));
                cateEntity.setCateName(cursor.getString(cursor.getColumnIndex("cateName")));
                cateEntity.setImportant(cursor.getInt(cursor.getColumnIndex("important")));
                cateEntity.setImportantOrder(cursor.getInt(cursor.getColumnIndex("importantOrder")));
                cateEntity.setCommonOrder(cursor.getInt(cursor.getColumnIndex("commonOrder")));
                cateEntity.setParentCateId(cursor.getString(cursor.getColumnIndex("parentCateID")));
                cateEntity.setColumnId(cursor.getString(cursor.getColumnIndex("columnId")));
                cateEntity.setColumnLevel(cursor.getString(cursor.getColumnIndex("columnLevel")));
                list.add(cateEntity);
            }

            cursor.close();

            //把“所有”加到最前面
            list.add(0, new CategoryEntity("-1", "所有"));
        } else {
            return null;
        }
        return list;
    }

    /**
     * 获取所有发文单位
     *
     * @return
     */
    public ArrayList<OrganizationEntity> getOrganizations() {
        ArrayList<OrganizationEntity> list = new ArrayList<OrganizationEntity>();
        try {
            if (database == null || !database.isOpen()) {
                return null;
            }
            // No ordering is requested, so organizations appear in the order SQLite returns them.
            Cursor cursor = database.query("LawOrganizationModel", null, null,
                    null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    OrganizationEntity organizationEntity = new OrganizationEntity();

                    organizationEntity
                            .setOrgId(cursor.getString(cursor.getColumnIndex("orgID")));

                    organizationEntity
                            .setOrgName(cursor.getString(cursor.getColumnIndex("orgName")));

                    list.add(organizationEntity);
                }

                cursor.close();
                //把全部那一项加到list的最前面
                list.add(0, new OrganizationEntity("-1", "所有"));
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * 根据省份名获取ID, 查不到时返回"0"
     *
     * @param proviceName 省份名称
     * @return 查询到的省id
     */
    public String getProvinceIdByName(String proviceName) {
        // '0' is the result for a missing or closed database, a name with no match, or an
        // exception.
        String proviceId = "0";
        try {
            if (database == null || !database.isOpen()) {
                return proviceId = "0";
            }

            Cursor cursor = database.query("LawRegionModel",
                    new String[]{"provinceID"}, "provinceName=?",
                    new String[]{proviceName}, null, null, null);
            // Only the first matching row is read, so if a name appears twice, the first row
            // returned supplies the id.
            if (cursor != null && cursor.moveToNext()) {
                proviceId = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proviceId;
    }

}
