package com.obdera.startup.service.stat;

import com.obdera.startup.prefs.SharedPrefsUtil;

/**
 * Records a sign-in for the start statistics: the user and the count of sign-ins.
 */
public class AppStartStat {
	public static final String KEY_USER = "stat_user";
	public static final String KEY_COUNT = "stat_login_count";

	public AppStartStat(String uid, String userName) {
		SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
		prefs.putString(KEY_USER, uid + "#" + userName);
		prefs.putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1);
	}
}
