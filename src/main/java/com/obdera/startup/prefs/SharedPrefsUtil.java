/*
 * A lazily created singleton over one private preferences file, opened with the application
 * context on the first getInstance call. Each put commits at once, so the value is on disk when
 * the call returns. The typed getters return the caller's default for a missing key, and the named
 * key getters default to an empty string. StartupHelper writes the four request keys here after a
 * start-up answer with code "1".
 */
package com.obdera.startup.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * 启动模块的存储: the keys that signed requests use (ltime, sign key, personal key, mid type),
 * fetched at start by BottomImageLoader, the splash date, and any value a screen keeps by key.
 */
public class SharedPrefsUtil {
	public static final String FILE_NAME = "startup_prefs";
	public static final String KEY_LTIME = "ltime";
	public static final String KEY_SIGN_KEY = "sign_key";
	public static final String KEY_PERSONAL_KEY = "personal_key";
	public static final String KEY_MID_TYPE = "mid_type";
	public static final String KEY_SPLASH_DATE = "splash_date";
	public static final String KEY_SPLASH_EXPIRED = "splash_expired";

	private static SharedPrefsUtil instance;
	private final SharedPreferences preferences;

	private SharedPrefsUtil(Context context) {
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that two threads cannot build two instances; BaseVolleyApplication.context
	 * must be set before the first call, because the file is opened with it.
	 */
	public static synchronized SharedPrefsUtil getInstance() {
		if (instance == null) {
			instance = new SharedPrefsUtil(BaseVolleyApplication.context);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes on the calling thread and blocks until it is done; StartupHelper calls
		// these puts from its background thread.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public void removeValue(String key) {
		preferences.edit().remove(key).commit();
	}

	/** The long-time key the server gave at start (sent as "ltime"). */
	public String getLtime() {
		return getString(KEY_LTIME, "");
	}

	/** The secret that signs requests together with ltime. */
	public String getSignKey() {
		return getString(KEY_SIGN_KEY, "");
	}

	public String getPersonalKey() {
		return getString(KEY_PERSONAL_KEY, "");
	}

	public String getMidType() {
		return getString(KEY_MID_TYPE, "");
	}

	/**
	 * This checks whether the key is present, not its value, so a stored empty date still counts.
	 */
	public boolean hasSplashDate() {
		return preferences.contains(KEY_SPLASH_DATE);
	}

	public String getSplashDate() {
		return getString(KEY_SPLASH_DATE, "");
	}

	public void setSplashExpired(boolean expired) {
		putBoolean(KEY_SPLASH_EXPIRED, expired);
	}
}
