/*
 * Defines the SQLite schema of the ebook module and hands out one lazily created helper, through
 * which DatabaseManager opens the writable database. Every table is created with CREATE TABLE IF
 * NOT EXISTS, and onUpgrade simply reruns onCreate, so an upgrade adds missing tables but never
 * adds columns to existing ones, and no data is dropped.
 */
package com.obdera.accmobile.ebook.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The first Context passed to getInstance is kept for the life of the process; later calls
	 * return the same helper and ignore their argument.
	 */
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		// Version 1: onUpgrade runs only after this number is raised.
		super(context, "", null, 1);
	}

	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createBook = "CREATE TABLE IF NOT EXISTS book(_id integer primary key autoincrement,bookid TEXT,bookmajorid TEXT,"
				+ "booktopicid TEXT,bookmajorname TEXT,bookname TEXT,bookurl TEXT,bookauthor TEXT,bookintroauthor TEXT,bookpublisher TEXT,"
				+ "bookpublishdate TEXT,bookpage TEXT,bookcontent TEXT,bookinitprice TEXT,bookprice TEXT,bookrecommend TEXT,bookcanusecard TEXT,"
				+ "bookoos TEXT,bookisbn TEXT, good_rep_per TEXT, good_rep_value TEXT,dowloadPath TEXT)";
		db.execSQL(createBook);
		// 创建书签表,progress-拉动条位置
		String createMark = "CREATE TABLE IF NOT EXISTS bookmark "
				+ "(_id integer primary key autoincrement,mark_id TEXT,piece_id TEXT,chapter_id TEXT,section_id TEXT , uid TEXT, "
				+ "date TEXT, html_index TEXT, book_id TEXT, content TEXT, pid TEXT, progress TEXT,action_id TEXT,issyncs INTEGER DEFAULT 0,"
				+ "execflag INTEGER DEFAULT 1,ebookinner_id TEXT)";
		db.execSQL(createMark);

		String createChapter = "CREATE TABLE IF NOT EXISTS chapter (_id integer primary key autoincrement,id TEXT, volume_id TEXT, "
				+ "name TEXT, link TEXT)";
		db.execSQL(createChapter);

		// 创建一个阅读的位置记录的表
		String createReadPositionTable = "CREATE TABLE IF NOT EXISTS read_position_record (progress TEXT, user_id TEXT, book_id TEXT, pid TEXT, html_index TEXT);";
		db.execSQL(createReadPositionTable);

		// 书架上的数据 updatetime当天的时间 readtimes-读的总时间 isshow 0为不可见 1为可见
		String craeteBookShelf = "CREATE TABLE IF NOT EXISTS book_shelf (iserratum TEXT,erratumtime TEXT,closebookTag TEXT, closebookTime TEXT, isshow TEXT, isbuy TEXT, uid TEXT, bookid TEXT, updatetime TEXT,readtimes TEXT)";
		// book_shelf has no primary key or unique constraint, so several rows can share a bookid,
		// and BookShelfDao's bookid-keyed updates touch all of them; its flags are TEXT, with
		// isshow '0' hidden and '1' shown.
		db.execSQL(craeteBookShelf);
		String chapterSql = "CREATE TABLE IF NOT EXISTS chapter (id TEXT, volume_id TEXT, name TEXT, link TEXT)";
		db.execSQL(chapterSql);

		String create_book_pageInfo = "CREATE TABLE IF NOT EXISTS book_pageInfo "
				+ "(book_id TEXT, text_size TEXT, widths TEXT)";
		db.execSQL(create_book_pageInfo);
		// No key here either, so a book can have several download rows, which
		// BookShelfDao.getDownloadInfo merges by their type column.
		String create_book_download = "CREATE TABLE IF NOT EXISTS book_download "
				+ "(isdownload NUMERIC, uid TEXT, bookname TEXT, bookid TEXT, downloadurl TEXT,loadState TEXT"
				+ ",downloadsize TEXT,fileSize TEXT,type TEXT)";
		db.execSQL(create_book_download);

		String create_book_cache = "CREATE TABLE IF NOT EXISTS book_cache(_id integer primary key autoincrement,signID TEXT,json TEXT)";
		db.execSQL(create_book_cache);
		// 免费领取产品的数据表
		String createZpTable = "CREATE TABLE IF NOT EXISTS zero_product(_id integer primary key autoincrement,"
				+ "productID TEXT,userID TEXT,num TEXT,updateTime TEXT)";
		db.execSQL(createZpTable);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
