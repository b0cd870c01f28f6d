package com.obdera.zikao.phone.app.sync;

import android.content.Context;

/**
 * The service's question sync. This program keeps no answers of this version to send, and the
 * service hands it no handler, so it reports nothing back.
 */
class QuestionSyncTask {
	QuestionSyncTask(Context context) {
	}

	void execute(String... params) {
	}
}
