/*
 * Caches provinces in LawRegionModel and tax organizations in LawOrganizationModel. Both write
 * paths keep one row per id. saveRegion checks for the province id first, then updates or inserts.
 * saveOrganization updates first and inserts only when no row changed. hasRegions reports whether
 * any province is cached, getRegions lists them sorted by provinceEname, and getProvinceId maps a
 * province name to its id.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;

/**
 * 描述:地区数据
 */
public class LawRegionDao {
    private SQLiteDatabase db;

    public LawRegionDao() {
        this.db = DatabaseManager.getInstance().getDatabase();
    }

    /**
     * 判断本地是否有地区数据
     */
    public boolean hasRegions() {
        boolean flag = false;
        Cursor cursor;
        try {
            // Reopens the held handle if it has been closed; the query itself still goes through
            // DatabaseManager.
            if (!db.isOpen()) {
                db = DatabaseManager.getInstance().getDatabase();
            }
            cursor = DatabaseManager.getInstance().rawQuery("select * from LawRegionModel", null);
            // 先判断模块是否有数据
            if (cursor == null) {
                return flag;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return flag;
        }
        if (cursor.getCount() > 0) {
            flag = true;
        }

        cursor.close();
        return flag;
    }


    // 获取省市ID
    public String getProvinceId(String provinceName) {
        // Returns "" for an empty name, no match or any error; if several rows share the name, the
        // last one read wins.
        String provinceId = "";

        try {
            if (StringUtil.isNotEmpty(provinceName)) {
                String sql = "select provinceID from LawRegionModel where provinceName = ?";

                Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[]{provinceName});
                while (cursor.moveToNext()) {
                    provinceId = cursor.getString(0);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return provinceId;
    }

    /**
     * 获取地区列表
     */
    public ArrayList<AreaEntity> getRegions() {
        ArrayList<AreaEntity> regions = new ArrayList<AreaEntity>();
        AreaEntity region;
        // Sorted ascending by the provinceEname text.
        Cursor cursor = DatabaseManager.getInstance().rawQuery("select * from LawRegionModel order by provinceEname", null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                region = new AreaEntity();
                int cnt = cursor.getInt(cursor.getColumnIndex("provinceID"));
                region.setProvinceId(cnt);
                region.setProvinceName(cursor.getString(cursor
                        .getColumnIndex("provinceName")));
                region.setProvinceEname(cursor.getString(cursor.getColumnIndex("provinceEname")));
                regions.add(region);
            }
        }
        cursor.close();
        return regions;
    }

    /**
     * 更新地区表
     */
    public Boolean updateRegion(AreaEntity region) {
        ContentValues value = new ContentValues();
        value.put("provinceName", region.getName());
        value.put("provinceEname", region.getProvinceEname());
        int updated = DatabaseManager.getInstance().update("LawRegionModel", value,
                "provinceID=?", new String[]{region.getId() + ""});
        if (updated > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 插入地区数据
     */
    public void saveRegion(AreaEntity region) {
        if (region != null) {
            // The existence check by provinceID makes repeated saves of the same province update
            // one row instead of adding more.
            Cursor cursor = DatabaseManager.getInstance().rawQuery("select * from LawRegionModel where provinceID=?",
                    new String[]{region.getId() + ""});
            boolean exists = cursor.getCount() > 0;
            cursor.close();
            if (exists) {
                updateRegion(region);
            } else {
                DatabaseManager.getInstance().execSQL("insert into LawRegionModel(provinceEname,provinceName,provinceID) values (?,?,?)",
                        new String[]{region.getProvinceEname(), region.getName(), region.getId() + ""});
            }
        }
    }

    /**
     * 将机构数据插入数据库
     */
    public void saveOrganization(OrganizationEntity organization) {
        if (organization != null) {
            String whereClause = "orgID = ?";
            String[] whereArg = {organization.getId()};
            ContentValues value = new ContentValues();
            value.put("orgID", organization.getId());
            value.put("orgName", organization.getName());
            // 先更新，没有更新到数据时再插入
            int isExist = DatabaseManager.getInstance().update("LawOrganizationModel",
                    value, whereClause, whereArg);
            if (isExist <= 0) {
                DatabaseManager.getInstance().insert("LawOrganizationModel", null,
                        value);
            }
        }
    }
}
