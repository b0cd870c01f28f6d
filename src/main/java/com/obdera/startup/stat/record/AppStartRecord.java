package com.obdera.startup.stat.record;

import com.obdera.startup.prefs.SharedPrefsUtil;

/**
 * Records which user started the app and how ("1": signed in on start).
 */
public class AppStartRecord {
	public static final String KEY_RECORD = "start_record_user";

	public AppStartRecord(String uid, String type) {
		SharedPrefsUtil.getInstance().putString(KEY_RECORD, uid + "#" + type);
	}
}
