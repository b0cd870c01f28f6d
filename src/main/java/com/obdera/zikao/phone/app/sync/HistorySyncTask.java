package com.obdera.zikao.phone.app.sync;

import android.content.Context;
import android.os.Handler;

/**
 * The service's listening history sync. This program keeps no listening history of this version to
 * send, so a round ends at once and reports done to the service's handler (message DONE), unless
 * cancelled.
 */
class HistorySyncTask {
	static final int DONE = 1;
	private final Handler handler;
	private volatile boolean cancelled;

	HistorySyncTask(Context context, Handler handler) {
		this.handler = handler;
	}

	void execute(String... params) {
		if (!cancelled) {
			handler.sendEmptyMessage(DONE);
		}
	}

	void cancel() {
		cancelled = true;
	}
}
