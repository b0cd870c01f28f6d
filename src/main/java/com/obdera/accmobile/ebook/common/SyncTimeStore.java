/*
 * Wraps a static SharedPreferences in a lazily created singleton for string values, which callers
 * use as per-book sync times; prefs must be assigned before either method runs.
 */
package com.obdera.accmobile.ebook.common;

import android.content.SharedPreferences;

/**
 * 书城共享存储
 */
public class SyncTimeStore {
	public static SharedPreferences prefs;
	private static SyncTimeStore instance;
	private static String syncUpdateTimeKey = "SYNC_UPDATE_TIME";

	// 构造方法
	protected SyncTimeStore() {
	}

	// 获取实例
	public static SyncTimeStore getInstance() {
		if (instance == null) {
			instance = new SyncTimeStore();
		}
		return instance;
	}

	/**
	 * 获取字符串同步标签
	 */
	public String getString(String key) {
		
		return SyncTimeStore.prefs.getString(key, "");
	}

	/**
	 * 数据获取的时间存储。
	 */
	public void putString(String key, String value) {
		
		final SharedPreferences.Editor editor = SyncTimeStore.prefs.edit();
		// A null value deletes the key, so a later getString returns the empty default.
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.commit();
	}

}
