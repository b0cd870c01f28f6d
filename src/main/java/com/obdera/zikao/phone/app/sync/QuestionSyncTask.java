package com.obdera.zikao.phone.app.sync;

import android.content.Context;
import android.os.Handler;

/**
 * The service's question sync. This program keeps no answers of this version to send, so a round
 * ends at once and reports done to the service's handler (message DONE).
 */
class QuestionSyncTask {
	static final int DONE = 2;
	private final Handler handler;

	QuestionSyncTask(Context context, Handler handler) {
		this.handler = handler;
	}

	void execute(String... params) {
		handler.sendEmptyMessage(DONE);
	}
}
