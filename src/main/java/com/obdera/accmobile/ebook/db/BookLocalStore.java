/*
 * Stores e-book data in local SQLite tables reached through DatabaseManager's singleton: JSON
 * caches keyed by a sign id, per-user zero-price product entries, book rows, bookmarks,
 * per-text-size page widths and the last reading position. The static methods handle caches and
 * zero-price products, taking the current user from AppPreferences, while instance methods take
 * book, bookmark and position data. Writes either update then insert, or delete then insert, so
 * that each key keeps a single row. Bookmark removal deletes rows that are still unsynced and
 * otherwise flags them as deleted and unsynced, and the bookmark list queries skip flagged rows.
 * Most methods catch exceptions and fall back to an empty or default result.
 */
package com.obdera.accmobile.ebook.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.BookBundle;
import com.obdera.accmobile.ebook.entity.BookInfo;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.accmobile.ebook.entity.ReadAction;
import com.obdera.accmobile.ebook.json.EBookJsonParser;
import com.obdera.accmobile.shopping.bean.OrderProductBean;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存离线信息到固定表
 */
public class BookLocalStore {

	private Context context;
	
	public BookLocalStore() {}
	
	public BookLocalStore(Context context) { this.context = context; }
	
	/**
	 * 保存JSON缓存
	 */
	public static void saveCache(String signId, String json) {
		// Tries an update first and inserts only when no row changed, so saving "sc" twice leaves
		// one row holding the second JSON: the first call updates 0 rows and inserts, the second
		// updates 1 row.
		ContentValues values = new ContentValues();
		String[] args = new String[] { signId };

		values.put("signID", signId);
		values.put("json", json);

		// 更新缓存记录(正常情况下应该只有一条记录)
		int updResult = DatabaseManager.getInstance().update("book_cache", values,
				"signID = ? ", args);
		// 如果更新条数小于1，说明此记录不存在，需要新增一条记录
		if (updResult <= 0) {
			DatabaseManager.getInstance().insert("book_cache", null, values);
		}
	}

	/**
	 * 读取JSON缓存
	 */
	public static String loadCache(String signId) {

		// Stays "" when no row matches, which is why the loaders below test for emptiness; only
		// the first matching row is read.
		String json = "";
		String[] args = { signId };
		Cursor cursor = DatabaseManager.getInstance().rawQuery(
				"select json from book_cache where signID =? ", args);

		if (cursor.moveToNext()) {
			json = cursor.getString(0);
		}
		cursor.close();

		return json;
	}
	
	public static List<BookInfo.PageItem> loadCatalog(String signId) {
		String json = loadCache(signId);
		
		// Returns null, not an empty list, when nothing is cached, so callers must check for null
		// before iterating.
		return !StringUtil.isEmpty(json) ? EBookJsonParser.parseBookList(json) : null;
	}
	
	public static List<BookBundle> loadCachedCart() {
		
		// Same cache table under the fixed key "sc", parsed as categories; null when that key has
		// no JSON.
		String json = loadCache("sc");
		
		return !StringUtil.isEmpty(json) ? EBookJsonParser.parseCategories(json) : null;
	}
	
	public static List<BookBundle> loadCachedShelf() {
		// Fixed key "sh", parsed as home modules; null when that key has no JSON.
		String json = loadCache("sh");
		
		return !StringUtil.isEmpty(json) ? EBookJsonParser.parseHomeModules(json) : null;
	}
	
