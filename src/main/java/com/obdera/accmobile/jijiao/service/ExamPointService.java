/*
 * Stores and reads course-ware exam points, the practice questions under each point and the answer
 * records waiting for upload, all through static methods over the shared DatabaseManager instance.
 * Points are keyed by cwID plus PointID, and questions are keyed by TID. Neither write path checks
 * for an existing row, so callers check with isPointSaved or existsQuestion and then pick the
 * insert or the update method. Answer records are added one at a time with saveExamResult, read
 * back by UID as a list or as a raw cursor, and deleted per user with clearExamUploads.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.entity.Examupload;
import com.obdera.accmobile.jijiao.entity.Knowledge;
import com.obdera.accmobile.jijiao.entity.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件视频中的考点（KNOWLEDGE）、考点习题（QUESTIONS）和待上传的答题记录（EXAMUPLOAD）
 */
public final class ExamPointService {

    /**
     * Only static methods are offered, so no instances are made.
     */
    private ExamPointService() {
    }

    private static DatabaseManager db() {
        return DatabaseManager.getInstance();
    }

    /** 课件的考点是否已保存 */
    public static boolean isPointSaved(String cwId, String pointId) {
        // Pairs with savePoint and updatePoint: insert when this is false, update when it is true.
        return exists("select _id from KNOWLEDGE where cwID=? and PointID=?", cwId, pointId);
    }

    /** 保存课件的一个考点 */
    public static void savePoint(String cwId, Knowledge point) {
        // Does not check for an existing row, so calling it for a point already stored adds a
        // second row with the same cwID and PointID.
        db().insert("KNOWLEDGE", null, pointValues(cwId, point));
    }

    /** 更新课件的一个考点 */
    public static void updatePoint(String cwId, Knowledge point) {
        // Matches the row by the point's own PointID, which pointValues also writes back
        // unchanged.
        db().update("KNOWLEDGE", pointValues(cwId, point), "cwID=? and PointID=?",
                new String[]{cwId, point.getPointID()});
    }

    /**
     * Builds the full column set for both insert and update, so each write replaces every stored
     * column of the point.
     */
    private static ContentValues pointValues(String cwId, Knowledge point) {
        ContentValues cv = new ContentValues();
        cv.put("cwID", cwId);
        cv.put("PointID", point.getPointID());
        cv.put("VideoID", point.getVideoID());
        cv.put("PointName", point.getPointName());
        cv.put("PointTime", point.getPointTime());
        cv.put("BackTime", point.getBackTime());
        cv.put("TestID", point.getTestID());
        return cv;
    }

    /** 视频的考点编号 */
    public static ArrayList<Integer> getPointIds(String cwId, String videoId) {
        // getInt makes SQLite convert stored text to a number, so each id comes back as an
        // Integer.
        return ints("select PointID from KNOWLEDGE where cwID=? and VideoID=?", cwId, videoId);
    }

    /** 视频考点的测试编号 */
    public static String getPointTestId(String cwId, String videoId, String pointId) {
        return string("select TestID from KNOWLEDGE where cwID=? and VideoID=? and PointID=?", cwId, videoId, pointId);
    }

    /** 视频考点出现的时间（秒），按时间排序 */
    public static ArrayList<Integer> getTimePoints(String cwId, String videoId) {
        // Adding 0 forces a numeric sort, so "90" comes before "600"; a plain text sort would put
        // "600" first.
        return ints("select PointTime from KNOWLEDGE where cwID=? and VideoID=? order by PointTime+0", cwId, videoId);
    }

    /** 视频在某时间点的考点编号 */
    public static String getPointKey(String cwId, String videoId, String time) {
        // Both sides are compared as numbers, so a time of "075" still matches a stored "75".
        // Gives "" when no point sits at that time.
        return string("select PointID from KNOWLEDGE where cwID=? and VideoID=? and PointTime+0=?+0", cwId, videoId, time);
    }

