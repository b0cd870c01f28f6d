/*
 * Reads and updates the local bookshelf: rows of book_shelf, joined to the book catalog for
 * listing and to book_download for per-user download progress, all through the DatabaseManager
 * singleton. The list methods copy each joined row column by column into a Book and attach a
 * DownloadInfo fetched for the session uid, which getDownloadInfo builds by merging download rows
 * by their type. Most write methods match rows by bookid alone, so they change every shelf or
 * download row for that book whatever its uid. saveShelfBook chooses between an insert and two
 * updates by first calling isOnShelf and then isVisibleOnShelf. Most methods catch and print
 * exceptions, so failures reach callers only as empty, false or null results.
 */
package com.obdera.accmobile.ebook.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主要是对书架表的操作
 */
public class BookShelfDao {

	private Context context;

	public BookShelfDao(Context context) {
		this.context = context;
	}

	/**
	 * 联合查询书籍表和书架表，获取用户书架上可见的书籍，并附带下载信息
	 */
	public List<Book> getShelfBooksForUser(String uid) {
		List<Book> shelfBooks = new ArrayList<Book>();
		// 获取同一用户（或未绑定用户）书架上可见的书籍
		String sql = "select * from book as a inner join  book_shelf as b on b.bookid = a.bookid "
				+ "where (b.uid =? or b.uid='' or b.uid is null)  "
				+ "and  b.isshow= '1' order by b.updatetime desc";
		// Because unbound rows match any uid, a shelf row saved without a uid is listed for every
		// user; rows come newest updatetime first, and showOnShelf refreshes that column.
		Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { uid });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Book book = new Book();
				// select * returns bookid from both tables and getColumnIndex picks one of them;
				// the join condition makes the two equal, so either is correct. isshow and isbuy
				// exist only in book_shelf, while the other columns, dowloadPath included, come
				// from book.
				String bookId = cursor.getString(cursor.getColumnIndex("bookid"));
				book.setBookId(bookId);
				book.setBookMajorId(cursor.getString(cursor.getColumnIndex("bookmajorid")));
				book.setBookTopicId(cursor.getString(cursor.getColumnIndex("booktopicid")));
				book.setBookMajorName(cursor.getString(cursor.getColumnIndex("bookmajorname")));
				book.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
				book.setBookUrl(cursor.getString(cursor.getColumnIndex("bookurl")));
				book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookauthor")));
				book.setBookIntroAuthor(cursor.getString(cursor.getColumnIndex("bookintroauthor")));
				book.setBookPublisher(cursor.getString(cursor.getColumnIndex("bookpublisher")));
				book.setBookPublishDate(cursor.getString(cursor.getColumnIndex("bookpublishdate")));
				book.setBookPage(cursor.getString(cursor.getColumnIndex("bookpage")));
				book.setBookContent(cursor.getString(cursor.getColumnIndex("bookcontent")));
				book.setBookInitPrice(cursor.getString(cursor.getColumnIndex("bookinitprice")));
				book.setBookPrice(cursor.getString(cursor.getColumnIndex("bookprice")));
				book.setBookRecommend(cursor.getString(cursor.getColumnIndex("bookrecommend")));
				// These columns are declared TEXT; getInt has SQLite convert the stored text to a
				// number.
				book.setBookCanUseCard(cursor.getInt(cursor.getColumnIndex("bookcanusecard")));
				book.setBookOos(cursor.getInt(cursor.getColumnIndex("bookoos")));
				book.setBookIsbn(cursor.getString(cursor.getColumnIndex("bookisbn")));
				book.setIsShow(cursor.getInt(cursor.getColumnIndex("isshow")));
				book.setIsBuy(cursor.getInt(cursor.getColumnIndex("isbuy")));
				DownloadInfo down = new DownloadInfo();
				down.setDownloadUrl(cursor.getString(cursor.getColumnIndex("dowloadPath")));
				down.setBookId(bookId);
				down.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
				book.setDownLoadBook(down);
				// 获取下载信息
				DownloadInfo downloadInfo = getDownloadInfo(bookId, AppPreferences.getUid());
				// The lookup uses the session uid from AppPreferences, not the uid argument, and
				// getDownloadInfo returns null when no matching download row exists, so the book's
				// download info can be null here.
				book.setDownLoadBook(downloadInfo);
				shelfBooks.add(book);
			}
		}
		cursor.close();
		return shelfBooks;
	}

	/**
	 * 获取书架上的书籍列表
	 */
	public List<Book> getShelfBooks() {

		List<Book> shelfBooks = new ArrayList<Book>();
		// 获取购买状态为0或2的书籍
		String sql = "select * from book as a inner join  book_shelf as b on b.bookid = a.bookid "
				+ "where b.isbuy=? or b.isbuy=? order by b.updatetime desc";
		// Lists shelf rows whose isbuy is '0' or '2' for every user, with no filter on isshow, so
		// hidden books are included; download info is still looked up for the session uid.
		Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { "0", "2" });
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Book book = new Book();
				String bookId = cursor.getString(cursor.getColumnIndex("bookid"));
				book.setBookId(bookId);
				book.setBookMajorId(cursor.getString(cursor.getColumnIndex("bookmajorid")));
				book.setBookTopicId(cursor.getString(cursor.getColumnIndex("booktopicid")));
				book.setBookMajorName(cursor.getString(cursor.getColumnIndex("bookmajorname")));
				book.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
				book.setBookUrl(cursor.getString(cursor.getColumnIndex("bookurl")));
				book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookauthor")));
				book.setBookIntroAuthor(cursor.getString(cursor.getColumnIndex("bookintroauthor")));
				book.setBookPublisher(cursor.getString(cursor.getColumnIndex("bookpublisher")));
				book.setBookPublishDate(cursor.getString(cursor.getColumnIndex("bookpublishdate")));
				book.setBookPage(cursor.getString(cursor.getColumnIndex("bookpage")));
				book.setBookContent(cursor.getString(cursor.getColumnIndex("bookcontent")));
				book.setBookInitPrice(cursor.getString(cursor.getColumnIndex("bookinitprice")));
				book.setBookPrice(cursor.getString(cursor.getColumnIndex("bookprice")));
				book.setBookRecommend(cursor.getString(cursor.getColumnIndex("bookrecommend")));
				book.setBookCanUseCard(cursor.getInt(cursor.getColumnIndex("bookcanusecard")));
				book.setBookOos(cursor.getInt(cursor.getColumnIndex("bookoos")));
				book.setBookIsbn(cursor.getString(cursor.getColumnIndex("bookisbn")));
				book.setIsShow(cursor.getInt(cursor.getColumnIndex("isshow")));
				book.setIsBuy(cursor.getInt(cursor.getColumnIndex("isbuy")));
				DownloadInfo down = new DownloadInfo();
				down.setDownloadUrl(cursor.getString(cursor.getColumnIndex("dowloadPath")));
				down.setBookId(bookId);
				down.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
				book.setDownLoadBook(down);
				// 获取下载信息
				DownloadInfo downloadInfo = getDownloadInfo(bookId, AppPreferences.getUid());
				book.setDownLoadBook(downloadInfo);
				shelfBooks.add(book);
			}
		}
		cursor.close();
		return shelfBooks;
	}

	/**
	 * 指定某一本书用户书架上是否可见
	 */
	public boolean isShownOnShelf(String bookId) {
		boolean flag = false;
		String sql = "select isshow from book_shelf where bookid=?";
		Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { bookId });
		if (null != cursor && cursor.getCount() > 0) {
			// book_shelf has no unique key, so a book can have several rows; the loop returns true
			// if any one of them has isshow '1'.
			while (cursor.moveToNext()) {
				String isShow = cursor.getString(cursor.getColumnIndex("isshow"));
				if (TextUtils.equals("1", isShow)) {
					flag = true;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return flag;
	}

	/**
	 * 通过用户id来确定购买的书籍
	 */
	public List<Book> getPurchasedBooks(String uid) {
		// Returns null, not an empty list, when the query throws or finds no rows, so callers must
		// check for null; unlike the shelf lists it attaches no download info.
		List<Book> books = null;
		Cursor cursor = null;
		String sql = "select * from book as a  inner join  book_shelf as b on b.bookid = a.bookid where b.uid =? "
				+ "and b.isbuy='1'  order by b.updatetime desc";
		try {
			cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { uid });
		} catch (Exception e) {
			e.printStackTrace();
			return books;
		}
		 if (cursor.getCount() > 0 && cursor != null) {
			books = new ArrayList<Book>();
			while (cursor.moveToNext()) {
				Book book = new Book();
				String bookId = cursor.getString(cursor.getColumnIndex("bookid"));
				book.setBookId(bookId);
				book.setBookMajorId(cursor.getString(cursor.getColumnIndex("bookmajorid")));
				book.setBookTopicId(cursor.getString(cursor.getColumnIndex("booktopicid")));
				book.setBookMajorName(cursor.getString(cursor.getColumnIndex("bookmajorname")));
				book.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
				book.setBookUrl(cursor.getString(cursor.getColumnIndex("bookurl")));
				book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookauthor")));
				book.setBookIntroAuthor(cursor.getString(cursor.getColumnIndex("bookintroauthor")));
				book.setBookPublisher(cursor.getString(cursor.getColumnIndex("bookpublisher")));
				book.setBookPublishDate(cursor.getString(cursor.getColumnIndex("bookpublishdate")));
				book.setBookPage(cursor.getString(cursor.getColumnIndex("bookpage")));
				book.setBookContent(cursor.getString(cursor.getColumnIndex("bookcontent")));
				book.setBookInitPrice(cursor.getString(cursor.getColumnIndex("bookinitprice")));
				book.setBookPrice(cursor.getString(cursor.getColumnIndex("bookprice")));
				book.setBookRecommend(cursor.getString(cursor.getColumnIndex("bookrecommend")));
				book.setBookCanUseCard(cursor.getInt(cursor.getColumnIndex("bookcanusecard")));
				book.setBookOos(cursor.getInt(cursor.getColumnIndex("bookoos")));
				book.setBookIsbn(cursor.getString(cursor.getColumnIndex("bookisbn")));
				book.setIsBuy(cursor.getInt(cursor.getColumnIndex("isbuy")));
				book.setIsShow(cursor.getInt(cursor.getColumnIndex("isshow")));
				books.add(book);
			}
		}
		cursor.close();
		return books;
	}

	/**
	 * 从本地书架中删除书籍
	 */
	public void deleteShelfBook(String bookId) {
		// Removes the book's shelf rows for every user; its catalog row in book and its
		// book_download rows stay.
		String sql = "delete from book_shelf where bookid=?";
		try {
			DatabaseManager.getInstance().execSQL(sql, (Object[]) new String[] { bookId });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void deleteBook(String bookId) {
		// Deletes only the catalog row; a remaining shelf row then fails the inner joins, so the
		// book drops out of all three list queries.
		String sql = "delete from book where bookid=?";
		try {
			DatabaseManager.getInstance().execSQL(sql, (Object[]) new String[] { bookId });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * downloadbook，根据下载记录的类型区分中文部和英文部
	 */
	public DownloadInfo getDownloadInfo(String bookId, String uid) {
		// With zero rows the result is null. With exactly one row that row is returned whatever
		// its type. With several rows only TYPE_CHINESE and TYPE_ENGLISH rows are used, a later
		// row of a type replaces an earlier one, and other types are ignored.
		DownloadInfo downloadInfo = null;
		DownloadInfo chineseDownInfo = null;
		DownloadInfo englishDownInfo = null;
		Cursor cursor = null;
		try {
			String sql = "select * from book_download where bookid =? and uid=?";
			cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { bookId, uid });
		} catch (Exception e) {
			e.printStackTrace();
			return downloadInfo;
		}
		if (cursor.getCount() == 1 && cursor.moveToFirst()) {
			downloadInfo = new DownloadInfo();
			downloadInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
			downloadInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
			downloadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadurl")));
			downloadInfo.setIsDownload(cursor.getInt(cursor.getColumnIndex("isdownload")));
			downloadInfo.setDownloadSize(cursor.getInt(cursor.getColumnIndex("downloadsize")));
			downloadInfo.setLoadState(cursor.getInt(cursor.getColumnIndex("loadState")));
			downloadInfo.setFileSize(cursor.getInt(cursor.getColumnIndex("fileSize")));
			downloadInfo.setBookType(cursor.getString(cursor.getColumnIndex("type")));
		} else if (cursor.getCount() > 1 && cursor.moveToFirst()) {
			// moveToFirst has already positioned the cursor, so the do-while examines every row
			// including the first.
			do {
				String type = cursor.getString(cursor.getColumnIndex("type"));
				if (StringUtil.isNotEmpty(type) && DownloadInfo.TYPE_CHINESE.equals(type)) {
					chineseDownInfo = new DownloadInfo();
					chineseDownInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
					chineseDownInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
					chineseDownInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadurl")));
					chineseDownInfo.setIsDownload(cursor.getInt(cursor.getColumnIndex("isdownload")));
					chineseDownInfo.setDownloadSize(cursor.getInt(cursor.getColumnIndex("downloadsize")));
					chineseDownInfo.setLoadState(cursor.getInt(cursor.getColumnIndex("loadState")));
					chineseDownInfo.setFileSize(cursor.getInt(cursor.getColumnIndex("fileSize")));
					chineseDownInfo.setBookType(cursor.getString(cursor.getColumnIndex("type")));
				} else if (StringUtil.isNotEmpty(type) && DownloadInfo.TYPE_ENGLISH.equals(type)) {
					englishDownInfo = new DownloadInfo();
					englishDownInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
					englishDownInfo.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
					englishDownInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadurl")));
					englishDownInfo.setIsDownload(cursor.getInt(cursor.getColumnIndex("isdownload")));
					englishDownInfo.setDownloadSize(cursor.getInt(cursor.getColumnIndex("downloadsize")));
					englishDownInfo.setLoadState(cursor.getInt(cursor.getColumnIndex("loadState")));
					englishDownInfo.setFileSize(cursor.getInt(cursor.getColumnIndex("fileSize")));
					englishDownInfo.setBookType(cursor.getString(cursor.getColumnIndex("type")));
				}
			} while (cursor.moveToNext());
			// The Chinese record becomes the combined entry: for example, Chinese fileSize 300 and
			// English 200 give a returned fileSize of 500, with the English record kept as
			// subInfo. If there is no Chinese row the result is null even when an English one
			// exists.
			if (chineseDownInfo != null && englishDownInfo != null) {
				chineseDownInfo.setFileSize(chineseDownInfo.getFileSize() + englishDownInfo.getFileSize());
				chineseDownInfo.setSubInfo(englishDownInfo);
			}
			downloadInfo = chineseDownInfo;
		}
		cursor.close();
		return downloadInfo;
	}

	public boolean isOnShelf(String bookId) {
		// True when any book_shelf row has this bookid, for any uid; a query failure counts as not
		// on the shelf.
		boolean flag = true;
		Cursor cursor = null;
		String sql = "select * from book_shelf where bookid=? ";
		try {
			cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { bookId });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		} else {
			flag = false;
		}
		cursor.close();
		return flag;
	}

	/**
	 * 是否含有下载记录
	 */
	public boolean hasDownloadRecord(String bookId) {
		// Checks book_download across all uids, unlike getDownloadInfo, which also filters by uid.
		boolean flag = true;
		Cursor cursor = null;
		String sql = "select * from book_download where bookid=? ";
		try {
			cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { bookId });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		} else {
			flag = false;
		}
		cursor.close();
		return flag;
	}

	/**
	 * 重置下载值
	 */
	public void resetDownloadState(String bookId) {
		try {
			// Zeroes the progress counters on every download row of the book, for every uid,
			// leaving isdownload and downloadurl unchanged.
			String sql2 = "update book_download set fileSize = '0', downloadsize = '0', loadState = '0' where bookid = ?";
			Object[] args2 = new Object[] { bookId };
			DatabaseManager.getInstance().execSQL(sql2, args2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pauseDownload(String bookId) {
		// Sets loadState to '0', the same value resetDownloadState writes, but keeps downloadsize
		// and fileSize so the recorded progress remains. Only SQLException is caught here;
		// hasDownloadRecord handles its own query failures.
		try {
			if (hasDownloadRecord(bookId)) {
				String downloadStatus = "0";
				String sql2 = "update book_download set loadState=? where bookid=?";
				Object[] args2 = new Object[] { downloadStatus, bookId };
				DatabaseManager.getInstance().execSQL(sql2, args2);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void showOnShelf(String bookId) {
		// Does nothing for a book without a shelf row. Otherwise every row of the book is made
		// visible and stamped with the current time from DateUtil, which moves it up in the lists
		// sorted by updatetime descending.
		try {
			if (isOnShelf(bookId)) {
				String time = DateUtil.format(new Date());
				String isShown = "1";
				String sql = "update book_shelf set updatetime=?,isshow=?  where bookid=?";
				Object[] args = new Object[] { time, isShown, bookId };
				DatabaseManager.getInstance().execSQL(sql, args);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 书架上隐藏该书 (its files are gone) */
	public void hideOnShelf(String bookId) {
		// Hides every shelf row of the book; getShelfBooksForUser then skips it, while
		// getShelfBooks, which ignores isshow, still lists it when isbuy is '0' or '2'.
		try {
			String sql = "update book_shelf set isshow=? where bookid=?";
			DatabaseManager.getInstance().execSQL(sql, new Object[] { "0", bookId });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 设置用户书架上全部书籍的显示标识 */
	public void updateUserShelfFlag(String uid, String isShow) {
		// Matches rows by uid only, so rows with an empty or null uid keep their flag even though
		// getShelfBooksForUser lists them for this user.
		try {
			String sql = "update book_shelf set isshow=? where uid=?";
			DatabaseManager.getInstance().execSQL(sql, new Object[] { isShow, uid });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除用户指定购买状态的书架记录
	 */
	public void deleteShelfBooks(String uid, String isBuy) {
		try {
			// Both uid and isbuy must match; isBuy is bound as a string and compared with the TEXT
			// column, e.g. '1' for the purchased rows getPurchasedBooks reads.
			String sql = "delete from book_shelf where uid =? and isbuy = ?";
			DatabaseManager.getInstance().execSQL(sql, (Object[]) new String[] { uid, isBuy });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveShelfBook(int isBuy, String uid, String bookId, String buyTime, String endTime) {
		// Three outcomes: with no row for the book a visible one is inserted with updatetime set
		// to buyTime; a row that isVisibleOnShelf accepts is rewritten by updateShelfOpenState
		// with isshow set to the empty string passed below; any other existing row keeps its
		// isshow and only gets new isbuy, uid and closebookTime. This catch also covers
		// insertShownShelfBook, which lets SQL errors out.
		try {
			if (isOnShelf(bookId)) {
				boolean isVisible = isVisibleOnShelf(bookId);
				if (isVisible) {
					// 更新书架上书籍的显示和购买状态
					updateShelfOpenState("", isBuy, uid, bookId, endTime);
				} else {
					// 更新书架上书籍的购买状态
					updateShelfBuyState(isBuy, uid, bookId, endTime);
				}
			} else {
				// 加入书架
				insertShownShelfBook(isBuy, uid, bookId, buyTime, endTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isVisibleOnShelf(String bookId) {
		// Treats isshow '-1' as visible as well as '1'; a book with several shelf rows is visible
		// if any one matches, and a query failure returns false.
		boolean flag = true;
		Cursor cursor = null;
		try {
			String sql = "select * from book_shelf  where bookid=? and (isshow= '1' or isshow='-1') ";
			cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { bookId });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			flag = true;
		} else {
			flag = false;
		}
		cursor.close();
		return flag;
	}

	/**
	 * 更新书架上书籍的显示状态、购买状态和到期时间
	 */
	public void updateShelfOpenState(String isShow, int isBuy, String uid,
			String bookId, String endTime) {
		try {
			// Keyed on bookid alone, so every shelf row of the book gets this uid, state and end
			// time. isBuy is bound as an int; the TEXT column stores it as text, so later
			// comparisons such as isbuy='1' still match.
			String sql = "update book_shelf set closebookTime= ?,isshow=?,isbuy=? ,uid=? where bookid=?";
			Object[] args = new Object[] { endTime, isShow, isBuy, uid, bookId };
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新书籍的购买状态
	 */
	public void updateShelfBuyState(int isBuy, String uid, String bookId, String endTime) {
		try {
			// Same row selection as updateShelfOpenState, but isshow is left as it is.
			String sql = "update book_shelf set closebookTime=?,isbuy=? ,uid=? where bookid=?";
			Object[] args = new Object[] { endTime, isBuy, uid, bookId };
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建一个书架可见的书籍
	 */
	private void insertShownShelfBook(int isBuy, String uid, String bookId, String buyTime, String endTime) {
		// No existence check and no catch: a second call for the same book adds a second row, and
		// SQL errors go to the caller, which saveShelfBook handles after confirming isOnShelf is
		// false.
		String sql = "insert into book_shelf(isshow,isbuy,uid,bookid,updatetime,closebookTime) "
				+ "values (?,?,?,?,?,?)";
		Object[] bindArgs = new Object[] { "1", isBuy, uid, bookId, buyTime,endTime};
		DatabaseManager.getInstance().execSQL(sql, bindArgs);
	}

	/**
	 * 创建一个书架上不可见的书籍
	 */
	public void insertHiddenShelfBook(int isBuy, String uid, String bookId, String buyTime, String endTime) {
		// Like insertShownShelfBook but stores isshow '0'; it is public, so callers must check
		// isOnShelf themselves to avoid a second row for the book, and must handle SQL errors.
		String sql = "insert into book_shelf(isshow,isbuy,uid,bookid,updatetime,closebookTime) "
				+ "values (?,?,?,?,?,?)";
		Object[] bindArgs = new Object[] { "0", isBuy, uid, bookId, buyTime,endTime};
		DatabaseManager.getInstance().execSQL(sql, bindArgs);
	}

	/**
	 * 设置勘误表时间
	 */
	public void setErratumTime(String bookId, String time) {
		// Only books that already have a shelf row are updated, and every row of the book receives
		// the time.
		if (isOnShelf(bookId)) {
			try {
				String sql2 = "update book_shelf set erratumtime = ? where bookid=?";
				Object[] args2 = new Object[] { time, bookId };
				DatabaseManager.getInstance().execSQL(sql2, args2);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

}
