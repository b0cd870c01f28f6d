/*
 * Caches home bottom-menu titles in home_bottom_menu, keyed by position. saveMenuItem updates or
 * inserts the row for a position, clearMenu empties the table, and getMenuName reads a title back,
 * returning "nocache" when that position has no row.
 */
package com.obdera.accmobile.course.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.home.entity.BottomControlItem;

/**
 * 首页底部菜单数据库访问层
 */
public class HomeBottomMenuDao {
	/**
	 * 缓存首页底部数据
	 */
	public static void saveMenuItem(BottomControlItem entity) {
		String[] param = new String[] { entity.getPosition() + "" };
		ContentValues values = new ContentValues();
		values.put("sort", entity.getPosition());
		values.put("name", entity.getTitle());
		int result = DatabaseManager.getInstance().update("home_bottom_menu", values, "sort = ?", param);
		// No row has this sort value yet, so one is inserted. Repeated saves for the same position
		// keep a single row.
		if (result <= 0) {
			DatabaseManager.getInstance().insert("home_bottom_menu", null, values);
		}
	}

	/**
	 * 清空底部菜单
	 */
	public static void clearMenu() {
		DatabaseManager.getInstance().execSQL("delete from home_bottom_menu");
	}

	/**
	 * 根据排序获取底部菜单名称，没有缓存时返回 "nocache"
	 */
	public static String getMenuName(int sort) {
		String name = "";
		String sql = "select name from home_bottom_menu where sort = " + sort;
		Cursor c = null;
		try {
			c = DatabaseManager.getInstance().rawQuery(sql, null);
			// Only the first matching row is read. A query that throws leaves the empty string,
			// not "nocache".
			if (c.moveToNext()) {
				name = c.getString(0);
			} else {
				name = "nocache";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return name;
	}
}