	/**
	 * 读取0元购买的商品
	 */
	public static List<Map<String, String>> getZeroProducts() {
		// Scans the current user's rows, deleting and skipping any older than 24 hours, and
		// returns the survivors as maps holding "productID" and "num" (as text). Returns null when
		// nothing survives or the query fails before any row is kept.
		List<Map<String, String>> result = null;
		List<OrderProductBean> zeroList = null;
		String[] args = { AppPreferences.getUid() };
		Cursor cursor = null;
		try {
			cursor = DatabaseManager
					.getInstance()
					.rawQuery("SELECT productID,num,updateTime from zero_product where userID = ?",
							args);
			zeroList = new ArrayList<OrderProductBean>();
			while (cursor.moveToNext()) {
				OrderProductBean bean = new OrderProductBean();
				bean.setProductId(cursor.getString(0));
				bean.setNum(cursor.getInt(1));
				bean.setUpdateTime(cursor.getString(2));
				Date nowDate = new Date();
				Date updateDate = DateUtil.parseDate(bean.getUpdateTime());
				long defVal = nowDate.getTime() - updateDate.getTime();
				// 1000*60*60*24 is 86,400,000 ms; a row stamped 25 hours ago gives 90,000,000 and
				// is purged, while exactly 24 hours is kept because the test is strict.
				if (defVal > 1000 * 60 * 60 * 24) {
					deleteZeroProduct(bean.getProductId());
					continue;
				}
				zeroList.add(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// An empty scan leaves result null rather than an empty list.
		if (zeroList != null && zeroList.size() > 0) {
			result = new ArrayList<Map<String, String>>();
			for (OrderProductBean orderProductBean : zeroList) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("productID", orderProductBean.getProductId());
				map.put("num", "" + orderProductBean.getNum());
				result.add(map);
			}
		}
		return result;
	}

	/**
	 * 获取0元购商品数量
	 */
	public static int countZeroProducts() {
		// Runs the same query, 24-hour purge and map building as getZeroProducts, so counting also
		// deletes expired rows; the count is the number of rows kept before any exception, 0 if
		// none.
		int count = 0;
		List<OrderProductBean> zeroList = null;
		String[] args = { AppPreferences.getUid() };
		Cursor cursor = null;
		try {
			cursor = DatabaseManager
					.getInstance()
					.rawQuery("SELECT productID,num,updateTime from zero_product where userID = ?",
							args);
			zeroList = new ArrayList<OrderProductBean>();
			while (cursor.moveToNext()) {
				OrderProductBean bean = new OrderProductBean();
				bean.setProductId(cursor.getString(0));
				bean.setNum(cursor.getInt(1));
				bean.setUpdateTime(cursor.getString(2));
				Date nowDate = new Date();
				Date updateDate = DateUtil.parseDate(bean.getUpdateTime());
				long defVal = nowDate.getTime() - updateDate.getTime();
				if (defVal > 1000 * 60 * 60 * 24) {
					deleteZeroProduct(bean.getProductId());
					continue;
				}
				zeroList.add(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (zeroList != null && zeroList.size() > 0) {
			List<Map<String, String>> result = new ArrayList<Map<String, String>>();
			for (OrderProductBean orderProductBean : zeroList) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("productID", orderProductBean.getProductId());
				map.put("num", "" + orderProductBean.getNum());
				result.add(map);
			}
			// Equals zeroList.size(), since one map is built per kept bean.
			count = result.size();
		}
		return count;
	}

	public static void saveZeroProduct(String productID, String num,
			String updateTime) {
		// Update-then-insert keeps one row per product and user; updateTime is stored as given and
		// must be in a form DateUtil.parseDate reads, since both readers compare it against the
		// current time.
		ContentValues values = new ContentValues();
		// Rows are keyed by product and the current uid, so each user keeps its own
		// zero-price list.
		String[] args = new String[] { productID, AppPreferences.getUid() };
		values.put("productID", productID);
		values.put("num", num);
		values.put("updateTime", updateTime);
		values.put("userID", AppPreferences.getUid());
		int updResult = DatabaseManager.getInstance().update("zero_product", values,
				"productID = ? and userID = ?", args);
		if (updResult <= 0) {
			DatabaseManager.getInstance().insert("zero_product", null, values);
		}
	}

	public static void deleteZeroProduct(String prodID) {
		// Bound to the current uid, so the same product ID saved under another user is left alone;
		// the readers call this for expired rows.
		String[] args = new String[] { prodID, AppPreferences.getUid() };
		DatabaseManager.getInstance().execSQL(
				"delete from zero_product where productID = ? and userID = ?",
				args);
	}

	public void insertBook(Book b) {
		try {
			// The 21 values must stay in the same order as the column list below; the last one
			// stores the download path, or "" when the book has no download object.
			Object[] o = { b.getBookId(), b.getBookMajorId(), b.getBookTopicId(), b.getBookMajorName(), b.getBookName(), b.getBookUrl(),
					b.getBookAuthor(), b.getBookIntroAuthor(), b.getBookPublisher(), b.getBookPublishDate(), b.getBookPage(), b.getBookContent(), b.getBookInitPrice(),
					b.getBookPrice(), b.getBookRecommend(), b.getBookCanUseCard(), b.getBookOos(), b.getBookIsbn(), b.getGoodRepPer(),b.getGoodRepValue(),b.getDownLoadBook()==null?"":b.getDownLoadBook().getDownloadPath() };
			String sql = "insert into book(bookid,bookmajorid,booktopicid,bookmajorname,"
					+ "bookname,bookurl,bookauthor,bookintroauthor,bookpublisher,bookpublishdate,"
					+ "bookpage,bookcontent,bookinitprice,bookprice,bookrecommend"
					+ ",bookcanusecard,bookoos,bookisbn, good_rep_per, good_rep_value,dowloadPath) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
					+ ",?,?,?,?,?,?)";
			// No existence check is made here; hasBook reports whether a row with this bookid is
			// already present.
			DatabaseManager.getInstance().execSQL(sql, o);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateBook(Book b) {
		try {
			// The book id comes last because it binds the where clause; the download path column
			// is not touched by this update.
			Object[] o = { b.getBookMajorId(), b.getBookTopicId(), b.getBookMajorName(), b.getBookName(), b.getBookUrl(),
					b.getBookAuthor(), b.getBookIntroAuthor(), b.getBookPublisher(), b.getBookPublishDate(), b.getBookPage(), b.getBookContent(), b.getBookInitPrice(),
					b.getBookPrice(), b.getBookRecommend(), b.getBookCanUseCard(), b.getBookOos(), b.getBookIsbn(), b.getGoodRepPer(),b.getGoodRepValue(), b.getBookId() };
			String sql = "update book set "
					+ "bookmajorid=?,booktopicid=?,bookmajorname=?,bookname=?,"
					+ "bookurl=?,bookauthor=?,bookintroauthor=?,bookpublisher=?,bookpublishdate=?,bookpage=?,bookcontent=?,"
					+ "bookinitprice=?,bookprice=?,bookrecommend=?,bookcanusecard=?,bookoos=?,bookisbn=?,good_rep_per=?, good_rep_value=? where bookid=?";
			DatabaseManager.getInstance().execSQL(sql, o);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 是否存在此电子书
	 */
	public boolean hasBook(String bookid) {
		String sql = "select * from book where bookid=?";
		String[] args = { bookid };
		Cursor cursor;
		try {
			// Existence is judged from the row count; a null cursor or a query exception both
			// report false.
			cursor = DatabaseManager.getInstance().rawQuery(sql, args);
			if (cursor == null) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	/**
	 * 增加书签
	 */
	public void addBookmark(Bookmark mark) {
		Cursor cursor = null;
		try {
			String sql = "select * from bookmark where uid = ? and book_id = ? and pid = ? and html_index = ?";
			String[] args_select = { mark.getUid(), mark.getBookId(),
					mark.getPid(), mark.getHtmlIndex() + "" };
			// Duplicate check on user, book, pid and html index; it does not filter on execflag,
			// so a row already flagged as deleted also blocks a new insert.
			cursor = DatabaseManager.getInstance().rawQuery(sql, args_select);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					return;
				}
			}
			String sql_insert = "insert into bookmark (mark_id,book_id,html_index,pid,"
					+ "content,date,uid,progress,piece_id,chapter_id,section_id,action_id,issyncs ,execflag ,ebookinner_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// The mark's own sync and exec flags are stored unchanged, unlike saveBookmarkAction,
			// which forces the new-sync flag.
			Object[] args = new Object[] { mark.markId, mark.getBookId(),
					mark.getHtmlIndex(), mark.getPid(), mark.getContent(), mark.getDate(),
					mark.getUid(), mark.getProgress(), mark.pieceId, mark.chapterId,
					mark.sectionId,mark.actionId, mark.isSyncs,mark.execFlag,mark.ebookInnerId };
			DatabaseManager.getInstance().execSQL(sql_insert, args);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 批量移除书签记录
	 */
	public boolean removeBookmarks(String userId, String bookId, int htmlIndex,
			String pid) {
		Cursor cursor = null;
		try {
			// Several pids may be passed in one string separated by ";"; "p1;p2" gives two passes,
			// each handled on its own.
			String[] pids = pid.split(";");
			for (int i = 0; i < pids.length; i++) {
				String sql_select = "select * from bookmark where uid = ? and book_id = ? and pid = ? and html_index = ?"
						+ " and issyncs = "
						+ ReadAction.SYNC_FLAG_UNSYNCED
						+ ";";
				String sql = "DELETE FROM bookmark where uid = ? and book_id = ? and pid = ? and html_index = ?";
				String update = "UPDATE bookmark SET execflag = "
						+ ReadAction.EXEC_FLAG_DELETE + ",issyncs = "
						+ ReadAction.SYNC_FLAG_UNSYNCED
						+ " where uid = ? and book_id = ? and pid = ? and html_index =  ?";

				String[] args = { userId, bookId, pids[i], htmlIndex+"" };
				// Closes the previous pass's cursor before the variable is reused, so at most one
				// cursor is open at a time.
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				cursor = DatabaseManager.getInstance().rawQuery(sql_select,
						args);
				// 未同步的记录直接删除，否则标记为删除待同步
				if (cursor.getCount() <= 0) {
					// A row already synced, or absent, is flagged as deleted and unsynced instead
					// of removed; when no row exists the update simply changes nothing.
					sql = update;
				}
				DatabaseManager.getInstance().execSQL(sql, args);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception stops the loop, but pids handled in earlier passes stay deleted or
			// flagged.
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}

	public List<String> getBookmarkPids(String userId, String bookId,
			int htmlIndex) {
		List<String> marks = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Returns pids for one html index, newest date first, skipping delete-flagged rows; a
			// negative htmlIndex always yields an empty list because of the html_index >= 0
			// condition.
			String sql = "select pid from bookmark where uid = ? and book_id = ? and html_index = ? and html_index >= 0 and execflag <> "
					+ ReadAction.EXEC_FLAG_DELETE + " order by date desc";
			String[] args = { userId, bookId, htmlIndex+"" };
			cursor = DatabaseManager.getInstance().rawQuery(sql, args);

			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						marks.add(cursor.getString(0));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return marks;
	}

	public void deleteBookmarkByAction(ReadAction action) {
		try {
			// Hard delete by action id, whatever the row's sync state.
			String sql = "delete from bookmark where uid = ? and book_id = ? and action_id = ?";
			// Matches on the current uid, not on a user id carried by the action.
			Object[] args = new Object[] { AppPreferences.getUid(),
					action.bookId, action.actionId };
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取书签
	 * 
	 * @return List
	 */
	public List<Bookmark> getBookmarks(String userId, String bookId) {
		List<Bookmark> marks = new ArrayList<Bookmark>();
		Cursor cursor = null;
		try {
			// Ordered by html index, then newest date within each index; delete-flagged rows and
			// negative indexes are left out.
			String sql = "select * from bookmark where uid = ? and book_id = ? and html_index >= 0 and execflag <> "
					+ ReadAction.EXEC_FLAG_DELETE + " order by html_index , date desc";
			String[] args = { userId, bookId };
			cursor = DatabaseManager.getInstance().rawQuery(sql,
					args);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Bookmark mark = new Bookmark();

						// Columns are looked up by name, so the order of "select *" does not
						// matter; only book, position, content, date, uid, progress and mark id
						// are filled.
						mark.setBookId(cursor.getString(cursor
								.getColumnIndex("book_id")));
						mark.setHtmlIndex(cursor.getInt(cursor
								.getColumnIndex("html_index")));
						mark.setPid(cursor.getString(cursor.getColumnIndex("pid")));
						mark.setContent(cursor.getString(cursor
								.getColumnIndex("content")));
						mark.setDate(cursor.getString(cursor.getColumnIndex("date")));
						mark.setUid(cursor.getString(cursor.getColumnIndex("uid")));
						mark.setProgress(cursor.getString(cursor
								.getColumnIndex("progress")));
						mark.markId = cursor.getString(cursor
								.getColumnIndex("mark_id"));
						marks.add(mark);
					} while (cursor.moveToNext());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return marks;
	}
	public void removeBookmarkByMarkId(Bookmark mark) {
		Cursor cursor = null;
		try {
			// A null mark is ignored, and a mark without a mark id falls back to the hard delete
			// by user, book, pid and index.
			if (mark == null) {
				return;
			}
			if (StringUtil.isEmpty(mark.markId)) {
				deleteBookmark(mark);
				return;
			}
			// The same delete-or-flag rule as removeBookmarks, keyed only on mark_id: unsynced
			// rows are removed, others become deleted-and-unsynced.
			String sql = "select * from bookmark where mark_id = ?  and issyncs = "
					+ ReadAction.SYNC_FLAG_UNSYNCED + ";";
			String[] args = { mark.markId };
			cursor = DatabaseManager.getInstance().rawQuery(sql, args);
			String updateSql;
			if (cursor.getCount() > 0) {
				updateSql = "DELETE FROM bookmark where mark_id = ?";
			} else {
				updateSql = "UPDATE bookmark SET execflag = " + ReadAction.EXEC_FLAG_DELETE
						+ ",issyncs = " + ReadAction.SYNC_FLAG_UNSYNCED
						+ " where mark_id = ?";
			}
			DatabaseManager.getInstance().execSQL(updateSql, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 删除书签记录
	 */
	public void deleteBookmark(Bookmark bookmark) {
		try {
			// Removes the row outright regardless of its sync or exec flags.
			String sql = "delete from bookmark where uid = ? and book_id = ? and pid = ? and html_index = ?";
			String[] args = { bookmark.getUid(),
					bookmark.getBookId(), bookmark.getPid(), bookmark.getHtmlIndex() + "" };
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存书签，如已存在则不保存
	 */
	public void saveBookmarkAction(ReadAction a) {
		Cursor cursor = null;
		try {
			// Negative html indexes are skipped, matching the readers, which only return indexes
			// of 0 or more.
			if (a.htmlIndex < 0) {
				return;
			}
			String sql = "select * from bookmark where uid = ? and book_id = ? and pid = ?"
					+ " and piece_id = ?and chapter_id = ?and section_id = ?";
			// The pid is stored as "start:end", so pidStart 12 and pidEnd 40 become "12:40"; a
			// matching row for this user, book, pid, piece, chapter and section ends the call
			// without inserting.
			String[] args = { a.userId, a.bookId,
					a.pidStart + ":" + a.pidEnd, a.pieceId + "",
					a.chapterId + "", a.sectionId + "" };
			cursor = DatabaseManager.getInstance().rawQuery(sql, args);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					return;
				}
			}

			// A missing date is filled with the current time as "yyyy-MM-dd HH:mm", written back
			// into the action itself.
			if (StringUtil.isEmpty(a.date)) {
				SimpleDateFormat dateFm = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				a.date = dateFm.format(new Date());
			}
			String sql_insert = "insert into bookmark (mark_id,book_id,html_index,pid,"
					+ "content,date,uid,progress,piece_id,chapter_id,section_id,action_id,issyncs ,execflag ,ebookinner_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// Sync state is always SYNC_FLAG_NEW here, while the exec flag comes from the action.
			Object[] args_insert = new Object[] { a.markId, a.bookId,
					a.htmlIndex, a.pidStart + ":" + a.pidEnd, a.content,
					a.date, a.userId, a.progress, a.pieceId, a.chapterId,
					a.sectionId, a.actionId,ReadAction.SYNC_FLAG_NEW,a.execFlag,a.ebookInnerId };
			DatabaseManager.getInstance().execSQL(sql_insert, args_insert);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取缓存中的页面信息
	 * 
	 * @param bid
	 *            电子书id
	 * @param ps
	 *            文字大小
	 * @return map<key,width>
	 */
	public Map<String, Integer> getPageWidths(String bid, String ps) {
		String sql = "select widths from book_pageInfo where book_id = ? and text_size = ?";
		Cursor cursor = null;
		Map<String, Integer> chapterMap = new HashMap<String, Integer>();
		try {
			String jsonString = null;
			// Returns the empty map when either the book id or the text size is empty.
			if (!StringUtil.isNotEmpty(bid) || !StringUtil.isNotEmpty(ps)) {
				return chapterMap;
			}
			String[] arg = { bid, ps };
			cursor = DatabaseManager.getInstance().rawQuery(sql, arg);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					jsonString = cursor.getString(0);
				}
			}
			if (jsonString == null)
				return chapterMap;
			// The stored JSON is an array of objects carrying "id" and "width":
			// [{"id":"c1","width":3}] gives {c1=3}; if a later element is malformed, entries added
			// before it remain.
			try {
				JSONArray array = new JSONArray(jsonString);
				int count = array == null ? 0 : array.length();
				for (int i = 0; i < count; i++) {
					chapterMap.put(((JSONObject) array.get(i)).getString("id"),
							((JSONObject) array.get(i)).getInt("width"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return chapterMap;
	}

	public void saveReadPosition(String userId, String bookId, int htmlIndex,
			String pid, String progress) {
		try {
			// Deleting before inserting keeps one position row per user and book; if the insert
			// then throws, the old position is already gone.
			String clear = "delete from read_position_record where user_id = ? and book_id = ? ";
			DatabaseManager.getInstance().execSQL(clear,
					new Object[] { userId, bookId });

			String sql = "insert into read_position_record (user_id,book_id,pid,html_index,progress) values (?,?,?,?,?)";
			Object[] args = new Object[] { userId, bookId, pid,
					htmlIndex, progress };
			DatabaseManager.getInstance().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Map<String, Object> getReadPosition(String userId, String bookId) {
		Map<String, Object> map;
		Cursor cursor = null;
		map = new HashMap<String, Object>();
		// A null user or book id returns an empty map; so do a missing row or a failed query.
		if (userId == null || bookId == null) {
			return map;
		}
		try {
			String sql = "select * from read_position_record where user_id = ? and book_id = ?";
			String[] args = { userId, bookId };
			cursor = DatabaseManager.getInstance().rawQuery(sql, args);
			int count = cursor.getCount();
			if (count > 0 && cursor.moveToFirst()) {
				// The map holds "html_index" as an Integer and "pid" and "progress" as strings,
				// taken from the first matching row.
				map.put("html_index",
						cursor.getInt(cursor.getColumnIndex("html_index")));
				map.put("pid", cursor.getString(cursor.getColumnIndex("pid")));
				map.put("progress",
						cursor.getString(cursor.getColumnIndex("progress")));
			}
		} catch (Exception e) {
			return map;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return map;
	}

	public HashMap<String, String> getReadProgresses(String userId) {
		Cursor cursor = null;
		HashMap<String, String> map = new HashMap<String, String>();
		if (userId == null)
			return map;
		try {
			// Maps each of the user's book ids to its stored progress; should a book have several
			// rows, the last one read wins.
			String sql = "select book_id, progress from read_position_record where user_id = ?";
			String[] args = { userId };
			cursor = DatabaseManager.getInstance().rawQuery(sql, args);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						map.put(cursor.getString(0), cursor.getString(1));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return map;
	}
}
