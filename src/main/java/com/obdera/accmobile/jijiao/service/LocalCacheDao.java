/*
 * Static helpers over DatabaseManager's shared database for four local tables: home_cache JSON per
 * sign id, saved login accounts, provinces and their regions. Home cache, province and region
 * saves are upserts that try an UPDATE first and INSERT only when no row changed. Account rows are
 * written with bound SQL, listed newest first by updateTime, and read back by parsing most text
 * columns into integers. getProvinces runs getRegions for each province, so regions come from
 * whatever BASE_REGION holds at read time. The login-account writes catch and print exceptions;
 * the other writes let them propagate.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类说明: Dao 类  .
 */
public class LocalCacheDao {
    public static void saveHomeCache(String signID, String jsonString) {
        ContentValues cv = new ContentValues();
        String[] args = {signID};
        cv.put("signID",signID);
        cv.put("json",jsonString);
        // update returns the number of changed rows; 0 means no row exists for this signID yet, so
        // the same values are inserted.
        int col = DatabaseManager.getInstance().update("home_cache", cv, "signID = ? ",args);
        if (col <= 0) // 插入
            DatabaseManager.getInstance().insert("home_cache", null, cv);
    }


    public static String getHomeCache(String signID) {
        String[] args = {signID};
        Cursor cursor = DatabaseManager.getInstance().rawQuery("select json from home_cache where signID =? ", args);
        // Returns an empty string, not null, when no cache exists for signID.
        String json ="";
        if (cursor.moveToNext())
            json = cursor.getString(0);
        cursor.close();
        return json;
    }

    /** 清除首页缓存（退出登录时） */
    public static void clear() {
        // Removes the cache for every signID at once.
        DatabaseManager.getInstance().execSQL("delete from home_cache");
    }

