package com.obdera.chinaacc.phone.app.config;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.session.UserSession;

/**
 * The signed-in user of the order screens: the app's own session (user id, channel sid and the
 * user's key).
 */
public class Session {

	public static String getUid() {
		return UserSession.getUid();
	}

	public static String getSid() {
		return AppPreferences.getSid();
	}

	public static String getUserKey() {
		return AppPreferences2.getInstance().getSignKey();
	}
}