    /** 答错后从考点返回播放的位置（秒）；未知考点为 0 */
    public static int getBackPosition(String cwId, String videoId, String pointId) {
        String back = string("select BackTime from KNOWLEDGE where cwID=? and VideoID=? and PointID=?", cwId, videoId, pointId);
        try {
            // A missing point or a NULL BackTime makes string return "", and parseInt("") throws,
            // which lands in the 0 fallback; trim lets " 45" parse as 45.
            return Integer.parseInt(back.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 考点名称对应的测试编号 */
    public static String findTestId(String cwId, String pointName) {
        // Only the first matching row is used when several points share a name.
        return string("select TestID from KNOWLEDGE where cwID=? and PointName=?", cwId, pointName);
    }

    /** 习题是否已保存 */
    public static boolean existsQuestion(String tid) {
        return exists("select _id from QUESTIONS where TID=?", tid);
    }

    /** 保存考点的一道习题 */
    public static void insertQuestion(Question question, String pointId) {
        db().insert("QUESTIONS", null, questionValues(question, pointId));
    }

    /** 更新考点的一道习题 */
    public static void updateQuestion(Question question, String pointId) {
        db().update("QUESTIONS", questionValues(question, pointId), "TID=?", new String[]{question.getTID()});
    }

    private static ContentValues questionValues(Question question, String pointId) {
        ContentValues cv = new ContentValues();
        cv.put("PointID", pointId);
        cv.put("PointNum", question.getPointNum());
        cv.put("PointTitle", question.getPointTitle());
        cv.put("ForumID", question.getForumID());
        cv.put("TID", question.getTID());
        cv.put("TClass", question.getTClass());
        cv.put("TContent", question.getTContent());
        cv.put("TAnswer", question.getTAnswer());
        cv.put("TAnaly", question.getTAnaly());
        cv.put("TSelNum", question.getTSelNum());
        return cv;
    }

    /** 考点的习题编号 */
    public static ArrayList<Integer> getQuestionIds(String pointId) {
        // TID is read with getInt, so the ids come back as numbers even when they are stored as
        // text.
        return ints("select TID from QUESTIONS where PointID=?", pointId);
    }

    /** 考点的习题 */
    public static List<Question> getQuestionList(String pointId) {
        return questions("PointID=?", pointId);
    }

    /** 一道习题；没有时为字段全空的 Question */
    public static Question getQuestion(int tid) {
        List<Question> list = questions("TID=?", String.valueOf(tid));
        return list.isEmpty() ? new Question() : list.get(0);
    }

    private static List<Question> questions(String where, String arg) {
        List<Question> list = new ArrayList<Question>();
        // Only fixed fragments from this class are joined into the SQL, and the value is always
        // bound as the single argument; the column order here must match the indexes read below.
        Cursor c = db().rawQuery("select PointNum, ForumID, PointTitle, TID, TClass, TContent, TAnswer, TAnaly, TSelNum"
                + " from QUESTIONS where " + where, new String[]{arg});
        try {
            while (c.moveToNext()) {
                Question q = new Question();
                q.setPointNum(c.getString(0));
                q.setForumID(c.getString(1));
                q.setPointTitle(c.getString(2));
                q.setTID(c.getString(3));
                q.setTClass(c.getString(4));
                q.setTContent(c.getString(5));
                q.setTAnswer(c.getString(6));
                q.setTAnaly(c.getString(7));
                q.setTSelNum(c.getString(8));
                list.add(q);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** 记录一次考点答题，等待上传 */
    public static void saveExamResult(Question question, String memberId, String uid, String isTrue,
                                      String lastTime, String cwId, String testId) {
        ContentValues cv = new ContentValues();
        cv.put("PointTitle", question.getPointTitle());
        cv.put("ForumID", question.getForumID());
        cv.put("MemberID", memberId);
        cv.put("UID", uid);
        cv.put("PointNum", question.getPointNum());
        cv.put("TID", question.getTID());
        cv.put("TAnswer", question.getTAnswer());
        cv.put("IsTrue", isTrue);
        cv.put("LastTime", lastTime);
        cv.put("SCID", cwId);
        // A missing or empty test id is stored as "0", so the TestID column always gets a value.
        cv.put("TestID", testId == null || testId.length() == 0 ? "0" : testId);
        db().insert("EXAMUPLOAD", null, cv);
    }

    /** 用户是否有待上传的答题记录 */
    public static boolean hasExamUploads(String uid) {
        return exists("select _id from EXAMUPLOAD where UID=?", uid);
    }

    /** 用户待上传的答题记录 */
    public static List<Examupload> getExamUploads(String uid) {
        List<Examupload> list = new ArrayList<Examupload>();
        // Columns are looked up by name below, so the select order in queryExamUploads can change
        // without breaking this mapping.
        Cursor c = queryExamUploads(uid);
        try {
            while (c.moveToNext()) {
                Examupload e = new Examupload();
                e.setPointTitle(c.getString(c.getColumnIndex("PointTitle")));
                e.setForumID(c.getString(c.getColumnIndex("ForumID")));
                e.setSCID(c.getString(c.getColumnIndex("SCID")));
                e.setTestID(c.getString(c.getColumnIndex("TestID")));
                e.setPointNum(c.getString(c.getColumnIndex("PointNum")));
                e.setTID(c.getString(c.getColumnIndex("TID")));
                e.setTAnswer(c.getString(c.getColumnIndex("TAnswer")));
                e.setIsTrue(c.getString(c.getColumnIndex("IsTrue")));
                e.setLastTime(c.getString(c.getColumnIndex("LastTime")));
                list.add(e);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** 待上传答题记录的游标（上传时每列成为一个节点） */
    public static Cursor queryExamUploads(String uid) {
        // The returned cursor is left open, and the caller must close it.
        return db().rawQuery("select PointTitle, ForumID, MemberID, UID, PointNum, TID, TAnswer, IsTrue, LastTime,"
                + " SCID, TestID from EXAMUPLOAD where UID=?", new String[]{uid});
    }

    /** 补上答题记录的测试编号 */
    public static void updateTestId(String testId, String pointTitle, String cwId) {
        ContentValues cv = new ContentValues();
        cv.put("TestID", testId);
        // Changes every record with this title and course ware, whatever its UID, including ones
        // that already hold a test id.
        db().update("EXAMUPLOAD", cv, "PointTitle=? and SCID=?", new String[]{pointTitle, cwId});
    }

    /** 上传成功后清除用户的答题记录 */
    public static void clearExamUploads(String uid) {
        // Deletes all of the user's records, not only the ones just read, so records saved between
        // reading and clearing are lost too.
        db().delete("EXAMUPLOAD", "UID=?", new String[]{uid});
    }

    /**
     * True when the query returns at least one row; the cursor is closed even if the read throws.
     */
    private static boolean exists(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        try {
            return c.moveToNext();
        } finally {
            c.close();
        }
    }

    private static String string(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        try {
            // Reads only the first row, and gives "" both when there is no row and when the column
            // is NULL, so callers never get null.
            return c.moveToNext() && c.getString(0) != null ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    private static ArrayList<Integer> ints(String sql, String... args) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Cursor c = db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                // Every row becomes one Integer; an empty result gives an empty list, not null.
                list.add(c.getInt(0));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