    public static void saveLoginAccount(LoginAccount loginAccount) {
        try {
            // Values must follow the column list order below: 16 columns, 16 placeholders, 16
            // bound values.
            Object[] bind = new Object[] {
                    loginAccount.getIsOpenAllFuncs(),
                    loginAccount.getAgentId(),
                    loginAccount.getAreaId(),
                    loginAccount.getCode(),
                    loginAccount.getIsPay(),
                    loginAccount.getMemberId(),
                    loginAccount.getOpenCourse(),
                    loginAccount.getTitle(),
                    loginAccount.getUid(),
                    loginAccount.getUserId(),
                    loginAccount.getProvinceId(),
                    loginAccount.getProvinceName(),
                    loginAccount.getUpdate(),
                    loginAccount.getLockScreenSecond(),
                    loginAccount.getIsSimulation(),
                    loginAccount.getIsExam()

            };
            // Plain insert with no existence check; hasLoginAccount and updateLoginAccount cover
            // the existing-row case.
            DatabaseManager.getInstance().execSQL("insert into loginAccount(isOpenAllFuncs, agentId ,areaId ,code ,isPay ,memberId ,openCourse ,title ,uid ,userId,provinceId,provinceName,updateTime,LockScreenSecond,isSimulation,isExam) " +
                    "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据uid和areaId查询userId
     */
    public static String getLoginUserId(String uid, String areaId) {
        // Empty string when no account matches both uid and areaId; with several matches the first
        // row returned is used.
        String userId = "";
        String[] args = {uid, areaId};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(
                "select userId from loginAccount where uid=? and areaId=?",
                args);
        if (cursor.moveToNext()) {
            userId = cursor.getString(0);
        }
        cursor.close();
        return userId;
    }

    /**
     * 获取本地保存的所有账号
     */
    public static List<LoginAccount> getLoginAccounts() {
        // Stays null, not an empty list, when the table has no rows.
        List<LoginAccount> loginAccounts = null;
        Cursor cursor = DatabaseManager.getInstance().rawQuery(
                "select * from loginAccount order by date(updateTime) desc,time(updateTime) desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            loginAccounts = new ArrayList<LoginAccount>();
            while (cursor.moveToNext()) {
                LoginAccount loginAccount = new LoginAccount();
                loginAccount.setIsOpenAllFuncs(cursor.getString(cursor
                        .getColumnIndex("isOpenAllFuncs")));
                // parseInt throws on null or non-numeric text and no catch surrounds these calls,
                // so one bad row aborts the whole listing.
                loginAccount.setAgentId(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("agentId"))));
                loginAccount.setAreaId(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("areaId"))));
                loginAccount
                        .setCode(Integer.parseInt(cursor.getString(cursor
                                .getColumnIndex("code"))));
                loginAccount
                        .setIsPay(Integer.parseInt(cursor.getString(cursor
                                .getColumnIndex("isPay"))));
                loginAccount.setMemberId(cursor.getString(cursor
                        .getColumnIndex("memberId")));
                loginAccount.setOpenCourse(Integer.parseInt(cursor
                        .getString(cursor.getColumnIndex("openCourse"))));
                loginAccount.setTitle(cursor.getString(cursor
                        .getColumnIndex("title")));
                loginAccount
                        .setUid(Integer.parseInt(cursor.getString(cursor
                                .getColumnIndex("uid"))));
                loginAccount.setUserId(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("userId"))));
                loginAccount.setProvinceId(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("provinceId"))));
                loginAccount.setLockScreenSecond(cursor.getString(cursor
                        .getColumnIndex("LockScreenSecond")));
                loginAccount.setProvinceName(cursor.getString(cursor
                        .getColumnIndex("provinceName")));
                loginAccount.setUpdate(cursor.getString(cursor
                        .getColumnIndex("updateTime")));
                // These two columns are parsed in their own try, so bad values there don't drop
                // the row; if isSimulation fails, isExam is left unset too.
                try{
                    loginAccount.setIsSimulation(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("isSimulation"))));
                    loginAccount.setIsExam(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("isExam"))));
                }catch (Exception e){
                    e.printStackTrace();
                }
                loginAccounts.add(loginAccount);
            }
        }
        cursor.close();
        return loginAccounts;

    }

    /**
     * 判断某个账号是否存在
     */
    public static boolean hasLoginAccount(String uid, String areaId) {
        // Existence only: any row matching both uid and areaId counts.
        boolean has = false;
        String[] args = {uid, areaId};
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().rawQuery(
                    "select * from loginAccount where uid=? and areaId=?",
                    args);

        } catch (Exception e) {
            e.printStackTrace();
            // A failed query reports false.
            return has;
        }
        if (cursor != null && cursor.getCount() > 0) {
            has = true;
        }
        cursor.close();
        return has;
    }

    /**
     * 更新某个账号
     */
    public static void updateLoginAccount(LoginAccount loginAccount) {
        try {
            // Order must match the SET list, with uid last because it feeds the WHERE clause;
            // provinceId, provinceName and LockScreenSecond are not in the SET list and keep their
            // stored values.
            Object[] bind = new Object[] {
                    loginAccount.getIsOpenAllFuncs(),
                    loginAccount.getAgentId(),
                    loginAccount.getAreaId(),
                    loginAccount.getCode(),
                    loginAccount.getIsPay(),
                    loginAccount.getMemberId(),
                    loginAccount.getOpenCourse(),
                    loginAccount.getTitle(),
                    loginAccount.getUserId(),
                    loginAccount.getUpdate(),
                    loginAccount.getIsSimulation(),
                    loginAccount.getIsExam(),
                    loginAccount.getUid()

            };
            // Matches on uid alone, so every row with that uid gets these values whatever its
            // areaId.
            DatabaseManager
                    .getInstance()
                    .execSQL("update loginAccount set isOpenAllFuncs=?, agentId=? ,areaId=? ,code=? ,isPay=? ,memberId=? ,openCourse=? ,title=? ,userId=?,updateTime=?,isSimulation=?,isExam=? where uid=?",
                            bind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateLoginTime(String uid) {
        try {
            // Uses DateUtil.format, the same formatter as the updateTime values that
            // getLoginAccounts sorts on.
            Object[] bind = new Object[] { DateUtil.format(new Date()), uid };
            DatabaseManager.getInstance().execSQL(
                    "update loginAccount set updateTime=? where uid=?", bind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除某个账号
     */
    public static void deleteLoginAccount(String userId, String areaId) {

        try {
            // The first argument is matched against the uid column, the second against areaId.
            Object[] bind = new Object[] { userId, areaId };
            DatabaseManager
                    .getInstance()
                    .execSQL("delete from loginAccount where uid =? and areaId=?",
                            bind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveProvince(Province province) {
        //构建条件语句
        String[] args = {province.getId()};
        ContentValues loginValues = new ContentValues();
        loginValues.put("pid", province.getId());
        loginValues.put("code", province.getCode());
        loginValues.put("position", province.getPosition());
        loginValues.put("title", province.getTitle());
        loginValues.put("exam", province.getIsExam());
        loginValues.put("simulation", province.getIsSimulation());
        // Upsert keyed by pid alone.
        int col = DatabaseManager.getInstance().update("BASE_PROVINCE", loginValues, "pid= ?", args);
        if (col <= 0) // 插入
            DatabaseManager.getInstance().insert("BASE_PROVINCE", null, loginValues);
    }
    /**
     * 获取全部省份信息
     */
    public static List<Province> getProvinces() {
        Cursor cursor = null;
        List<Province> provinces = null;
        try {
            String sql = "select * from BASE_PROVINCE order by position asc";
            cursor = DatabaseManager.getInstance().rawQuery(sql, null);
            // An empty table fails moveToFirst and leaves provinces null.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                provinces = new ArrayList<Province>();
                do {
                    Province province = new Province();
                    String pid = cursor.getString(cursor
                            .getColumnIndex("pid"));
                    province.setId(pid);
                    province.setCode(cursor.getString(cursor
                            .getColumnIndex("code")));
                    province.setPosition(cursor.getString(cursor
                            .getColumnIndex("position")));
                    province.setTitle(cursor.getString(cursor
                            .getColumnIndex("title")));
                    province.setIsExam(cursor.getString(cursor
                            .getColumnIndex("exam")));
                    province.setIsSimulation(cursor.getString(cursor
                            .getColumnIndex("simulation")));
                    // One nested query per province; null when the province has no regions.
                    province.setRegions(getRegions(pid));
                    provinces.add(province);
                } while (cursor.moveToNext());

            } else {
                provinces = null;
            }
        } catch (Exception e) {
            // An exception partway through returns the provinces built so far; the finally block
            // closes the cursor either way.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return provinces;
    }

    public static String getRegionLockScreenSecond(String rId){
        // Empty string when no region has this rid.
        String lockScreenSecond = "";
        String[] args = {rId};
        Cursor cursor = DatabaseManager.getInstance().rawQuery("select LockScreenSecond from BASE_REGION where rid =? ", args);
        if (cursor.moveToNext())
            lockScreenSecond = cursor.getString(0);
        cursor.close();
        return lockScreenSecond;
    }

    public static String getAccountLockScreenSecond(String agentId){
        String lockScreenSecond = "";
        String[] args = {agentId};
        // Matched by agentId; when several accounts share it, the first row returned supplies the
        // value.
        Cursor cursor = DatabaseManager.getInstance().rawQuery("select LockScreenSecond from loginAccount where agentId =? ", args);
        if (cursor.moveToNext())
            lockScreenSecond = cursor.getString(0);
        cursor.close();
        return lockScreenSecond;
    }

    public static List<Region> getRegions(String pid) {
        Cursor cursor = null;
        String[] args = {pid};
        List<Region> regions = null;
        try {
            // SQLite column names are case-insensitive, so pId matches the pid column written by
            // saveRegion.
            String sql = "select * from BASE_REGION where pId=?";
            cursor = DatabaseManager.getInstance().rawQuery(sql, args);
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                regions = new ArrayList<Region>();
                do {
                    Region region = new Region();
                    region.setId( cursor.getString(cursor.getColumnIndex("rid")));
                    region.setCode(cursor.getString(cursor
                            .getColumnIndex("code")));
                    region.setTitle(cursor.getString(cursor
                            .getColumnIndex("title")));
                    region.setIsShowReg(cursor.getString(cursor.getColumnIndex("IsShowReg")));
                    region.setIsOpenAllFuncs(cursor.getString(cursor.getColumnIndex("isOpenAllFuncs")));
                    region.setLockScreenSecond(cursor.getString(cursor.getColumnIndex("LockScreenSecond")));
                    region.setIsExam(cursor.getString(cursor.getColumnIndex("exam")));
                    region.setIsSimulation(cursor.getString(cursor.getColumnIndex("simulation")));
                    region.setIsFree(cursor.getString(cursor.getColumnIndex("isFree")));
                    region.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));
                    regions.add(region);
                } while (cursor.moveToNext());

            } else {
                regions = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return regions;
    }

    public static void saveRegion(Region region) {
        //构建条件语句
        String[] args = {region.getPid(),region.getId()};
        ContentValues loginValues = new ContentValues();
        loginValues.put("pid", region.getPid());
        loginValues.put("rid", region.getId());
        loginValues.put("code", region.getCode());
        loginValues.put("title", region.getTitle());
        loginValues.put("IsShowReg", region.getIsShowReg());
        loginValues.put("isOpenAllFuncs", region.getIsOpenAllFuncs());
        loginValues.put("LockScreenSecond", region.getLockScreenSecond());
        loginValues.put("isFree", region.getIsFree());
        loginValues.put("areaId", region.getAreaId());
        loginValues.put("exam", region.getIsExam());
        loginValues.put("simulation", region.getIsSimulation());
        int col = DatabaseManager.getInstance().update("BASE_REGION", loginValues, "pid= ? and rid = ?", args);
        if (col <= 0) // 插入
            DatabaseManager.getInstance().insert("BASE_REGION", null, loginValues);
    }

    public static void clearRegions() {
        // Empties the whole region table, after which getProvinces attaches null region lists.
        String sql = "delete from BASE_REGION";
        DatabaseManager.getInstance().execSQL(sql);
    }
}
