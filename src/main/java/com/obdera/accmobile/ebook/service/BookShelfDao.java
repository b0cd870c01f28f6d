/*
 * Reads and updates read and purchase flags in the book_shelf table through the DatabaseManager
 * singleton; the constructor ignores its context. updateReadTimes derives the readtimes value from
 * the progress stored in read_position_record and writes it with setReadTimes. isReadOnce reads
 * that value back, and isBought checks the isbuy column for a uid and book.
 */
package com.obdera.accmobile.ebook.service;

import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.ebook.db.DatabaseManager;
import com.obdera.framework.util.StringUtil;

/**
 * 电子书架资源操作
 */
public class BookShelfDao {

	public BookShelfDao(Context context) {
	}

	/**
	 * 更新阅读書籍次數
	 * 
	 * @param bookid
	 */
	public void updateReadTimes(String bookid) {
		String sql = "select progress from read_position_record where book_id=?";
		Cursor pc = DatabaseManager.getInstance().rawQuery(sql,
				new String[] { String.valueOf(bookid) });
		String progress = "";
		// If several rows match, the progress of the last one wins.
		while (pc.moveToNext()) {
			progress = pc.getString(pc.getColumnIndex("progress"));
		}
		// No row or an empty progress leaves readtimes unchanged. "0.00" stores 0, and any other
		// value, such as "12.50", stores 1.
		if (StringUtil.isNotEmpty(progress)) {
			if (progress.equals("0.00")) {
				setReadTimes(bookid, 0);// 正常情况设置0
			} else {
				setReadTimes(bookid, 1);// 阅读过了设置为1
			}
		}
		
		
		pc.close();
		
		
	}

	/**
	 * 判断电子书是否看过
	 * 
	 * @param bookid
	 * @return
	 */
	public boolean isReadOnce(String bookid) {
		boolean has = false;
		String sql2 = "select readtimes from book_shelf where bookid=?";
		Cursor pc = DatabaseManager.getInstance().rawQuery(sql2,
				new String[] { String.valueOf(bookid) });
		while (pc.moveToNext()) {
			String readTimes = pc.getString(pc.getColumnIndex("readtimes"));
			// 需要判断该字符串是否为"" 或者null
			if (StringUtil.isNotEmpty(readTimes) && readTimes.equals("1")) {
				has = true;
			}
		}
		pc.close();
		return has;
	}

	/**
	 * 设置阅读次数
	 * 
	 * @param bookid
	 * @param times
	 */
	public void setReadTimes(String bookid, int times) {
		String[] switchParams = { "" + times, bookid };
		String switchSql = "update  book_shelf set readtimes=? where bookid=?";
		// Failures are only printed, so callers get no sign that the update did not happen.
		try {
			DatabaseManager.getInstance().execSQL(switchSql, (Object[]) switchParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 本地判断书籍是否付费
	 * 
	 * @param uid
	 * @param bookId
	 * @return
	 */
	public boolean isBought(String uid, String bookId) {
		boolean flag = false;
		Cursor cursor = null;
		try {
			String[] buyTopicParams = { uid, bookId };
			String buyTopicSql = "select isbuy from book_shelf where uid =? and bookid=?";
			cursor = DatabaseManager.getInstance().rawQuery(buyTopicSql,
					buyTopicParams);
			// Any matching row with isbuy 1 makes the result true; a query error is printed and
			// yields false.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					if (1 == cursor.getInt(cursor.getColumnIndex("isbuy"))) {
						flag = true;
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return flag;
	}
}
