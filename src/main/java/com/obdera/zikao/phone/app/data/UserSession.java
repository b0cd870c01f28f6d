package com.obdera.zikao.phone.app.data;

import com.obdera.zikao.phone.app.entity.PageExtra;

/** The signed-in user of this version's screens: user id, session id and the current course. */
public class UserSession {

	public static String getUid() {
		return PageExtra.getUserId();
	}

	public static String getSid() {
		return PageExtra.getSessionId();
	}

	public static String getCourseName() {
		return PageExtra.getSubjectName();
	}
}
