package com.obdera.zikao.phone.app.sync;

import android.content.Context;
import android.os.Handler;

/**
 * The service's study behavior sync. This program keeps no study behavior of this version to send,
 * so a round ends at once and reports done to the service's handler (message DONE), unless
 * cancelled.
 */
class BehaviorSyncTask {
	static final int DONE = 3;
	private final Handler handler;
	private volatile boolean cancelled;

	BehaviorSyncTask(Context context, Handler handler) {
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
