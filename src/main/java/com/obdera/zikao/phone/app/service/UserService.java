package com.obdera.zikao.phone.app.service;

import android.text.TextUtils;

import com.obdera.zikao.phone.app.entity.PageExtra;

/** What the current user may do on this version's screens. */
public class UserService {
	private static final UserService instance = new UserService();

	public static UserService getInstance() {
		return instance;
	}

	/** Questions go to teachers from signed-in users only. */
	public boolean isAskEnabled(String uid) {
		return !TextUtils.isEmpty(uid) && PageExtra.isLogin();
	}
}
