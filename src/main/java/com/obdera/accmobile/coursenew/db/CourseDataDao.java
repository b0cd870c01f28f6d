/*
 * Reads course_cware rows into CourseWare objects, filtered by specialflag and by expiry date.
 * Also reads and writes download_handout rows, which record each handout's file, size and download
 * state. saveHandout stores SmallListName as title(saveFileName): getHandouts strips that suffix
 * off again, and setDownloadStateByName must be given the full stored text. The list readers and
 * getCourseWareName catch exceptions, so callers get an empty list, a partial list or null instead
 * of an error.
 */
package com.obdera.accmobile.coursenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.dao.DatabaseManager;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the course_cware and download_handout tables. Handout rows are tied to the
 * signed-in uid from AppPreferences; course rows are tied to the uid passed in.
 */
public class CourseDataDao {

    /**
     * 查询课程下未过期且 specialflag 不为 2 的课件
     */
    public static List<CourseWare> getCourseWares(String courseId, String uid) {

        // The list is created before the try, so any failure below still returns it, either empty
        // or holding the rows added before the exception.
        List<CourseWare> courseWareList = new ArrayList<CourseWare>();

        try {
            // Grouping by cwId and cwarecourseid collapses duplicate rows for each pair, and
            // SQLite takes the remaining columns from one row of each group. Rows come back in
            // ascending _id. The numeric indices read below follow this select list, so adding or
            // moving a column means renumbering every getString and getInt call.
            String sql = "select cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid,siteCourseid,cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,isMobileClass,classOrder,courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle,zbflag from course_cware where courseid =? and uid=? and  (deleted<3 or deleted is null) group by cwId , cwarecourseid order by _id asc";

            String[] params = new String[]{courseId, uid};

            Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, params);
            try {

            boolean flag = true;
            while (cursor.moveToNext()) {
                CourseWare coursewave = new CourseWare();
                coursewave.setCwId(cursor.getString(0));
                coursewave.setCourseId(cursor.getString(1));
                coursewave.setCwareId(cursor.getString(2));
                coursewave.setCwareUrl(cursor.getString(3));
                coursewave.setCwareName(cursor.getString(4));
                // Index 11 is mobileopen. It is read ahead of indices 5 to 10, but only the index
                // matters, not the order of the calls.
                coursewave.setMobileOpen(cursor.getString(11));
                coursewave.setCwYear(cursor.getString(5));
                coursewave.setCwClassName(cursor.getString(6));
                coursewave.setTeacherName(cursor.getString(7));
                coursewave.setBoardId(cursor.getString(8));
                coursewave.setSiteCourseId(cursor.getString(9));
                coursewave.setCwareImg(cursor.getString(10));

                String endDate = cursor.getString(12);
                coursewave.setEndDate(endDate);
                // downloadopen is read as an int, so a NULL column comes back as 0.
                coursewave.setDownloadOpen(cursor.getInt(13));
                // This read has its own try, so a failure here only leaves progress at its default
                // 0.0 and the row is still processed.
                try {
                    coursewave.setProgress(cursor.getDouble(14));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // specialflag is kept in a local because it also decides the skip below.
                int special = cursor.getInt(15);
                coursewave.setIsMobileClass(cursor.getInt(16));
                coursewave.setClassOrder(cursor.getInt(17));
                coursewave.setCourseOpenExplain(cursor.getString(18));
                coursewave.setCourseOpenState(cursor.getString(19));
                coursewave.setSpecialFlag(special);

                coursewave.setMobileTitle(cursor.getString(20));
                coursewave.setOpenTime(cursor.getString(21));
                coursewave.setHomeShowYear(cursor.getString(22));
                coursewave.setCwareTitle(cursor.getString(23));
                coursewave.setZbFlag(cursor.getString(24));
                if ("0".equalsIgnoreCase(coursewave.getHomeShowYear()) && flag) {
                    flag = false;
                }

                // Rows with specialflag 2 are dropped before the expiry check, whatever their
                // endDate.
                if (special == 2) {
                    continue;
                }

                // A row is kept when endDate is empty, is the text "null", or is accepted by
                // DateUtil.isNotExpired. Any other endDate drops the row.
                if (TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isNotExpired(endDate)) {
                    courseWareList.add(coursewave);
                }
            }
            } finally {
                // The finally block closes the cursor even when mapping a row throws, and the
                // outer catch then returns the rows collected so far.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // This catch also covers a failing rawQuery, in which case the list is empty.
            e.printStackTrace();
        }
        return courseWareList;

    }

    /**
     * 按 specialflag 查询课程下未过期的课件
     */
    public static List<CourseWare> getCourseWaresBySpecial(String courseId, String uid,
                                                           String specialFlag) {

        // Uses the same mapping and filters as getCourseWares, plus a specialflag = ? condition.
        // Passing "2" therefore always yields an empty list, because specialflag 2 rows are still
        // skipped in the loop.
        List<CourseWare> courseWareList = new ArrayList<CourseWare>();

        try {
            String sql = "select cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid,siteCourseid,cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,isMobileClass,classOrder,courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle,zbflag from course_cware where courseid =? and uid=? and specialflag = ? and  (deleted<3 or deleted is null) group by cwId , cwarecourseid order by _id asc";

            // The order of the parameters matches the three placeholders: courseid, then uid, then
            // specialflag.
            String[] params = new String[]{courseId, uid, specialFlag};

            Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, params);
            try {

            boolean flag = true;
            while (cursor.moveToNext()) {
                CourseWare coursewave = new CourseWare();
                coursewave.setCwId(cursor.getString(0));
                coursewave.setCourseId(cursor.getString(1));
                coursewave.setCwareId(cursor.getString(2));
                coursewave.setCwareUrl(cursor.getString(3));
                coursewave.setCwareName(cursor.getString(4));
                coursewave.setMobileOpen(cursor.getString(11));
                coursewave.setCwYear(cursor.getString(5));
                coursewave.setCwClassName(cursor.getString(6));
                coursewave.setTeacherName(cursor.getString(7));
                coursewave.setBoardId(cursor.getString(8));
                coursewave.setSiteCourseId(cursor.getString(9));
                coursewave.setCwareImg(cursor.getString(10));
                String endDate = cursor.getString(12);
                coursewave.setEndDate(endDate);
                coursewave.setDownloadOpen(cursor.getInt(13));
                try {
                    coursewave.setProgress(cursor.getDouble(14));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int special = cursor.getInt(15);
                coursewave.setIsMobileClass(cursor.getInt(16));
                coursewave.setClassOrder(cursor.getInt(17));
                coursewave.setCourseOpenExplain(cursor.getString(18));
                coursewave.setCourseOpenState(cursor.getString(19));
                coursewave.setSpecialFlag(special);

                coursewave.setMobileTitle(cursor.getString(20));
                coursewave.setOpenTime(cursor.getString(21));
                coursewave.setHomeShowYear(cursor.getString(22));
                coursewave.setCwareTitle(cursor.getString(23));
                coursewave.setZbFlag(cursor.getString(24));
                if ("0".equalsIgnoreCase(coursewave.getHomeShowYear()) && flag) {
                    flag = false;
                }
                if (special == 2) {
                    continue;
                }
                // The expiry rule is the same as in getCourseWares: an empty endDate or the text
                // "null" counts as not expiring.
                if (TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isNotExpired(endDate)) {
                    courseWareList.add(coursewave);
                }
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return courseWareList;

    }

    /**
     * Returns the cwarename of the first row whose cwId equals the trimmed argument. It returns
     * null when no row matches or the lookup throws, and a null argument throws at trim(), so it
     * also gives null.
     */
    public static String getCourseWareName(String cwareId) {
        String cwareName = null;
        try {

            String sqlcw = "select distinct cwarename from course_cware where cwId = ?";
            String[] params = new String[]{cwareId.trim()};
            Cursor cursor = DatabaseManager.getInstance().rawQuery(sqlcw, params);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {// 有数据
                cwareName = cursor.getString(cursor.getColumnIndex("cwarename"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwareName;
    }

    /**
     * 保存讲义记录，更新不到时插入
     */

    public static void saveHandout(HandoutDownloadBean handoutDownload) {
        // Update-then-insert keyed on the current uid and SmallListID, so this method
        // keeps one row per user and handout.
        String[] params = new String[]{AppPreferences.getUid(), handoutDownload.getSmallListId()};
        ContentValues values = new ContentValues();
        values.put("SmallListID", handoutDownload.getSmallListId());
        // The name is stored with the save file name in parentheses, for example "Ch1(notes.pdf)".
        // getHandouts cuts it back at the first "(".
        values.put("SmallListName", handoutDownload.getTitle() + "("
                + handoutDownload.getSaveFileName() + ")");
        values.put("SmallOrder", handoutDownload.getSmallOrder());
        values.put("jiangIiFile", handoutDownload.getHandoutFile());
        values.put("jiangIiFilebyte", handoutDownload.getHandoutFileSize());
        values.put("openType", handoutDownload.getOpenType());
        // userID comes from the same AppPreferences.getUid() used in the update key, so a later
        // update finds this row.
        values.put("userID", AppPreferences.getUid());
        values.put("cwareID", handoutDownload.getCwareId());
        values.put("saveFileName", handoutDownload.getSaveFileName());
        long item = DatabaseManager.getInstance().update("download_handout", values,
                "userID = ? and SmallListID = ?", params);
        if (item <= 0) {
            // isDownload is set only on insert, so an update of an existing handout keeps its
            // recorded download state.
            values.put("isDownload", "0");
            DatabaseManager.getInstance().insert("download_handout", null, values);
        }
    }

    /**
     * Lists the handouts for one cware, highest SmallOrder first. The second argument is bound to
     * userID, whereas the other handout methods read the uid from AppPreferences.
     */
    public static List<HandoutDownloadBean> getHandouts(String cwareId, String sessionKey) {

        List<HandoutDownloadBean> handoutDownloadList = new ArrayList<HandoutDownloadBean>();
        Cursor cursor = null;
        String[] params = new String[]{cwareId, sessionKey};
        try {
            String sql = "select SmallListID, SmallListName,SmallOrder,jiangIiFile,jiangIiFilebyte,openType,isDownload,cwareID, saveFileName from download_handout where cwareID = ? and userID = ? order by SmallOrder desc";
            cursor = DatabaseManager.getInstance().rawQuery(sql, params);
            while (cursor.moveToNext()) {
                HandoutDownloadBean handoutEntity = new HandoutDownloadBean();
                handoutEntity.setSmallListId(cursor.getString(0));
                String smallName = cursor.getString(1);
                // "Ch1(notes.pdf)" becomes "Ch1". A name with no "(" makes substring throw, and
                // the catch then ends the loop, keeping the rows read so far.
                handoutEntity.setSmallListName(smallName.substring(0,
                        smallName.indexOf("(")));
                handoutEntity.setSmallOrder(cursor.getInt(2));
                handoutEntity.setHandoutFile(cursor.getString(3));
                handoutEntity.setHandoutFileSize(cursor.getLong(4));
                handoutEntity.setOpenType(cursor.getString(5));
                handoutEntity.setIsDownload(cursor.getString(6));
                handoutEntity.setCwareId(cursor.getString(7));
                handoutEntity.setSaveFileName(cursor.getString(8));
                handoutDownloadList.add(handoutEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The close sits outside the try, so the cursor is released whether or not mapping failed.
        if (cursor != null) {
            cursor.close();
        }
        return handoutDownloadList;
    }

    /**
     * The first argument is compared with SmallListName, which saveHandout stores as
     * title(saveFileName), so the caller must pass that full text. When no row matches, the table
     * is left unchanged.
     */
    public static void setDownloadStateByName(String cwareId, String isDownload) {
        // 更改下载状态
        String sql = "update download_handout set isDownload = ? where SmallListName = ? and userID = ?";
        String[] params = new String[]{isDownload, cwareId,
                AppPreferences.getUid()};
        DatabaseManager.getInstance().execSQL(sql, params);
    }


    /**
     * Matches on SmallListID for the current uid and changes only isDownload, leaving the other
     * columns as they are.
     */
    public static void setDownloadStateById(String cwareId, String isDownload) {
        // 更改下载状态
        String sql = "update download_handout set isDownload = ? where SmallListID = ? and userID = ?";
        String[] params = new String[]{isDownload, cwareId,
                AppPreferences.getUid()};
        DatabaseManager.getInstance().execSQL(sql, params);
    }

    /**
     * Replaces the stored handout file of the SmallListID given as cwareId, for the current
     * uid only.
     */
    public static void setHandoutFileById(String cwareId, String templateFileUrl) {
        // This is an update only: when no row exists for that id and uid, nothing is stored.
        String sql = "update download_handout set jiangIiFile = ? where SmallListID = ? and userID = ?";
        String[] params = new String[]{templateFileUrl, cwareId,
                AppPreferences.getUid()};
        DatabaseManager.getInstance().execSQL(sql, params);
    }

    /**
     * 查询讲义下载状态
     */
    public static String getDownloadState(String resID) {
        // 查询下载状态
        String[] params = new String[]{resID, AppPreferences.getUid()};

        String sql = "select isDownload from download_handout where SmallListID = ? and userID = ?";
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, params);
        // "0" is returned when no row exists for the id and uid. A row whose isDownload is NULL
        // returns null.
        String downloadstata = "0";
        // On a fresh cursor, moveToNext goes to the first row, and only that row is read.
        if (cursor.moveToNext()) {

            downloadstata = cursor.getString(0);
        }
        cursor.close();
        return downloadstata;
    }
}
