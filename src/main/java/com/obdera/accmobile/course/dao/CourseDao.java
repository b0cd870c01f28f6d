/*
 * Stores and reads a user's purchased subjects (table course_buy) and their courseware entries
 * (table course_cware) in the local database reached through DatabaseManager.getInstance(). Every
 * save is an upsert: an update keyed on the row's identifying columns, then an insert when the
 * update changed no rows. Saves write deleted as 0, and the list queries keep only rows whose
 * deleted value is below 3 or null, so a freshly saved row is always visible to them. Courseware
 * columns written by saveCware, such as queNum, datNum, isMobileClass and boardid, are read back
 * by the single-courseware lookups.
 */
package com.obdera.accmobile.course.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.framework.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseDao {

    /**
     * Hard delete: the user's rows go whatever their deleted value.
     */
    public static void deleteBuyByUid(String uid) {
        String sql = "delete from course_buy where uid=?";
        DatabaseManager.getInstance().execSQL(sql, new Object[]{uid});
    }

    /**
     * 保存已购课程eduSubjectID
     */
    public static void saveBuy(String uid, SubjectInfo2 subjectInfo) {
        // A null subject writes nothing. The key is uid plus eduSubjectID, so saving the same
        // subject twice updates the one row instead of adding a second.
        if (subjectInfo != null) {
            String whereClause = "uid= ? and eduSubjectID =?";
            String[] whereArgs = {uid, subjectInfo.getEduSubjectId()};
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("courseEduID", subjectInfo.getCourseEduId());
            values.put("eduSubjectID", subjectInfo.getEduSubjectId());
            values.put("subjectName", subjectInfo.getSubjectName());
            values.put("boardId", subjectInfo.getBoardId());
            values.put("downloadOpen", subjectInfo.getLevel());
            values.put("dispOrder", subjectInfo.getDispOrder());
            // Resets the soft-delete marker, so queryBuySubjectIds and queryBuyCourses, which skip
            // deleted values of 3 or more, list the row again.
            values.put("deleted", 0);
            values.put("endDate", subjectInfo.getStatus());
            // update returns the number of rows changed; 0 means no row exists yet for this uid
            // and subject, so the same values, uid and eduSubjectID included, are inserted.
            int count = DatabaseManager.getInstance().update("course_buy", values, whereClause, whereArgs);
            if (count <= 0) {
                DatabaseManager.getInstance().insert("course_buy", null, values);
            }
        }
    }

    /**
     * 查询已购课程eduSubjectID
     */
    public static List<String> queryBuySubjectIds(String uid) {
        String sql = "select eduSubjectID from course_buy  where (deleted<3 or deleted is null) and uid = ? order by dispOrder desc ";
        String[] sqlArgs = {uid};
        Cursor c = DatabaseManager.getInstance().rawQuery(sql, sqlArgs);
        // Stays null unless at least one row is found, so a user with no visible rows gets null
        // rather than an empty list; callers must check for null. Rows come highest dispOrder
        // first.
        List<String> list = null;
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    String subjectId = c.getString(c.getColumnIndex("eduSubjectID"));
                    list.add(subjectId);
                } while (c.moveToNext());
            }
        }
        c.close();
        return list;
    }

    /**
     * 查询已购课程
     */
    public static List<SubjectInfo2> queryBuyCourses(String uid) {
        // Columns are read by position below, so this select order (eduSubjectID, subjectName,
        // boardId, courseEduID, dispOrder) must match the indexes 0 to 4.
        String sql = "select eduSubjectID, subjectName,boardId,courseEduID, dispOrder from course_buy  where (deleted<3 or deleted is null) and uid = ? order by dispOrder desc ";
        String[] sqlArgs = {uid};
        Cursor c = DatabaseManager.getInstance().rawQuery(sql, sqlArgs);
        // null when the query finds no rows; an empty list when rows exist but all fail the name
        // check below.
        List<SubjectInfo2> list = null;
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    SubjectInfo2 info = new SubjectInfo2();
                    String subjectName = c.getString(1);
                    info.setEduSubjectId(c.getString(0));
                    info.setSubjectName(subjectName);
                    info.setBoardId(c.getString(2));
                    info.setCourseEduId(c.getString(3));
                    info.setDispOrder(c.getString(4));
                    // Rows whose name is empty or the literal text "null" are dropped, after their
                    // fields were already read.
                    if (!TextUtils.isEmpty(subjectName) && !"null".equals(subjectName))
                        list.add(info);
                } while (c.moveToNext());
            }
        }
        c.close();
        return list;
    }

    /**
     * Hard delete of one course's courseware rows for a user, ignoring the deleted marker.
     */
    public static void deleteCwareByCourse(String uid, String courseid) {
        String sql = "delete from course_cware where uid=? and courseid=?";
        DatabaseManager.getInstance().execSQL(sql, new Object[]{uid, courseid});
    }

    public static String queryMobileClassFlag(String cwid) {
        Cursor localCursor = DatabaseManager.getInstance().rawQuery(
                "select isMobileClass from course_cware where cwID = ?",
                new String[]{cwid});
        // Returned when no row matches cwid. The query has no uid filter, so if several rows share
        // the cwID the loop leaves the last row's value.
        String flag = "0";
        if (localCursor != null) {
            while (localCursor.moveToNext()) {
                flag = localCursor.getString(localCursor
                        .getColumnIndex("isMobileClass"));
            }
            localCursor.close();
        }
        return flag;
    }


    // 0 两者都没有, 1 仅有queNum, 2 仅有datNum, 3 两者都有
    public static int queryCwareContentType(String cwareId) {
        int datNum = 0;
        int queNum = 0;
        int res = 0;
        try {
            String sql = "select queNum,datNum from course_cware where cwID = ? ";
            String[] sqlArgs = {cwareId};
            Cursor c = DatabaseManager.getInstance().rawQuery(sql, sqlArgs);
            // No uid filter here either, so with several matching rows the last one read sets both
            // counts.
            while (c.moveToNext()) {
                queNum = c.getInt(0);
                datNum = c.getInt(1);
            }
            c.close();
            // Example: queNum 4 and datNum 0 gives 1; queNum 0 and datNum 2 gives 2; both nonzero
            // gives 3.
            if (queNum == 0) {
                if (datNum == 0) {
                    res = 0;
                } else {
                    res = 2;
                }
            } else {
                if (datNum == 0) {
                    res = 1;
                } else {
                    res = 3;
                }
            }
        } catch (Exception e) {
        }
        // Any exception before the mapping leaves res at 0, the same result as a courseware with
        // neither count.
        return res;
    }

    /**
     * save cware
     */
    public static void saveCware(CourseWare cw, String userId, String courseid, String cwarecourseid) {
        // A null courseware, user id or course id writes nothing; cwarecourseid is not checked
        // here.
        if (cw == null || userId == null || courseid == null)
            return;
        // The upsert key is user, cwID and cwarecourseid, so the same cwID can have separate rows
        // under different cwarecourseid values; queryCwares groups on that same pair.
        String whereClause = "uid = ? and cwID = ? and cwarecourseid=?";// 这里uid
        String whereArgs[] = {userId, cw.getCwId(), cwarecourseid};// 的条件用变量
        ContentValues values = new ContentValues();
        values.put("cwareId", cw.getCwareId());
        values.put("cwareName", cw.getCwareName());
        values.put("cwID", cw.getCwId());
        values.put("cwareUrl", cw.getCwareLink());
        values.put("updateTime", DateUtil.format(new Date()));
        values.put("mobileopen", cw.getMobileOpen());
        values.put("uid", userId);
        values.put("courseid", courseid);
        values.put("studyTime", cw.getCwareLink2());
        String endDate = cw.getEndDate();
        // Stored as yyyy-MM-dd HH:mm:ss when the incoming text is in the Date.toString style,
        // otherwise unchanged; see formatEndDate.
        values.put("enddate", formatEndDate(endDate));
        values.put("downloadopen", cw.getDownloadOpen());
        values.put("deleted", 0);
        values.put("cwYear", cw.getCwYear());
        values.put("cwClassName", cw.getCwClassName());
        values.put("teacherName", cw.getTeacherName());
        values.put("boardid", cw.getBoardId());
        // siteCourseid gets the board id too, so both columns read back the same value.
        values.put("siteCourseid", cw.getBoardId());
        values.put("cwareImg", cw.getCwareImg());
        values.put("cwareClassID", cw.getSortKey());
        // Progress is stored as text; queryCwares reads it back with getDouble.
        values.put("progress", cw.getProgress() + "");
        values.put("specialflag", cw.getSpecialFlag());
        values.put("cwaretitle", cw.getCwareTitle());
        values.put("isMobileClass", cw.getIsMobileClass());
        values.put("classOrder", cw.getClassOrder());
        values.put("courseOpenExplain", cw.getCourseOpenExplain());
        values.put("courseOpenState", cw.getCourseOpenState());
        values.put("openTime", cw.getOpenTime());
        values.put("mobileTitle", cw.getMobileTitle());
        values.put("homeShowYear", cw.getHomeShowYear());
        values.put("cwarecourseid", cwarecourseid);
        // These two columns are what queryCwareContentType reads to classify the courseware.
        values.put("datNum", cw.getCwareTag());
        values.put("queNum", cw.getCwareSource());
        values.put("zbflag", cw.getZbFlag());
        values.put("zbstartTime", cw.getCwareIcon());
        // queryCwares reads liveflag back into the subtitle field and zbcode into the note field,
        // so these values round-trip through the same pair of accessors.
        values.put("liveflag", cw.getSubtitle());
        values.put("zbcode", cw.getNote());
        int count = DatabaseManager.getInstance().update("course_cware", values,
                whereClause, whereArgs);
        if (count <= 0) {
            DatabaseManager.getInstance().insert("course_cware", null, values);
        }
    }

    /**
     * 格式化映射日期endDate
     */
    public static String formatEndDate(String endDate) {
        // null stays null.
        if (endDate == null)
            return null;
        try {
            // Parses text in the java.util.Date.toString layout (day name, month name, day, time,
            // zone, year) with the US locale, so English names parse on any device; on success it
            // is rewritten as yyyy-MM-dd HH:mm:ss in the device's default locale and time zone.
            Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US).parse(endDate);
            endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (ParseException e) {
        }
        // Text that fails to parse, including an already formatted value, comes back unchanged, so
        // running the method twice on the same value is harmless.
        return endDate;
    }

    /**
     * 查询课件列表
     */
    public static List<CourseWare> queryCwares(String courseId, String uid) {
        // Columns are read by position; index 1 (courseid) is selected but the courseId argument
        // is set instead. Grouping on cwId and cwarecourseid yields one row per pair, listed by
        // insertion order (_id).
        String sql = "select cwId,courseid,cwareId,cwareUrl,cwarename,"
                + "cwYear,cwClassName,teacherName,boardid,siteCourseid,"
                + "cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,"
                + "isMobileClass,classOrder,courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle," +
                "zbflag,liveflag,zbcode"
                + " from course_cware where courseid =? and uid=?"
                + " and  (deleted<3 or deleted is null) group by cwId , cwarecourseid order by _id asc";
        String args[] = {courseId, uid};
        // The result is never null; if the query or a read throws, whatever was collected before
        // it is returned.
        List<CourseWare> list = new ArrayList<>();
        try {
            Cursor c = DatabaseManager.getInstance().rawQuery(sql, args);
            boolean isNeedFree = true;
            while (c.moveToNext()) {
                CourseWare cw = new CourseWare();
                cw.setCwId(c.getString(0));
                cw.setCourseId(courseId);
                cw.setCwareId(c.getString(2));
                cw.setCwareUrl(c.getString(3));
                cw.setCwareName(c.getString(4));
                cw.setMobileOpen(c.getString(11));
                cw.setCwYear(c.getString(5));
                cw.setCwClassName(c.getString(6));
                cw.setTeacherName(c.getString(7));
                cw.setBoardId(c.getString(8));
                cw.setSiteCourseId(c.getString(9));
                cw.setCwareImg(c.getString(10));
                String endDateString = c.getString(12);
                cw.setEndDate(endDateString);
                cw.setDownloadOpen(c.getInt(13));
                try {
                    // A failure here is logged and skipped, so one bad progress value does not
                    // drop the row.
                    cw.setProgress(c.getDouble(14));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int specialFlag = c.getInt(15);
                cw.setIsMobileClass(c.getInt(16));
                cw.setClassOrder(c.getInt(17));
                cw.setCourseOpenExplain(c.getString(18));
                cw.setCourseOpenState(c.getString(19));
                cw.setSpecialFlag(specialFlag);
                cw.setMobileTitle(c.getString(20));
                cw.setOpenTime(c.getString(21));
                cw.setHomeShowYear(c.getString(22));
                cw.setCwareTitle(c.getString(23));
                cw.setZbFlag(c.getString(24));
                cw.setSubtitle(c.getString(25));
                cw.setNote(c.getString(26));
                if ("0".equalsIgnoreCase(cw.getHomeShowYear())) {
                    if (isNeedFree) {
                        isNeedFree = false;
                    }
                }
                // Rows with specialFlag 2 are left out here; queryDistinctCwares returns only
                // those rows.
                if (specialFlag == 2) {
                    continue;
                }
                // An empty or literal "null" end date counts as no expiry and the row is kept;
                // otherwise it is kept only when DateUtil.isNotExpired accepts the stored text.
                if (TextUtils.isEmpty(endDateString) || "null".equals(endDateString)) {
                    list.add(cw);
                } else if (DateUtil.isNotExpired(endDateString)) {
                    list.add(cw);
                }
            }
            if (c != null) {
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String queryCwareBoardId(String cwareId) {
        String sql = "select boardid from course_cware where cwID = ?";
        String[] sqlArgs = {cwareId};
        Cursor c = DatabaseManager.getInstance().rawQuery(sql, sqlArgs);
        // Empty string when no row matches; with several rows sharing the cwID, the first one
        // returned is used.
        String boardId = "";
        if (c.moveToNext()) {
           boardId = c.getString(0);
        }
        c.close();
        return boardId;
    }

    public static List<CourseWare> queryDistinctCwares(String courseId,
                                                       String uid) {
        // Same column positions as queryCwares without the live fields, ordered by classOrder then
        // insertion; distinct only merges rows equal in every selected column.
        String sql = "select distinct cwId,courseid,cwareId,cwareUrl,cwarename,"
                + "cwYear,cwClassName,teacherName,boardid,siteCourseid,"
                + "cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,"
                + "isMobileClass,classOrder,courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle"
                + " from course_cware where courseid =? and uid=? "
                + " and  (deleted<3 or deleted is null) order by classOrder asc,_id asc";
        String args[] = {courseId, uid};
        List<CourseWare> list = new ArrayList<>();
        try {
            Cursor c = DatabaseManager.getInstance().rawQuery(sql, args);
            while (c.moveToNext()) {
                CourseWare cw = new CourseWare();
                cw.setCwId(c.getString(0));
                cw.setCourseId(courseId);
                cw.setCwareId(c.getString(2));
                cw.setCwareUrl(c.getString(3));
                cw.setCwareName(c.getString(4));
                cw.setMobileOpen(c.getString(11));
                cw.setCwYear(c.getString(5));
                cw.setCwClassName(c.getString(6));
                cw.setTeacherName(c.getString(7));
                cw.setBoardId(c.getString(8));
                cw.setSiteCourseId(c.getString(9));
                cw.setCwareImg(c.getString(10));
                String endDateString = c.getString(12);
                cw.setEndDate(endDateString);
                cw.setDownloadOpen(c.getInt(13));
                try {
                    cw.setProgress(c.getDouble(14));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int specialFlag = c.getInt(15);
                cw.setIsMobileClass(c.getInt(16));
                cw.setClassOrder(c.getInt(17));
                cw.setCourseOpenExplain(c.getString(18));
                cw.setCourseOpenState(c.getString(19));
                cw.setSpecialFlag(specialFlag);
                cw.setMobileTitle(c.getString(20));
                cw.setOpenTime(c.getString(21));
                cw.setHomeShowYear(c.getString(22));
                cw.setCwareTitle(c.getString(23));
                // The inverse of queryCwares: only specialFlag 2 rows are kept, then filtered by
                // the same end-date rule.
                if (specialFlag == 2) {
                    if (TextUtils.isEmpty(endDateString) || "null".equals(endDateString)) {
                        list.add(cw);
                    } else if (DateUtil.isNotExpired(endDateString)) {
                        list.add(cw);
                    }
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
