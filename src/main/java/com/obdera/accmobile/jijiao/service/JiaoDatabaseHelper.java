/*
 * Creates and upgrades the app's local SQLite schema through one shared SQLiteOpenHelper at schema
 * version 3. onCreate builds every table with CREATE TABLE IF NOT EXISTS, so onUpgrade can call it
 * first to add any table that is missing and then patch columns into tables that already existed.
 * Each column patch reads the table's CREATE statement from sqlite_master and adds a column only
 * when its name is absent from that text. DatabaseManager opens its writable database from this
 * helper.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JiaoDatabaseHelper extends SQLiteOpenHelper {

	private static JiaoDatabaseHelper instance;

	private JiaoDatabaseHelper(Context context) {
		// The database file name and version 3 are fixed here. Raising the version makes
		// SQLiteOpenHelper call onUpgrade with the old number, so each new version needs its own
		// oldVersion check below.
		super(context, "acc_jiiao.db", null, 3);
	}

	/**
	 * The instance is created on the first call and kept; the context passed on later calls is
	 * ignored.
	 */
	public static JiaoDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new JiaoDatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * IF NOT EXISTS on every statement lets onUpgrade re-run this method on an existing database
	 * without error, but an existing table keeps its old columns, which is why onUpgrade adds
	 * columns separately. The vid columns of COURSE_RESULT_ALL and COURSE_RESULT_NEW are NUMERIC
	 * while COURSE_VIDEO.vid is TEXT, so numeric-looking ids are stored as numbers in the first
	 * two; CourseDao reads them with getInt and converts them back to strings before joining.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 视频播放位置表
		db.execSQL("CREATE TABLE IF NOT EXISTS COURSE_VIDEO_POSITION("
				+ "_id integer primary key autoincrement,"
				+ "vid TEXT,cwId TEXT,position NUMERIC,uid TEXT)");
		// 省份信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS BASE_REGION("
				+ "_id integer primary key autoincrement," + "rid TEXT,"
				+ "title TEXT," + "isOpenAllFuncs TEXT,"
				+ "LockScreenSecond TEXT," + "IsShowReg TEXT,"
				+ "code NUMERIC," + "pId TEXT," + "exam TEXT,"
				+ "simulation TEXT," + "isFree TEXT," + "areaId TEXT)");
		// 录制的知识点位置备注表
		db.execSQL("CREATE TABLE IF NOT EXISTS KNOWLEDGE(_id integer primary key autoincrement,"
				+ "PointTime TEXT,"
				+ "PointName TEXT,"
				+ "PointID TEXT,"
				+ "VideoID TEXT,"
				+ "BackTime TEXT,"
				+ "TestID TEXT,cwID TEXT)");
		// 登录用户信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS BASE_USER_LOGIN("
				+ "_id integer primary key autoincrement,"
				+ "pointOpenMode NUMERIC," + "loginUrl TEXT,"
				+ "LockScreenSecond TEXT," + "StudyMemo TEXT,"
				+ "agentId TEXT," + "memo TEXT," + "name TEXT,"
				+ "loginTypeID TEXT," + "shortname TEXT)");
		// 课程习题表
		db.execSQL("CREATE TABLE IF NOT EXISTS QUESTIONS("
				+ "_id integer primary key autoincrement, "
				+ "PointNum TEXT, ForumID NUMERIC, PointTitle TEXT, PointID NUMERIC, TID NUMERIC, TClass NUMERIC, "
				+ "TContent TEXT, TAnswer TEXT, TAnaly TEXT, TSelNum NUMERIC)");
		// 上传记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS EXAMUPLOAD("
				+ "_id integer primary key autoincrement,"
				+ "PointTitle TEXT, " + "ForumID NUMERIC, " + "MemberID TEXT, "
				+ "UID NUMERIC, " + "PointNum TEXT, " + "TID NUMERIC, "
				+ "TAnswer TEXT, " + "IsTrue NUMERIC, " + "LastTime TEXT, "
				+ "SCID TEXT, " + "TestID TEXT" + ")");
		// 课件根据章节排序表
		db.execSQL("CREATE TABLE IF NOT EXISTS COURSE_CHAPTER( "
				+ "_id integer primary key autoincrement," + "cwid TEXT, "
				+ "chapterid TEXT, " + "chaptername TEXT, "
				+ "sequence NUMERIC)");
		// 在线练习试卷表
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_EXAM_PAPER("
				+ "_id integer primary key autoincrement, "
				+ "examID INTEGER, title TEXT, isCanExam INTEGER, examTotalTime TEXT, moreInfo TEXT, "
				+ "ExamType TEXT, ExamMaxNum TEXT, UserExamNum TEXT, uid TEXT, "
				+ "agentID TEXT, isContinue TEXT, ExamShuoming TEXT)");
		// 用户题本收藏表
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_FAV_QUES("
				+ "_id integer primary key autoincrement, "
				+ "questionID INTEGER, chapterID TEXT,"
				+ " userID INTEGER, createTime DATETIME, bookID INTEGER)");
		// 题目表
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION("
				+ "_id integer primary key autoincrement,"
				+ "sectionID TEXT, ebookid TEXT, chapterid TEXT,"
				+ " modifyStatus TEXT, creator TEXT, splitScore TEXT, lecture TEXT,"
				+ " questionID INTEGER, status NUMERIC, parentID INTEGER,"
						+ " quesTypeID INTEGER, quesViewType INTEGER, content TEXT,"
						+ " answer TEXT, analysis TEXT, limitMinute NUMERIC, optNum INTEGER, "
						+ "score NUMERIC, createTime DATETIME, paperid text)");
		// 选项类型题目对应的选项表
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_OPTION("
				+ "_id integer primary key autoincrement,"
				+ "questionID INTEGER, quesOption TEXT, "
				+ "quesValue TEXT, sequence NUMERIC)");
		// 试卷历史记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_RECORD("
				+ "_id integer primary key autoincrement,"
				+ "score TEXT, correct_rate TEXT, cost_time TEXT, type TEXT, create_time DATETIME, exam_name TEXT, uid TEXT, sid TEXT)");
		// 下载列表表
		db.execSQL("CREATE TABLE IF NOT EXISTS COURSE_DOWNLOAD("
				+ "_id integer primary key autoincrement,"
				+ "cwID TEXT, mediaType NUMERIC, saveDir TEXT, isDownload NUMERIC, "
				+ "uid NUMERIC, videoId TEXT, downloadSize NUMERIC, size NUMERIC, "
				+ "cwareID TEXT,isProxy TEXT);");
		// 用户科目开课、结课时间表
		db.execSQL("CREATE TABLE IF NOT EXISTS BASE_USER_DATE("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, userDateType TEXT, userDate TEXT)");
		// 科目表
		db.execSQL("CREATE TABLE IF NOT EXISTS SUBJECT("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, endDate TEXT, showOrder NUMERIC, " +
				"studyId NUMERIC, "
				+ "studyName TEXT, studyNeed TEXT, userProgress TEXT, userStudy TEXT)");
		// 章表
		db.execSQL("CREATE TABLE IF NOT EXISTS COURSE("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, studyId TEXT, classID TEXT, className TEXT, "
				+ "classOrder NUMERIC)");
		// 课件表
		db.execSQL("CREATE TABLE IF NOT EXISTS CWARE("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, studyID TEXT, classID TEXT, cwId TEXT, cwareId TEXT, "
				+ "cwareName TEXT, cwareUrl TEXT, isOpen TEXT, userStudy TEXT, courseHour TEXT, "
				+ "pointOpenMode TEXT, cwareOrder NUMERIC)");
		// 播放历史表
		db.execSQL("CREATE TABLE IF NOT EXISTS HISTORY("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, studyID TEXT, cwId TEXT, cwareName TEXT, " +
				"studyTime TEXT, historyOrder NUMERIC, lastTime DATETIME)");
		// 免费班科目表
		db.execSQL("CREATE TABLE IF NOT EXISTS FREE_SUBJECT("
				+ "_id integer primary key autoincrement,"
				+ "areaId TEXT, " + "showOrder NUMERIC, studyId NUMERIC, "
				+ "studyName TEXT, studyNeed TEXT)");
		// 免费班章表
		db.execSQL("CREATE TABLE IF NOT EXISTS FREE_COURSE("
				+ "_id integer primary key autoincrement,"
				+ "areaId TEXT, studyId TEXT, classID TEXT, className TEXT, "
				+ "classOrder NUMERIC)");
		// 免费班课件表
		db.execSQL("CREATE TABLE IF NOT EXISTS FREE_CWARE("
				+ "_id integer primary key autoincrement,"
				+ "areaId TEXT, studyID TEXT, classID TEXT, cwId TEXT, cwareId TEXT, "
				+ "cwareName TEXT, cwareUrl TEXT, isOpen TEXT, courseHour TEXT, "
				+ "pointOpenMode TEXT, cwareOrder NUMERIC)");
		// 免费班说明表
		db.execSQL("CREATE TABLE IF NOT EXISTS INSTRUCTION("
				+ "_id integer primary key autoincrement,"
				+ "areaId TEXT, content TEXT)");
		// 课件和视频播放记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS COURSE_RESULT_ALL("
				+ "_id integer primary key autoincrement,"
				+ "vid NUMERIC,"
				+ "cwId TEXT, time NUMERIC, uid NUMERIC, createTime DATETIME,studyID TEXT)");
