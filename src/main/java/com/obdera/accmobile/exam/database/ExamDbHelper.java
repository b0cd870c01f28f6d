/*
 * Opens the exam SQLite database "acc_exam.db" at schema version 2 through a lazily created single
 * helper. onCreate builds every exam table with CREATE TABLE IF NOT EXISTS. The tables cover
 * centers, papers and their parts, questions and options, logs of done, favorite and wrong
 * questions, scores, submit counts and progress records. onUpgrade only adds the sequence column
 * to QZ_CENTER when an older file lacks it, so the QZ_CENTER columns in onCreate and that check
 * must agree.
 */
package com.obdera.accmobile.exam.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExamDbHelper extends SQLiteOpenHelper {
    /**
     * The Context passed on the first call is the one the helper keeps; later calls ignore their
     * argument.
     */
    private static ExamDbHelper instance;

    public static ExamDbHelper getInstance(Context ctx) {
        if (null == instance) {
            instance = new ExamDbHelper(ctx);
        }
        return instance;
    }

    private ExamDbHelper(Context context) {
        // Version 2 means that an installed version 1 file triggers onUpgrade; the null factory
        // selects the default cursor factory.
        super(context, "acc_exam.db", null, 2);
    }

    /**
     * Runs only when the database file does not exist yet, and IF NOT EXISTS lets each statement
     * run again without error. Every table has its own _id INTEGER PRIMARY KEY as its row id, and
     * ids from the server sit in separate columns such as paperViewId or questionID.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 课程中心
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_CENTER (" +
                "sitecourseid NUMERIC, " +
                "userID NUMERIC, " +
                "provideUser TEXT, " +
                "createTime DATETIME, " +
                "courseID NUMERIC, " +
                "openStatus NUMERIC, " +
                "_id INTEGER PRIMARY KEY, " +
                "centerID NUMERIC, " +
                "centerName TEXT, " +
                "centerYear TEXT, " +
                "centerType NUMERIC, " +
                "siteCwid TEXT, " +
                "sequence INTEGER" +
                ")");
        // 保存的题目的日志详细
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_DONE_QUESTION (_id INTEGER PRIMARY KEY, paperViewId NUMERIC, questionId NUMERIC, result NUMERIC, userAnswer TEXT, userID NUMERIC, updateTime TEXT)");

        // 题目收藏
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_FAV_QUES (" +
                "paperViewId NUMERIC, " +
                "synStatus NUMERIC, " +
                "siteCourseID NUMERIC, " +
                "chapterID INTEGER, " +
                "_id INTEGER PRIMARY KEY, " +
                "questionID INTEGER, " +
                "userID INTEGER, " +
                "createTime DATETIME, " +
                "pointid INTEGER, " +
                "parentContent TEXT, " +
                "subjectId INTEGER," +
                "rowNum INTEGER, " +
                "lastTime TEXT" +
                ")");

        // 每页的习题结果
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_PAPER_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, paperScoreID INTEGER, userAnswer TEXT, spendTime INTEGER, result NUMERIC, userScore NUMERIC, createTime DATETIME)");
        // 试卷结果
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_PAPER_SCORE (" +
                "paperscoreid NUMERIC, " +
                "synstatus NUMERIC, " +
                "paperScore NUMERIC, " +
                "siteCourseID NUMERIC, " +
                "_id INTEGER PRIMARY KEY, " +
                "paperViewID NUMERIC, " +
                "userID NUMERIC, " +
                "spendTime NUMERIC, " +
                "totalScore NUMERIC, " +
                "createTime DATETIME, " +
                "subjectId NUMERIC, " +
                "centerName TEXT, " +
                "paperName TEXT, " +
                "paperId TEXT" +
                ")");
        // 错题日志
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_QUESTION_ERROR (synStatus NUMERIC, siteCourseID NUMERIC, chapterID INTEGER, _id INTEGER PRIMARY KEY, questionID INTEGER, paperViewID INTEGER, userID INTEGER, userAnswer TEXT, createTime DATETIME, resolved NUMERIC, pointid INTEGER, parentContent TEXT, subjectId INTEGER, rowNum INTEGER, lastTime TEXT)");

        // 试卷
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER (" +
                "paperViewId NUMERIC, " +
                "paperViewName TEXT, " +
                "quesNum NUMERIC, " +
                "paperOpenStatus NUMERIC, " +
                "sequence NUMERIC, " +
                "paperId NUMERIC, " +
                "centerID NUMERIC, " +
                "chapterID NUMERIC, " +
                "status NUMERIC, " +
                "_id INTEGER PRIMARY KEY, " +
                "paperCatID INTEGER, " +
                "paperYear NUMERIC, " +
                "paperName TEXT, " +
                "totalScore NUMERIC, " +
                "createTime DATETIME, " +
                "contestTimes INTEGER, " +
                "isDownload TEXT," +
                "isFree TEXT" +
                ")");
        // 试卷中的分拣中试卷结构
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_PART (partID NUMERIC, _id INTEGER PRIMARY KEY, paperID NUMERIC, partName TEXT, sequence NUMERIC, randomNum NUMERIC, createTime DATETIME)");
        // 试卷与题目的关联
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, paperID INTEGER, partID INTEGER, parentID INTEGER, limitMinute NUMERIC, score NUMERIC, sequence INTEGER, createTime DATETIME,centerid TEXT)");
        // 试卷查看
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_VIEW (sequence NUMERIC, paperOpenStatus NUMERIC, status NUMERIC, centerID NUMERIC, contestTimeLimit INTEGER, _id INTEGER PRIMARY KEY, paperID INTEGER, paperName TEXT, paperType INTEGER, createTime DATETIME)");

        // 试题
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION (status NUMERIC, _id INTEGER PRIMARY KEY, parentID INTEGER, quesTypeID INTEGER, quesViewType INTEGER, content TEXT, answer TEXT, analysis TEXT, limitMinute NUMERIC, optNum INTEGER, score NUMERIC, splitScore NUMERIC,createTime DATETIME)");
        // 选项
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_OPTION (_id INTEGER PRIMARY KEY, questionID INTEGER, quesOption TEXT, quesValue TEXT, sequence INTEGER,updateTime DATETIME)");
        // 习题类型
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_TYPE (paperTypeName TEXT, _id INTEGER PRIMARY KEY, viewTypeName TEXT, quesTypeID INTEGER, createTime DATETIME)");
        // 站点课程id//siteCourseID siteCourseName(科目名称)
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_SITE_COURSE (uid NUMERIC, courseID NUMERIC, status NUMERIC, _id INTEGER PRIMARY KEY, siteCourseID NUMERIC,siteCourseName TEXT, courseChapter NUMERIC, createTime DATETIME)");
        // 提交次数
        db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_DONETIMES (_id INTEGER PRIMARY KEY, centerID INTEGER, paperID INTEGER, doneTimes INTEGER default 0);");
        // 做题记录详情 (ExamDao.getProgress/saveProgress)
        db.execSQL("CREATE TABLE IF NOT EXISTS exam_record (_id INTEGER PRIMARY KEY, paperScoreID TEXT, userID TEXT, quesAnswerNum INTEGER, quesRightNum INTEGER, quesTotalNum INTEGER, totalScore TEXT, totalTime INTEGER)");
    }

    /**
     * Every version change runs the same column check, whatever oldVersion and newVersion are; no
     * tables are created or dropped here, so tables missing from an older file are not added on
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        addSequenceColumnIfMissing(db);
    }

    /**
     * QZ_CENTER 表缺少 sequence 字段时添加该字段
     */
    private void addSequenceColumnIfMissing(SQLiteDatabase db) {
        // sqlite_master holds the CREATE statement text of the table; if no row comes back,
        // nothing is altered.
        Cursor cursor = db.rawQuery("select sql from sqlite_master where tbl_name='QZ_CENTER'", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            // Lowercasing lets the substring test match any letter case, and any occurrence of
            // "sequence" in the statement counts as the column being present.
            sql = sql.toLowerCase();
            if (!sql.contains("sequence")) {
                // ALTER TABLE ADD COLUMN leaves existing rows with NULL in the new column.
                db.execSQL("alter table QZ_CENTER add column sequence INTEGER");
            }
        }
        cursor.close();
    }
}
