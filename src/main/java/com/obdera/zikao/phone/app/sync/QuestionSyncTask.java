package com.obdera.zikao.phone.app.sync;

import android.content.Context;

/**
 * Syncs the question answers; the service hands it no handler, so it reports nothing back.
 */
class QuestionSyncTask {
	private final Context context;

	QuestionSyncTask(Context context) {
		this.context = context;
	}

	void execute(String... params) {
	}
}
