package com.obdera.zikao.phone.app.sync;

import android.content.Context;
import android.os.Handler;

/**
 * Syncs the listening history; tells the service's handler (message 1) when the round is over,
 * unless cancelled.
 */
class HistorySyncTask {
	static final int DONE = 1;
	private final Context context;
	private final Handler handler;
	private volatile boolean cancelled;

	HistorySyncTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	void execute(String... params) {
		if (!cancelled && context != null) {
			handler.sendEmptyMessage(DONE);
		}
	}

	void cancel() {
		cancelled = true;
	}
}
