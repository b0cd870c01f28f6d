package com.obdera.zikao.phone.app.sync;

import android.content.Context;
import android.os.Handler;

/**
 * Syncs the study behavior; tells the service's handler (message 3) when the round is over,
 * unless cancelled.
 */
class BehaviorSyncTask {
	static final int DONE = 3;
	private final Context context;
	private final Handler handler;
	private volatile boolean cancelled;

	BehaviorSyncTask(Context context, Handler handler) {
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
