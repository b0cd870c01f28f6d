/*
 * Provides static SQL helpers that read and write the local course tables through
 * DatabaseManager.getInstance. Reads build entities from fixed column positions and close each
 * cursor in finally. Nested lists are filled with one further query per parent row: groups then
 * cwares, and chapters then videos. The replace-all saves delete every row for a key and insert
 * the new list between beginTransaction and endTransaction. They store each item's list index as
 * its order column, so reads with order by return the list in the order it was saved. Those saves
 * are synchronized on the class. The single-row saves for subjects, chapters and videos run
 * without a transaction.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 继续教育的本地课程数据：科目（SUBJECT，免费课为 FREE_SUBJECT）、课件分组与课件（COURSE/CWARE，
 * 免费课为 FREE_COURSE/FREE_CWARE）、章节与视频（COURSE_CHAPTER/COURSE_VIDEO）、学习历史（HISTORY）
 * 和下载记录（COURSE_DOWNLOAD）
 */
public final class CourseService {

    private CourseService() {
    }

    /**
     * Fetches the shared instance on every call instead of keeping it in a field.
     */
    private static DatabaseManager db() {
        return DatabaseManager.getInstance();
    }

    /** 用户的一门科目；没有时为字段全空的 Subject */
    public static Subject getSubject(String uid, String studyId) {
        // The select list must keep readSubject's positional order: id, name, need, progress,
        // study, order, end date.
        Cursor c = db().rawQuery("select studyId, studyName, studyNeed, userProgress, userStudy, showOrder, endDate"
                + " from SUBJECT where uid=? and studyId=?", new String[]{uid, studyId});
        try {
            // Never returns null; when there is no row, the caller gets a Subject whose fields are
            // all unset.
            return c.moveToNext() ? readSubject(c) : new Subject();
        } finally {
            c.close();
        }
    }

    /**
     * 科目列表：按用户 uid 取其科目；该键下没有用户科目时，按地区 areaId 取免费课科目
     */
    public static List<Subject> getSubjects(String key) {
        // Tries the same key first as a uid and then as an areaId. For key "12" with no SUBJECT
        // rows for uid "12", it returns the FREE_SUBJECT rows for areaId "12".
        List<Subject> list = querySubjects("select studyId, studyName, studyNeed, userProgress, userStudy, showOrder,"
                + " endDate from SUBJECT where uid=? order by showOrder", key);
        if (list.isEmpty()) {
            // Selects '' in the progress, study and endDate positions so readSubject's column
            // indexes still line up; free subjects get empty strings there.
            list = querySubjects("select studyId, studyName, studyNeed, '' , '', showOrder, ''"
                    + " from FREE_SUBJECT where areaId=? order by showOrder", key);
        }
        return list;
    }

