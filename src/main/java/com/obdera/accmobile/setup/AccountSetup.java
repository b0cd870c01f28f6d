package com.obdera.accmobile.setup;

import android.content.Context;

import com.obdera.basemodule.user.database.UserDbManager;

/**
 * Opens the store of signed-in accounts (the user database) once per process.
 */
public class AccountSetup {
	private static boolean initialized;

	public static boolean isInitialized() {
		return initialized;
	}

	public static synchronized void init(Context context) {
		if (!initialized) {
			UserDbManager.getInstance().openDatabase();
			initialized = true;
		}
	}
}
