/*
 * Defines and migrates the local SQLite schema of acc_course.db at version 11. It covers
 * downloads, purchased courses and courseware, play records, study actions, notes, cached majors
 * and subjects, home page caches, live reminders, chapters, videos and handouts. getInstance hands
 * out one shared helper. The platform calls onCreate when the file is new, and onUpgrade when the
 * stored version is below 11, on the first getWritableDatabase or getReadableDatabase call. Every
 * table is created with IF NOT EXISTS, so onUpgrade can rerun onCreate without error and then add
 * the columns that older tables lack.
 */
package com.obdera.accmobile.course.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;

public class CourseDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising db_version makes the platform call onUpgrade with the stored number on the next
	 * open. Each increase therefore needs a matching step in onUpgrade, or databases already on
	 * the old version keep their old columns.
	 */
	private static final java.lang.String db_name = "acc_course.db";
	private static final int db_version = 11;
	/**
	 * Holds the first helper built, together with the context it was given, for the life of the
	 * process.
	 */
	private static CourseDbHelper instance;

	/**
	 * Private, so instances come only from getInstance. The null factory selects the platform's
	 * default cursors.
	 */
	private CourseDbHelper(Context context) {
		super(context, db_name, null, db_version);
	}

	/**
	 * Builds the helper on the first call and afterwards returns that same object. A context
	 * passed on a later call is not used.
	 */
	public static CourseDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CourseDbHelper(context);
		}
		return instance;
	}

	/**
	 * The platform runs this inside its open transaction, so a failing statement rolls back all of
	 * them and leaves the version unset. The statements run in order and each one creates its
	 * table only when it is absent. An existing table keeps its old column list and receives no
	 * new columns from here; onUpgrade adds those.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 下载课件
		db.execSQL("CREATE TABLE IF NOT EXISTS download_cware(_id integer primary key autoincrement,uid TEXT,cwID TEXT,cwareID TEXT,"
				+ "cwareTittle TEXT,subjectID TEXT,subjectName TEXT,imgUrl TEXT,cwareUrl TEXT,updateTime DATETIME,endDate DATETIME)");
		// Chapter and video download rows carry uid, cwID and cwareID as text instead of a
		// reference to a download_cware row's _id.
		db.execSQL("CREATE TABLE IF NOT EXISTS download_chapter(_id integer primary key autoincrement,uid TEXT,cwID TEXT,"
				+ "cwareID TEXT,chapterID TEXT,chaptertName TEXT,chapterOrder NUMERIC)");
		// Newest columns such as isproxy come last. A version-10 table that lacks isproxy gets it
		// from onUpgrade instead, because this statement leaves an existing table alone.
		db.execSQL("CREATE TABLE IF NOT EXISTS download_video(_id integer primary key autoincrement,uid TEXT,cwID TEXT,"
				+ "cwareID TEXT,chapterID TEXT,videoID TEXT,"
				+ "videoName TEXT,size NUMERIC,downloadSize NUMERIC,type NUMERIC,path TEXT,updateTime DATETIME,isDownload NUMERIC,"
				+ "videoOrder NUMERIC,videozipurl TEXT,videoHDzipurl TEXT,audiourl TEXT,videourl TEXT,"
				+ "audiozipurl TEXT,videoHDurl TEXT,length TEXT,videotype TEXT,isproxy TEXT)");
		// 已购课程
		db.execSQL("CREATE TABLE IF NOT EXISTS course_buy(_id integer primary key autoincrement, uid TEXT,"
				+ "courseEduID,eduSubjectID,subjectName TEXT TEXT,boardId TEXT,"
				+ "downloadOpen TEXT, dispOrder NUMERIC,deleted NUMERIC,courseID TEXT,endDate TEXT,isQuestions TEXT,probationPeriod TEXT)");
		// 已购课件
		db.execSQL("CREATE TABLE IF NOT EXISTS course_cware( _id integer primary key autoincrement,"
				+ "cwareId TEXT,cwareName TEXT,cwareUrl TEXT," + "updateTime TEXT,uid TEXT,courseid TEXT,cwID TEXT,studyTime TEXT," + "mobileopen TEXT,enddate TEXT,downloadopen TEXT,deleted TEXT, "
				+ "cwYear TEXT, cwClassName TEXT, teacherName TEXT, "
				+ "boardid TEXT, siteCourseid TEXT, cwareImg TEXT, cwareClassID NUMERIC,"
				+ "progress TEXT, specialflag NUMERIC, cwaretitle TEXT, isMobileClass NUMERIC,"
				+ " classOrder NUMERIC, courseOpenExplain TEXT, courseOpenState TEXT, "
				+ "openTime TEXT, mobileTitle TEXT, homeShowYear TEXT,videoType TEXT,"
				+ "cwarecourseid TEXT,datNum TEXT,queNum TEXT," + "zbflag TEXT,zbstartTime TEXT,liveflag TEXT,zbcode TEXT)");
		// 已购课程播放记录
		db.execSQL("CREATE TABLE IF NOT EXISTS record_buy(_id integer primary key autoincrement, uid TEXT,"
				+ "eduSubjectId TEXT,videoId TEXT,cwareId TEXT, " + "cwId TEXT, cwareName TEXT,cwareUrl Text,"
				+ "updateTime TEXT,videoName TEXT, nextBeginTime NUMERIC,synstatus NUMERIC,majorID TEXT)");
		//精彩免费课堂播放
		db.execSQL("CREATE TABLE IF NOT EXISTS record_free(_id integer primary key autoincrement, uid TEXT,"
				+ "eduSubjectId TEXT,videoId TEXT,cwareId TEXT, " + "cwId TEXT, cwareName TEXT,cwareUrl Text,"
				+ "updateTime TEXT,videoName TEXT, nextBeginTime NUMERIC,synstatus NUMERIC,majorID TEXT)");
		// 历年考试播放
		db.execSQL("CREATE TABLE IF NOT EXISTS record_paper(_id integer primary key autoincrement,"
				+ "uid TEXT,courseId TEXT,cwareID TEXT,cwareName TEXT,"
				+ "cwareUrl TEXT, videoId TEXT,downloadPath TEXT )");
		// 判断是否学习使用
		db.execSQL("CREATE TABLE IF NOT EXISTS user_study_action(_id integer primary key autoincrement,uid TEXT,cwareID TEXT,videoID TEXT,"
				+ "studyTime TEXT,lastPoint TEXT,startPoint TEXT,endPoint TEXT,speed TEXT,updateTime TEXT,"
				+ "timeStart TEXT,timeEnd TEXT,rangeStart TEXT,rangeEnd TEXT)");
		// 笔记
		db.execSQL("CREATE TABLE IF NOT EXISTS cware_user_note(_id integer primary key autoincrement,CwareID TEXT,VideoID TEXT,"
				+ "NodeID TEXT,UserID TEXT,title TEXT,content TEXT,updateTime DATETIME)");
		// 上排专业缓存
		db.execSQL("CREATE TABLE IF NOT EXISTS major (_id integer primary key autoincrement," + "majorid INTEGER,majorname TEXT,seqence INTEGER,secondColumnID TEXT);");
		// 专业缓存
		db.execSQL("CREATE TABLE IF NOT EXISTS subject(_id integer primary key autoincrement," + "majorID TEXT,majorName Text,majorSeqence TEXT,"
				+ "subjectId TEXT,subjectName TEXT," + "mobileTitle TEXT,courseId TEXT,boardID TEXT,seqence INTEGER,updatetime TEXT)");
		// 专业缓存-用户自选专业
		db.execSQL("CREATE TABLE IF NOT EXISTS subject_user(_id integer primary key autoincrement,uid TEXT,"
				+ "majorID TEXT,majorName Text,majorSeqence TEXT," + "subjectId TEXT,subjectName TEXT,"
				+ "mobileTitle TEXT,courseId TEXT,boardID TEXT,seqence INTEGER,updatetime TEXT,state TEXT)");
		// 缓存层级数据
		db.execSQL("CREATE TABLE IF NOT EXISTS level_user(_id integer primary key autoincrement,userID TEXT," + "levelID TEXT,columnName Text,"
				+ "columnImg TEXT,columnFlag TEXT," + "columnUrl TEXT,columnType TEXT,"
				+ "levelType TEXT,parentID TEXT,courseEduID TEXT," + "shortTitle TEXT,typeID TEXT,typeName TEXT,typeOrder INTEGER, typeInnerOrder INTEGER)");
		// 缓存直播提醒数据
		db.execSQL("CREATE TABLE IF NOT EXISTS alarm_clock(_id integer primary key autoincrement,"
				+ "uid TEXT,zbId INTEGER,isFree INTEGER,isFollow TEXT, playFlag INTEGER,"
				+ "starttime TEXT,zbCode TEXT,selcourseId TEXT,price TEXT,courseName TEXT,videourl TEXT,tutorshipId INTEGER )");
		// 二级栏目排序数据
		db.execSQL("CREATE TABLE IF NOT EXISTS second_column_sort(_id integer primary key autoincrement," +
				"levelID TEXT,sort INTEGER,isNet TEXT,isRecom TEXT)");

		// 首页缓存数据
		db.execSQL("CREATE TABLE IF NOT EXISTS home_cache(_id integer primary key autoincrement," + "signID TEXT,json TEXT)");
		// 首页底部数据
		db.execSQL("CREATE TABLE IF NOT EXISTS home_bottom_menu(_id integer primary key autoincrement," + "name TEXT,sort INTEGER)");
		// onUpgrade's own list of tables does not include course_tips_record. Older databases get
		// this table only through the onCreate call at the start of onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS course_tips_record(_id integer primary key autoincrement,eduSubjectID TEXT,msgID TEXT,againDisplayTime TEXT,content TEXT,img TEXT,level TEXT,url TEXT,lastCloseTime TEXT)");
		// 章节
		db.execSQL("CREATE TABLE IF NOT EXISTS chapter ( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT,"
				+ " chapterorder NUMERIC, chapterid TEXT, chaptertname TEXT, outchapterID TEXT,freeorder TEXT,chapterType TEXT)");
		// 视频
		db.execSQL("CREATE TABLE IF NOT EXISTS video ( _id integer PRIMARY KEY AUTOINCREMENT," + " cwID TEXT, videoname TEXT, pointname TEXT,"
				+ " demotype TEXT, pointid TEXT, videoOrder integer, videozipurl TEXT,"
				+ " videoHDzipurl TEXT, chapterid TEXT, audiourl TEXT, videourl TEXT," + " modTime TEXT, title TEXT, audiozipurl TEXT, videoID TEXT, "
				+ "videoHDurl TEXT, length TEXT, videotype TEXT )");
		// 视频知识点
		db.execSQL("CREATE TABLE IF NOT EXISTS VIDEO_POINT ( _id integer PRIMARY KEY AUTOINCREMENT,"
				+ "cwID TEXT,pointName TEXT,pointTime TEXT,videoID TEXT,"
				+ "pointTimeEnd TEXT,pointID TEXT,chapterid TEXT,videoOrder INTEGER,demoType TEXT)");
		// 精彩课堂章节
		db.execSQL("CREATE TABLE IF NOT EXISTS chapter_free ( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT," +
				" chapterorder NUMERIC, chapterid TEXT, chaptertname TEXT, outchapterID TEXT,freeorder TEXT,chapterType TEXT)");
		//精彩课堂视频
		db.execSQL("CREATE TABLE IF NOT EXISTS video_free ( _id integer PRIMARY KEY AUTOINCREMENT," + " cwID TEXT, videoname TEXT, demotype TEXT, pointid TEXT," +
				" videoOrder integer, videozipurl TEXT, videoHDzipurl TEXT, chapterid TEXT, audiourl TEXT, videourl TEXT," + " modTime TEXT, title TEXT, audiozipurl TEXT," +
				" videoID TEXT, videoHDurl TEXT, length TEXT, videotype TEXT, freeType TEXT )");
		//讲义
		db.execSQL("CREATE TABLE IF NOT EXISTS download_handout(_id integer primary key autoincrement,userID TEXT,SmallListID TEXT,SmallListName TEXT,SmallOrder NUMERIC,"
				+ "jiangIiFile TEXT,jiangIiFilebyte NUMERIC,openType TEXT,cwareID TEXT, isDownload TEXT,saveFileName TEXT)");
	}

	/**
	 * Runs in one transaction with the stored old version. It first replays onCreate to add any
	 * missing table. Then, for versions below 11, it reads each existing table's stored CREATE
	 * text and adds the columns it lacks. Neither step drops or rebuilds a table, so cached rows
	 * survive an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Must come first. A table that is absent from the old file is created here with its full
		// column list, so the checks below find every column present and skip ALTER for it.
		onCreate(db);
		// 在原来的版本上增加字段，根据版本号更新数据库
		if (oldVersion < 11)
		{
			// sqlite_master keeps each table's CREATE statement, including later ALTER additions,
			// as text. moveToFirst is false only when no row matches the name.
			Cursor cursor=db.rawQuery("select sql from sqlite_master where tbl_name='course_cware'",null);
			if(cursor.moveToFirst()){
				String info=cursor.getString(0);
				// The test is a case-insensitive substring check on the whole statement. For
				// example, a version-10 course_cware whose text has no datNum lowercases without
				// "datnum", so the ALTER below adds the column. A table that already has it is
				// skipped, which keeps the upgrade repeatable.
				if(!info.toLowerCase().contains("datnum")){
					// ADD COLUMN appends the column at the end. Existing rows get NULL there,
					// since no default is given.
					db.execSQL("alter table course_cware add column datNum TEXT");
				}
				if(!info.toLowerCase().contains("quenum")){
					db.execSQL("alter table course_cware add column queNum TEXT");
				}
				if(!info.toLowerCase().contains("zbflag")){
					db.execSQL("alter table course_cware add column zbflag TEXT");
				}
				if(!info.toLowerCase().contains("zbstarttime")){
					db.execSQL("alter table course_cware add column zbstartTime TEXT");
				}
				if(!info.toLowerCase().contains("zbcode")){
					db.execSQL("alter table course_cware add column zbcode TEXT");
				}
				if(!info.toLowerCase().contains("liveflag")){
					db.execSQL("alter table course_cware add column liveflag TEXT");
				}
			}
			// Closed whether or not a row was found, before the next table is read.
			cursor.close();
			Cursor cursor1=db.rawQuery("select sql from sqlite_master where tbl_name='course_buy'",null);
			if(cursor1.moveToFirst()){
				String info=cursor1.getString(0);
				// The lowercased text must contain "courseid". courseEduID lowercases to
				// "courseeduid" and does not match, so it cannot hide a missing courseID column.
				if(!info.toLowerCase().contains("courseid")){
					db.execSQL("alter table course_buy add column courseID TEXT");
				}
				if(!info.toLowerCase().contains("isquestions")){
					db.execSQL("alter table course_buy add column isQuestions TEXT");
				}
			}
			cursor1.close();
			Cursor cursor2=db.rawQuery("select sql from sqlite_master where tbl_name='chapter'",null);
			// The chapter type is reset only inside this branch, after freeorder and chapterType
			// are in place. That happens once for each upgrade from a version below 11.
			if(cursor2.moveToFirst()){
				String info=cursor2.getString(0);
				if(!info.toLowerCase().contains("freeorder")){
					db.execSQL("alter table chapter add column freeorder TEXT");
				}
				if(!info.toLowerCase().contains("chaptertype")){
					db.execSQL("alter table chapter add column chapterType TEXT");
				}

				// 重置章节类型
				ChapterVideoStore.setChapterType("0");
			}
			cursor2.close();
			// download_video needs only isproxy from this step. Its other columns come from the
			// table's original creation.
			Cursor cursor3=db.rawQuery("select sql from sqlite_master where tbl_name='download_video'",null);
			if(cursor3.moveToFirst()){
				String info=cursor3.getString(0);
				if(!info.toLowerCase().contains("isproxy")){
					db.execSQL("alter table download_video add column isproxy TEXT");
				}
			}
			cursor3.close();
		}
		// Runs for every old version, not only for versions below 11. Each statement leaves an
		// existing table and its columns unchanged and creates the table only when it is absent.
		db.execSQL("CREATE TABLE IF NOT EXISTS home_bottom_menu(_id integer primary key autoincrement," + "name TEXT,sort INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS VIDEO_POINT ( _id integer PRIMARY KEY AUTOINCREMENT,"
				+ "cwID TEXT,pointName TEXT,pointTime TEXT,videoID TEXT,"
				+ "pointTimeEnd TEXT,pointID TEXT,videoOrder INTEGER,chapterid TEXT,demoType TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS chapter_free ( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT," +
				" chapterorder NUMERIC, chapterid TEXT, chaptertname TEXT, outchapterID TEXT,freeorder TEXT,chapterType TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS video_free ( _id integer PRIMARY KEY AUTOINCREMENT," + " cwID TEXT, videoname TEXT, demotype TEXT, pointid TEXT," +
				" videoOrder integer, videozipurl TEXT, videoHDzipurl TEXT, chapterid TEXT, audiourl TEXT, videourl TEXT," + " modTime TEXT, title TEXT, audiozipurl TEXT," +
				" videoID TEXT, videoHDurl TEXT, length TEXT, videotype TEXT, freeType TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS download_handout(_id integer primary key autoincrement,userID TEXT,SmallListID TEXT,SmallListName TEXT,SmallOrder NUMERIC,"
				+ "jiangIiFile TEXT,jiangIiFilebyte NUMERIC,openType TEXT,cwareID TEXT, isDownload TEXT,saveFileName TEXT)");
	}
}