    /** 用服务器给出的科目替换用户的本地科目 */
    public static synchronized void saveUserSubjects(String uid, List<Subject> subjects) {
        // The delete and all inserts share one transaction. If anything throws before
        // setTransactionSuccessful, endTransaction runs without the success mark, so the batch is
        // not committed.
        db().beginTransaction();
        try {
            // Removes every subject for the uid first, so subjects missing from the new list
            // disappear; an empty list leaves the user with none.
            db().delete("SUBJECT", "uid=?", new String[]{uid});
            for (Subject subject : subjects) {
                ContentValues cv = new ContentValues();
                cv.put("uid", uid);
                cv.put("studyId", subject.getStudyId());
                cv.put("studyName", subject.getStudyName());
                cv.put("studyNeed", subject.getStudyNeed());
                cv.put("userProgress", subject.getUserProgress());
                cv.put("userStudy", subject.getUserStudy());
                cv.put("showOrder", subject.getShowOder());
                cv.put("endDate", subject.getEnddate());
                db().insert("SUBJECT", null, cv);
            }
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    /** 保存地区的一门免费课科目 */
    public static void saveSubject(Subject subject, String areaId) {
        // Inserts only, with no delete and no transaction, so saving the same subject twice for an
        // area stores two rows. The user-only columns are not written.
        ContentValues cv = new ContentValues();
        cv.put("areaId", areaId);
        cv.put("studyId", subject.getStudyId());
        cv.put("studyName", subject.getStudyName());
        cv.put("studyNeed", subject.getStudyNeed());
        cv.put("showOrder", subject.getShowOder());
        db().insert("FREE_SUBJECT", null, cv);
    }

    /** 删除地区的免费课科目 */
    public static void deleteSubjects(String areaId) {
        // Removes all free subjects for the area.
        db().delete("FREE_SUBJECT", "areaId=?", new String[]{areaId});
    }

    /** 用户某科目的课件分组，各带其课件 */
    public static ArrayList<CwareGroup> getCwareGroups(String uid, String studyId) {
        return groups("COURSE", "CWARE", "uid", uid, studyId);
    }

    /** 用服务器给出的课件分组替换用户某科目的本地分组与课件，保持其顺序 */
    public static synchronized void saveCwareGroups(String uid, String studyId, List<CwareGroup> groups) {
        saveGroups("COURSE", "CWARE", "uid", uid, studyId, groups);
    }

    /** 用服务器给出的免费课件分组替换地区某科目的本地免费分组与课件 */
    public static synchronized void saveFreeCwareGroups(String areaId, String studyId, List<CwareGroup> groups) {
        saveGroups("FREE_COURSE", "FREE_CWARE", "areaId", areaId, studyId, groups);
    }

    private static void saveGroups(String groupTable, String cwareTable, String keyColumn, String key,
                                   String studyId, List<CwareGroup> groups) {
        db().beginTransaction();
        try {
            // Both tables are cleared for this key and study first, so cwares of groups missing
            // from the new list disappear too.
            db().delete(groupTable, keyColumn + "=? and studyId=?", new String[]{key, studyId});
            db().delete(cwareTable, keyColumn + "=? and studyID=?", new String[]{key, studyId});
            for (int i = 0; i < groups.size(); i++) {
                // The group's classID is its list index as text: the first group gets "0", the
                // second "1". groups() reads cwares back by this value, which is what links each
                // cware to its group.
                String classId = String.valueOf(i);
                ContentValues group = new ContentValues();
                group.put(keyColumn, key);
                group.put("studyId", studyId);
                group.put("classID", classId);
                group.put("className", groups.get(i).getClassName());
                // The same index stored as an int, so order by classOrder returns groups in their
                // saved order.
                group.put("classOrder", i);
                db().insert(groupTable, null, group);
                List<Cware> cwares = groups.get(i).getCwares();
                // A null cware list is treated as empty, so the group row is still saved without
                // cwares.
                for (int j = 0; cwares != null && j < cwares.size(); j++) {
                    Cware cware = cwares.get(j);
                    ContentValues cv = new ContentValues();
                    cv.put(keyColumn, key);
                    cv.put("studyID", studyId);
                    cv.put("classID", classId);
                    cv.put("cwId", cware.getCwId());
                    cv.put("cwareId", cware.getCwareId());
                    cv.put("cwareName", cware.getCwareName());
                    cv.put("cwareUrl", cware.getCwareUrl());
                    cv.put("isOpen", cware.getIsOpen());
                    cv.put("courseHour", cware.getCourseHour());
                    cv.put("pointOpenMode", cware.getPointOpenMode());
                    // The cware's index within its group; cwares() sorts by it to restore the
                    // saved order.
                    cv.put("cwareOrder", j);
                    db().insert(cwareTable, null, cv);
                }
            }
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    /** 地区某免费科目的课件分组，各带其课件 */
    public static ArrayList<CwareGroup> getFreeCwareGroups(String areaId, String studyId) {
        return groups("FREE_COURSE", "FREE_CWARE", "areaId", areaId, studyId);
    }

    /** 课件的知识点开放方式（"0" 为不做知识点测试）；未知课件为 "0" */
    public static String getStudyType(String cwId) {
        // Looks only in CWARE, so a cwId found only in FREE_CWARE also yields "0". A NULL value
        // yields "0" too.
        Cursor c = db().rawQuery("select pointOpenMode from CWARE where cwId=?", new String[]{cwId});
        try {
            return c.moveToNext() && c.getString(0) != null ? c.getString(0) : "0";
        } finally {
            c.close();
        }
    }

    /** 课件的地址 */
    public static String getCoursewareUrl(String cwId) {
        // With no order by, when both tables hold different urls for the cwId, the result is
        // whichever row comes first; identical urls collapse to one row through union.
        Cursor c = db().rawQuery("select cwareUrl from CWARE where cwId=? union select cwareUrl from FREE_CWARE where cwId=?",
                new String[]{cwId, cwId});
        try {
            return c.moveToNext() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /** 用户某科目的听课历史，最近的在前 */
    public static ArrayList<Cware> getStudyHistory(String uid, String studyId) {
        ArrayList<Cware> list = new ArrayList<Cware>();
        Cursor c = db().rawQuery("select cwId, cwareName, studyTime, lastTime from HISTORY where uid=? and studyID=?"
                + " order by historyOrder", new String[]{uid, studyId});
        try {
            while (c.moveToNext()) {
                Cware cware = new Cware();
                cware.setCwId(c.getString(0));
                cware.setCwareName(c.getString(1));
                cware.setStudyTime(c.getString(2));
                cware.setLastTime(c.getString(3));
                // The study id comes from the argument, not from a column.
                cware.setStudyID(studyId);
                list.add(cware);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** 用服务器给出的听课历史替换用户某科目的本地历史，保持其顺序（多个请求同时返回时逐个替换） */
    public static synchronized void saveStudyHistory(String uid, String studyId, List<Cware> records) {
        db().beginTransaction();
        try {
            // Clears this uid and study's history before the inserts, inside the transaction, so
            // an empty list leaves no history.
            db().delete("HISTORY", "uid=? and studyID=?", new String[]{uid, studyId});
            for (int i = 0; i < records.size(); i++) {
                Cware cware = records.get(i);
                ContentValues cv = new ContentValues();
                cv.put("uid", uid);
                cv.put("studyID", studyId);
                cv.put("cwId", cware.getCwId());
                cv.put("cwareName", cware.getCwareName());
                cv.put("studyTime", cware.getStudyTime());
                cv.put("lastTime", cware.getLastTime());
                cv.put("historyOrder", i);
                db().insert("HISTORY", null, cv);
            }
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    /** 用户在某科目最近一次听课的时间（"yyyy/MM/dd"）；没有时为 "" */
    public static String getLastStudyTime(String uid, String studyId) {
        // max over text gives the latest day because "yyyy/MM/dd" is zero-padded with the most
        // significant part first. No rows gives NULL, which first turns into "".
        return first("select max(lastTime) from HISTORY where uid=? and studyID=?", uid, studyId);
    }

    /** 用户某科目的截止日期（"yyyy/MM/dd"，科目列表的 endDate），DateUtil.isSyncDue 在此日之前科目开放；没有时为 "" */
    public static String getStudyStartTime(String uid, String studyId) {
        return first("select endDate from SUBJECT where uid=? and studyId=?", uid, studyId);
    }

    /** 用户在某科目已下载视频的课件，带是否开通、下载数和视频数 */
    public static ArrayList<Cware> getDownloadCwares(String uid, String studyId) {
        ArrayList<Cware> list = new ArrayList<Cware>();
        // The inner join keeps only cwares with at least one COURSE_DOWNLOAD row where
        // isDownload=1, and only from CWARE. count(b.videoId) counts those rows per cwId, while
        // the subquery counts every COURSE_VIDEO row of the cware. For example, 5 videos with 2
        // downloaded give downloadNum 2 and totalNum 5.
        Cursor c = db().rawQuery("select a.cwId, a.cwareId, a.cwareName, a.cwareUrl, count(b.videoId), a.isOpen,"
                + " (select count(*) from COURSE_VIDEO v where v.cwId=a.cwId) from CWARE a"
                + " inner join COURSE_DOWNLOAD b on a.cwId=b.cwID where a.uid=? and a.studyID=? and b.isDownload=1"
                + " group by a.cwId order by a.cwareOrder", new String[]{uid, studyId});
        try {
            while (c.moveToNext()) {
                Cware cware = new Cware();
                cware.setCwId(c.getString(0));
                cware.setCwareId(c.getString(1));
                cware.setCwareName(c.getString(2));
                cware.setCwareUrl(c.getString(3));
                cware.setDownloadNum(c.getInt(4));
                cware.setIsOpen(c.getString(5));
                cware.setTotalNum(c.getInt(6));
                cware.setStudyID(studyId);
                list.add(cware);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** 课件所属科目（课程）的编号；未知课件为空串 */
    public static String getCourseId(String cwId) {
        // Looks only in CWARE, so a free-only cwId gives "".
        Cursor c = db().rawQuery("select studyID from CWARE where cwId=?", new String[]{cwId});
        try {
            return c.moveToNext() && c.getString(0) != null ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /** 课件的章节，各带其视频，按顺序 */
    public static ArrayList<VideoChapter> getChapters(Context context, String cwId) {
        ArrayList<VideoChapter> chapters = new ArrayList<VideoChapter>();
        // Runs one video query per chapter row, through videos(), while this cursor is still open.
        Cursor c = db().rawQuery("select chapterid, chaptername, sequence from COURSE_CHAPTER where cwid=? order by sequence",
                new String[]{cwId});
        try {
            while (c.moveToNext()) {
                VideoChapter chapter = new VideoChapter();
                chapter.setCwId(cwId);
                chapter.setChapterID(c.getString(0));
                chapter.setChapterName(c.getString(1));
                chapter.setSequence(c.getString(2));
                chapter.setVideos(videos(cwId, chapter.getChapterID()));
                chapters.add(chapter);
            }
        } finally {
            c.close();
        }
        return chapters;
    }

    /** 保存（替换）一个章节 */
    public static void saveChapter(VideoChapter chapter) {
        // Deletes by cwid and chapterid before inserting, so saving the same chapter twice leaves
        // one row; the two statements are separate, with no transaction.
        db().delete("COURSE_CHAPTER", "cwid=? and chapterid=?", new String[]{chapter.getCwId(), chapter.getChapterID()});
        ContentValues cv = new ContentValues();
        cv.put("cwid", chapter.getCwId());
        cv.put("chapterid", chapter.getChapterID());
        cv.put("chaptername", chapter.getChapterName());
        cv.put("sequence", chapter.getSequence());
        db().insert("COURSE_CHAPTER", null, cv);
    }

    /** 保存（替换）一个视频，保留已记下的学习时长 */
    public static void saveVideo(Context context, Video video) {
        // Reads the stored study length before the delete, since the delete would lose it. A
        // stored "120" is kept over an incoming 0. When there is no row or the value is NULL,
        // first returns "" and the video's own value is used.
        String length = first("select studylength from COURSE_VIDEO where cwId=? and vid=?", video.getCwID(), video.getVideoID());
        db().delete("COURSE_VIDEO", "cwId=? and vid=?", new String[]{video.getCwID(), video.getVideoID()});
        ContentValues cv = new ContentValues();
        cv.put("vid", video.getVideoID());
        cv.put("cwId", video.getCwID());
        cv.put("cwareid", video.getCwareID());
        cv.put("chapterid", video.getChapterID());
        cv.put("name", video.getVideoName());
        cv.put("videourl", video.getVideoUrl());
        cv.put("audiourl", video.getAudioUrl());
        cv.put("length", video.getLength());
        cv.put("sequence", video.getSequence());
        cv.put("demotype", video.getDemotype());
        cv.put("studylength", length.length() > 0 ? length : String.valueOf(video.getStudyLength()));
        db().insert("COURSE_VIDEO", null, cv);
    }

    /**
     * Stores the length as text, matching how saveVideo writes it; when no row matches cwId and
     * vid, nothing is written.
     */
    public static void updateStudyLength(String cwId, String videoId, int studyLength) {
        ContentValues cv = new ContentValues();
        cv.put("studylength", String.valueOf(studyLength));
        db().update("COURSE_VIDEO", cv, "cwId=? and vid=?", new String[]{cwId, videoId});
    }

    private static ArrayList<Video> videos(String cwId, String chapterId) {
        ArrayList<Video> list = new ArrayList<Video>();
        Cursor c = db().rawQuery("select vid, name, videourl, audiourl, length, cwareid, sequence, demotype, studylength"
                + " from COURSE_VIDEO where cwId=? and chapterid=? order by sequence", new String[]{cwId, chapterId});
        try {
            while (c.moveToNext()) {
                Video video = new Video();
                video.setCwID(cwId);
                video.setChapterID(chapterId);
                video.setVideoID(c.getString(0));
                video.setVideoName(c.getString(1));
                video.setVideoUrl(c.getString(2));
                video.setAudioUrl(c.getString(3));
                video.setLength(c.getInt(4));
                video.setCwareID(c.getString(5));
                video.setSequence(c.getString(6));
                video.setDemotype(c.getString(7));
                String length = c.getString(8);
                // A NULL or empty stored value becomes 0; any other text goes to Integer.parseInt,
                // which throws on a non-numeric value.
                video.setStudyLength(length == null || length.length() == 0 ? 0 : Integer.parseInt(length));
                list.add(video);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ArrayList<CwareGroup> groups(String groupTable, String cwareTable, String keyColumn, String key,
                                                String studyId) {
        ArrayList<CwareGroup> groups = new ArrayList<CwareGroup>();
        // Table and column names are joined into the SQL text, while the key and study id are
        // bound as arguments; the two callers pass fixed names.
        Cursor c = db().rawQuery("select classID, className from " + groupTable + " where " + keyColumn
                + "=? and studyId=? order by classOrder", new String[]{key, studyId});
        try {
            while (c.moveToNext()) {
                CwareGroup group = new CwareGroup();
                group.setClassName(c.getString(1));
                // Column 0 is the classID written by saveGroups; it selects the cwares saved under
                // that group index.
                group.setCwares(cwares(cwareTable, keyColumn, key, studyId, c.getString(0)));
                groups.add(group);
            }
        } finally {
            c.close();
        }
        return groups;
    }

    private static List<Cware> cwares(String table, String keyColumn, String key, String studyId, String classId) {
        List<Cware> list = new ArrayList<Cware>();
        // cwareOrder is read back as an int and also drives the order by, restoring each cware's
        // position in its group.
        Cursor c = db().rawQuery("select cwId, cwareId, cwareName, cwareUrl, isOpen, courseHour, pointOpenMode, cwareOrder"
                + " from " + table + " where " + keyColumn + "=? and studyID=? and classID=? order by cwareOrder",
                new String[]{key, studyId, classId});
        try {
            while (c.moveToNext()) {
                Cware cware = new Cware();
                cware.setCwId(c.getString(0));
                cware.setCwareId(c.getString(1));
                cware.setCwareName(c.getString(2));
                cware.setCwareUrl(c.getString(3));
                cware.setIsOpen(c.getString(4));
                cware.setCourseHour(c.getString(5));
                cware.setPointOpenMode(c.getString(6));
                cware.setCwareOrder(c.getInt(7));
                cware.setStudyID(studyId);
                list.add(cware);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static List<Subject> querySubjects(String sql, String key) {
        List<Subject> list = new ArrayList<Subject>();
        Cursor c = db().rawQuery(sql, new String[]{key});
        try {
            while (c.moveToNext()) {
                list.add(readSubject(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Reads by position, so every select passed here must list its columns in this order, with
     * seven columns.
     */
    private static Subject readSubject(Cursor c) {
        Subject subject = new Subject();
        subject.setStudyId(c.getString(0));
        subject.setStudyName(c.getString(1));
        subject.setStudyNeed(c.getString(2));
        subject.setUserProgress(c.getString(3));
        subject.setUserStudy(c.getString(4));
        subject.setShowOder(c.getString(5));
        subject.setEnddate(c.getString(6));
        return subject;
    }

    /**
     * Returns the first column of the first row, or "" when there is no row or the value is NULL,
     * so callers can test with length() instead of checking for null.
     */
    private static String first(String sql, String a, String b) {
        Cursor c = db().rawQuery(sql, new String[]{a, b});
        try {
            return c.moveToNext() && c.getString(0) != null ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }
}