// 科目、课件、视频播放记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS COURSE_RESULT_NEW("
				+ "_id integer primary key autoincrement,"
				+ "vid NUMERIC, cwId TEXT, " +
				"time NUMERIC, uid NUMERIC, createTime DATETIME, cid TEXT, position TEXT)");
		// 播放视频表
		db.execSQL("CREATE TABLE IF NOT EXISTS COURSE_VIDEO("
				+ "_id integer primary key autoincrement,"
				+ "audiourl TEXT, videourl TEXT, length NUMERIC, vid TEXT,"
				+ "name TEXT, cwId TEXT, chapterid TEXT,cwareid TEXT, sequence TEXT," +
				" demotype TEXT, studylength TEXT)");
		// 用户登录字段表
		db.execSQL("CREATE TABLE IF NOT EXISTS BASE_USER_FIELD("
				+ "_id integer primary key autoincrement,"
				+ "name TEXT, uid NUMERIC, order1 NUMERIC, type NUMERIC, value TEXT, loginTypeID NUMERIC, agentID TEXT)");
		// 省份表
		db.execSQL("CREATE TABLE IF NOT EXISTS BASE_PROVINCE("
				+ "_id integer primary key autoincrement,"
				+ "code NUMERIC, title TEXT, pid TEXT, exam TEXT, simulation TEXT, position TEXT)");
		// 用户帐号存储表
		db.execSQL("CREATE TABLE IF NOT EXISTS loginAccount("
				+ "_id integer primary key autoincrement,"
				+ "isOpenAllFuncs text," + "agentId text," + "areaId text,"
				+ "LockScreenSecond text," + "code text," + "isExam text,"
				+ "isPay text," + "isSimulation text," + "memberId text,"
				+ "openCourse text," + "title text," + "uid text,"
				+ "userId text," + "provinceId text," + "provinceName text,"
				+ "updateTime DATETIME)");
		// No upgrade step touches this table, so older databases receive it only because onUpgrade
		// re-runs onCreate first.
		db.execSQL("CREATE TABLE IF NOT EXISTS home_cache("
				+ "_id integer primary key autoincrement," + "signID TEXT,"
				+ "json TEXT)");
	}

	/**
	 * 数据库更新
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs first so that tables new to this version exist before any column checks. A table
		// created just now already carries the new columns in its CREATE text, so the checks below
		// leave it alone.
		onCreate(db);
		// Blocks are cumulative: upgrading from version 1 to 3 runs both the version 2 and version
		// 3 blocks, while upgrading from 2 to 3 runs only the second.
		if (oldVersion < 2) {
			// sqlite_master keeps the original CREATE statement, plus any columns added by ALTER
			// TABLE, as text. Testing that text is the only column check used here.
			Cursor cursorReg = db
					.rawQuery(
							"select sql from sqlite_master where tbl_name='BASE_REGION'",
							null);
			// If the table does not exist there is no row, and the checks are skipped.
			if (cursorReg.moveToFirst()) {
				String nameReg = cursorReg.getString(0);
				// The match is made in lower case so that the mixed-case names in the schema, such
				// as IsShowReg, are found whatever case the stored statement uses. ALTER TABLE ADD
				// COLUMN fails when the column already exists, so each add is guarded.
				if (!nameReg.toLowerCase().contains("isshowreg")) {
					db.execSQL("alter table BASE_REGION add column IsShowReg TEXT");
				}
				if (!nameReg.toLowerCase().contains("isopenallfuncs")) {
					db.execSQL("alter table BASE_REGION add column isOpenAllFuncs TEXT");
				}
				if (!nameReg.toLowerCase().contains("lockscreensecond")) {
					db.execSQL("alter table BASE_REGION add column LockScreenSecond TEXT");
				}
			}
			cursorReg.close();

			// loginAccount gets the same treatment, but it needs only two of the three columns
			// added to BASE_REGION.
			Cursor cursor = db
					.rawQuery(
							"select sql from sqlite_master where tbl_name='loginAccount'",
							null);

			if (cursor.moveToFirst()) {
				String name = cursor.getString(0);
				if (!name.toLowerCase().contains("lockscreensecond")) {
					db.execSQL("alter table loginAccount add column LockScreenSecond TEXT");
				}
				if (!name.toLowerCase().contains("isopenallfuncs")) {
					db.execSQL("alter table loginAccount add column isOpenAllFuncs TEXT");
				}
			}
			cursor.close();
		}

		// Version 3 adds only the isProxy column to COURSE_DOWNLOAD, guarded the same way as the
		// version 2 columns.
		if (oldVersion < 3) {
			Cursor cursor = db.rawQuery(
					"select sql from sqlite_master where tbl_name='COURSE_DOWNLOAD'", null);
			if (cursor.moveToFirst()) {
				String name = cursor.getString(0);
				if (!name.toLowerCase().contains("isproxy")) {
					db.execSQL("alter table COURSE_DOWNLOAD add column isProxy TEXT");
				}
			}
			cursor.close();
		}


	}

}
