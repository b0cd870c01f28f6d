package com.obdera.startup.session;

import com.obdera.startup.prefs.SharedPrefsUtil;

/**
 * The signed-in user's id as the start-up module keeps it (sent with its records).
 */
public class UserSession {
	public static final String KEY_UID = "session_uid";
	private static final UserSession instance = new UserSession();

	public static UserSession getInstance() {
		return instance;
	}

	public void setUid(String uid) {
		SharedPrefsUtil.getInstance().putString(KEY_UID, uid);
	}

	public String getUid() {
		return SharedPrefsUtil.getInstance().getString(KEY_UID, "");
	}
}
